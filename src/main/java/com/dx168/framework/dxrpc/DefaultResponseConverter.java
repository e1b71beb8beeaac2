/*
 * Turns a JSON string into an object of the requested type, substituting a default type when the
 * type is absent or generic.
 */
package com.dx168.framework.dxrpc;

import android.text.TextUtils;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultResponseConverter implements ResponseConverter {
    /**
     * Type used when no usable type is given; the no-arg constructor makes it String, so the raw
     * text is returned.
     */
    private Class<?> defaultType;

    public DefaultResponseConverter() {
        this(String.class);
    }

    public DefaultResponseConverter(Class<?> type) {
        this.defaultType = type;
    }

    @Override
    public Object convert(Type type, String json) throws ConvertException {

        // Null and empty text are both rejected before any parsing.
        if (TextUtils.isEmpty(json)) {
            throw new ConvertException("Unable to convert the empty content!");
        }
        try {
            // type variables and Gson parameterized types fall back to the default type
            if (type == null
                    || "org.apache.harmony.luni.lang.reflect.ImplForVariable".equals(type.getClass().getName())) {
                type = defaultType;
            } else if (!(type instanceof Class)) {
                if (type.getClass().getName().endsWith("$Gson$Types$ParameterizedTypeImpl")) {
                    type = defaultType;
                }
            }
            // Example: with the default String type and a null type, the input json comes back
            // unchanged.
            if (type == String.class) {
                return json;
            } else if (type == JSONObject.class) {
                return new JSONObject(json);
            } else if (type == JSONArray.class) {
                return new JSONArray(json);
            } else {
                return JsonUtils.jsonToObject(json, type);
            }
        } catch (Throwable e) {
            throw new ConvertException(e);
        }
    }
}
