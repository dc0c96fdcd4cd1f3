/*
 * Wraps one OkHttpClient in a lazily created singleton and runs the requests built by GetBuilder,
 * PostFormBuilder and PostStringBuilder. A RequestCall gets its okhttp Call from this client, and
 * execute enqueues that Call. The Callback parses the response on OkHttp's background thread, and
 * the result or error is posted to the main thread through one shared Handler. The first call to
 * initClient or getInstance fixes the client, so a custom client must be set before any request is
 * built.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.GetBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.PostFormBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.builder.PostStringBuilder;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.Callback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Builds requests on one shared OkHttpClient and runs them asynchronously: a request's callback
 * gets its answer on the main thread.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils mInstance;

    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main Looper, so onError and onResponse never run on a network thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient okHttpClient) {
        // getInstance passes null, which falls back to a default OkHttpClient.
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    /**
     * Sets the client every request uses; a later call has no effect once the client is set.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        // Passing null keeps whatever client was set first; if none was set, a default one is
        // created here.
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * Runs the call; a response outside 2xx, a failed parse or a network error goes to onError.
     */
    public <T> void execute(final RequestCall requestCall, final Callback<T> callback) {
        // Requests carry no id of their own, so every callback gets 0.
        final int id = 0;
        // getCall builds the Call only once, so running the same RequestCall twice enqueues the
        // same Call, and OkHttp allows a Call to run only once.
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived is still reported as an error
                    // and is never parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    // Codes outside 2xx never reach parseNetworkResponse. For example, a 404
                    // becomes an IOException that names code 404.
                    if (!response.isSuccessful()) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : "
                                + response.code()), callback, id);
                        return;
                    }
                    // Parsing runs here, on the OkHttp thread, before anything is posted, so slow
                    // parsing does not block the main thread; any exception it throws falls to the
                    // catch.
                    T o = callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, callback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // The body is closed on every path, so parseNetworkResponse must read all it
                    // needs before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private <T> void sendFailResultCallback(final Call call, final Exception e, final Callback<T> callback,
                                            final int id) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    private <T> void sendSuccessResultCallback(final T object, final Callback<T> callback, final int id) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
            }
        });
    }
}
