/*
 * Retrofit response converter that reads the whole body as text. It returns the text as is for
 * String, wraps it for Response<...>, and otherwise parses it with Gson.
 */
package com.dx168.framework.dxrpc;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class DXGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    DXGsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read into memory once; every branch below uses this string.
        String content = value.string();
        if (type instanceof Class) {
            if (type == String.class) {
                return (T) content;
            }
        } else if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            // For a declared Response<Foo>, the raw text is wrapped without any parsing.
            if (rawType == Response.class) {
                return (T) new Response(content);
            }
        }

        return gson.fromJson(content, type);
    }
}
