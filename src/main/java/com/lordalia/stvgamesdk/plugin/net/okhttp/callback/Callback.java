/*
 * An abstract result handler for OkHttpUtils.execute: each execute with a non-null callback ends
 * in exactly one of onError or onResponse.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the result of a request made with OkHttpUtils. The response is turned into T by
 * {@link #parseNetworkResponse(Response, int)} on the network thread; {@link #onError} and
 * {@link #onResponse} are then called on the main thread.
 *
 * @param <T> what the response is turned into
 */
public abstract class Callback<T> {

    /**
     * Turns the successful (2xx) response into T; an exception thrown here goes to onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * Also receives the IOException for network failure, cancellation and codes outside 2xx.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
