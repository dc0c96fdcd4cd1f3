/*
 * Singleton holder of one Gson instance that converts JSON strings to model objects and lists, and
 * lists back to JSON. The list methods build the List-of-class type with
 * TypeToken.getParameterized, so Gson knows the element class instead of producing generic maps.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to and from models with one shared Gson.
 */
public class GsonUtil {

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built object.
     */
    private static volatile GsonUtil instance;

    private final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static GsonUtil getInstance() {
        if (instance == null) {
            synchronized (GsonUtil.class) {
                if (instance == null) {
                    instance = new GsonUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The model of the class the JSON describes; null for null, empty or malformed JSON.
     */
    public <T> T json2Model(String json, Class<T> clazz) {
        try {
            // JsonSyntaxException and JsonIOException both extend JsonParseException, so every
            // Gson parse error ends in null here.
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The list of models of the class that the JSON array describes.
     */
    public <T> List<T> json2ListModel(String json, Class<T> clazz) {
        // There is no catch here: malformed JSON throws JsonParseException to the caller.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * The JSON array of the list, each element written as the class.
     */
    public <T> String ListModel2Json(List<T> list, Class<T> clazz) {
        return gson.toJson(list, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
