/*
 * Base of the request builders. It holds the url and headers set through chained setters. It also
 * gives subclasses newRequestBuilder, which each build() uses to start an okhttp Request before
 * adding the method and body.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp.builder;

import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * What every request builder has: the URL and the headers.
 *
 * @param <T> the builder itself, so the calls chain
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Map<String, String> headers;

    /**
     * The unchecked cast returns the concrete subclass, so a chain such as
     * post().url(u).addParams(k, v) keeps the subclass's methods.
     */
    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public abstract RequestCall build();

    /**
     * A request builder with the URL and the headers (entries with a null key or value are left
     * out).
     */
    protected Request.Builder newRequestBuilder(String requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl);
        // Headers are gathered into a new Headers set and applied in one call, which replaces any
        // headers the Request.Builder already had.
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headerBuilder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        builder.headers(headerBuilder.build());
        return builder;
    }
}
