/*
 * Gson helpers for JSON parsing and serialization; each call builds a new Gson instance.
 */
package com.dx168.framework.dxrpc;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * json util
 *
 */
class JsonUtils {

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return newGson().fromJson(json, cls);
    }

    public static Object jsonToObject(String json, Type type) {
        return newGson().fromJson(json, type);
    }

    public static String toJson(Object obj) {
        // Serialization uses a default Gson, so the API-dependent field exclusions in newGson do
        // not apply here.
        return new Gson().toJson(obj);
    }

    /**
     * 忽略static transient final
     */
    public static Gson newGson() {
        Gson gson = null;
        // On API 23 and above, final, transient and static fields are excluded; below that, the
        // default Gson skips only transient and static fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .create();
        } else {
            gson = new Gson();
        }
        return gson;
    }
}
