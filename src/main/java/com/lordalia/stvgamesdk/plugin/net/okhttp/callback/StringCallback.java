/*
 * Reads the whole body as a String on the network thread, so subclasses only implement onError and
 * onResponse.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.callback;

import okhttp3.Response;

/**
 * Hands over the response body as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
