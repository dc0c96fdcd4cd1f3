/*
 * Converts between JSON and beans through one static Gson. It covers plain beans, lists and
 * BaseModel response envelopes. The envelope parsers build parameterized runtime types so that the
 * generic data field gets its real element class.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON to beans and back with one shared Gson.
 */
public class GsonUtil {

    private static final String TAG = "GsonUtil";
    /**
     * Gson keeps no per-call state, so this one instance serves every static method on any thread.
     */
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * The object as JSON, for logs.
     */
    public static String toString(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * The bean, or null when the JSON is malformed (the callers test for null).
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LOG.i(TAG, "parseJsonToBean failed: " + e.getMessage() + " json:" + json);
            return null;
        }
    }

    /**
     * Parses a list; the type is the list's full type (e.g. from a TypeToken).
     */
    public static <T> List<T> parseJsonToList(String json, Type type) {
        // Unlike parseJsonToBean, malformed JSON here throws JsonSyntaxException to the caller.
        return GSON.fromJson(json, type);
    }

    /**
     * Parses a response envelope whose data is one T.
     */
    public static <T> BaseModel<T> jsonToBaseModel(String json, Class<T> clazz) {
        // getParameterized gives the runtime type BaseModel<clazz>, so Gson builds data as T. With
        // plain BaseModel.class the argument would be erased and data would come back as a generic
        // map.
        Type type = TypeToken.getParameterized(BaseModel.class, clazz).getType();
        return GSON.fromJson(json, type);
    }

    /**
     * Parses a response envelope whose data is a list of T.
     */
    public static <T> BaseModel<List<T>> jsonToBaseListModel(String json, Class<T> clazz) {
        // The type is built in two steps, List<T> and then BaseModel<List<T>>, so each element of
        // data is parsed as T.
        Type listType = TypeToken.getParameterized(List.class, clazz).getType();
        Type type = TypeToken.getParameterized(BaseModel.class, listType).getType();
        return GSON.fromJson(json, type);
    }
}
