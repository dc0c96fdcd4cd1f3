/*
 * A Callback base that parses the body in parseNetworkResponse and forwards the two-argument
 * onError and onResponse to the one-argument versions subclasses implement. parseNetworkResponse
 * either checks the envelope's code and unwraps data or, with the standard parse off, converts the
 * whole body. Both paths go through convert, which takes the target type from the subclass's
 * generic superclass. A code other than success is thrown as ResultException.
 */
package com.lordalia.stvgamesdk.plugin.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Turns the backend's JSON answer into T with Gson, T being the type argument the subclass gives.
 * <p>
 * The standard answer is {"code": 200, "message": "...", "data": ...}: code 200 hands the data
 * (as T) to {@link #onResponse(Object)}; any other code gives {@link #onError(Exception)} a
 * {@link ResultException} with the code and the message. With the standard parse off, the whole
 * body is T (for T String, the body as it came). For T String the data is handed over as its JSON
 * text, or as the text itself when it is a JSON string. Both methods are called on the main thread.
 *
 * @param <T> what the answer is turned into
 */
public abstract class JsonCallback<T> extends Callback<T> {

    public static final int CODE_SUCCESS = 200;

    /**
     * One instance shared by every callback; Gson can be used from several threads at once.
     */
    private static final Gson GSON = new Gson();

    /**
     * On by default; set it before the request runs, since parseNetworkResponse reads it.
     */
    private boolean standardParse = true;

    public abstract void onError(Exception e);

    public abstract void onResponse(T response);

    /**
     * False hands the whole body over as T, without reading the code and data.
     */
    public void setStandardParse(boolean standardParse) {
        this.standardParse = standardParse;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // string() consumes the body, so it is read once here and cannot be read again.
        String body = response.body().string();
        if (!standardParse) {
            if (getResponseType() == String.class) {
                return (T) body;
            }
            // For other types the whole body is parsed as JSON first, so a body that is not JSON
            // throws here.
            return convert(JsonParser.parseString(body), body);
        }
        // getAsJsonObject throws when the body is a JSON array or a single value.
        JsonObject result = JsonParser.parseString(body).getAsJsonObject();
        // A missing code becomes -1, which never equals success, e.g. {"data":1} throws
        // ResultException with -1 and an empty message.
        int code = result.has("code") ? result.get("code").getAsInt() : -1;
        if (code != CODE_SUCCESS) {
            throw new ResultException(code, getMessage(result));
        }
        JsonElement data = result.get("data");
        // The text is built only for data that is present; convert returns null for absent data
        // before using it.
        return convert(data, data == null || data.isJsonNull() ? null : data.toString());
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(e);
    }

    @Override
    public void onResponse(T response, int id) {
        onResponse(response);
    }

    @SuppressWarnings("unchecked")
    private T convert(JsonElement element, String text) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        Type type = getResponseType();
        if (type == String.class) {
            // A JSON string gives its plain content without quotes, and a number gives its digits;
            // objects and arrays keep their JSON text.
            if (element.isJsonPrimitive()) {
                return (T) element.getAsString();
            }
            return (T) text;
        }
        return GSON.fromJson(element, type);
    }

    private static String getMessage(JsonObject result) {
        // message wins over msg; an empty string is used when neither is present or the value is
        // JSON null.
        JsonElement message = result.has("message") ? result.get("message") : result.get("msg");
        return message == null || message.isJsonNull() ? "" : message.getAsString();
    }

    /**
     * The type argument T of the subclass; Object when the subclass gives none.
     */
    private Type getResponseType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            // Only the direct superclass counts: a class extending a subclass that has already
            // fixed T is given Object.
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
