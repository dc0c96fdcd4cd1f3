/*
 * Pairs a built okhttp Request with the Call made for it on the shared OkHttpUtils client, and
 * passes itself to OkHttpUtils.execute to run.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.request;

import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A built request, ready to run with {@link #execute(Callback)}.
 */
public class RequestCall {

    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Call getCall() {
        // The Call is created on first access, so the client in use at that moment is the one it
        // keeps.
        if (call == null) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
