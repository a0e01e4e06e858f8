package com.pridetro.dance.comm.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.framework.utils.Logger;

import java.util.ArrayList;
import java.util.Map;

/**
 * Gson helpers shared by the app. Parsing failures are logged and give null, so callers test the
 * result instead of catching.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 对象转json
     */
    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    /**
     * json转对象。A String is parsed as JSON; any other value (a map or JsonElement from an already
     * parsed response) is converted through its JSON tree.
     */
    public static <T> T toDomain(Object json, Class<T> clz) {
        if (json == null) {
            return null;
        }
        try {
            if (json instanceof String) {
                if (TextUtils.isEmpty((String) json)) {
                    return null;
                }
                return gson.fromJson((String) json, clz);
            }
            if (json instanceof JsonElement) {
                return gson.fromJson((JsonElement) json, clz);
            }
            return gson.fromJson(gson.toJsonTree(json), clz);
        } catch (JsonParseException | IllegalStateException e) {
            Logger.e("GsonUtil", "toDomain failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * json转Map，值按clz解析
     */
    public static <T> Map<String, T> toMap(String json, Class<T> clz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, TypeToken.getParameterized(Map.class, String.class, clz).getType());
        } catch (JsonParseException | IllegalStateException e) {
            Logger.e("GsonUtil", "toMap failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * json数组转List，元素按clz解析
     */
    public static <T> ArrayList<T> toList(String json, Class<T> clz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clz).getType());
        } catch (JsonParseException | IllegalStateException e) {
            Logger.e("GsonUtil", "toList failed: " + e.getMessage());
            return null;
        }
    }
}
