package com.garviria.zznc.http;

import com.garviria.zznc.bean.task.LoginUser;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述: 网络请求入口
 */
public class HttpAPI {
    /**
     * System property with a base URL that replaces both the API and the OAuth address, for
     * running against a server on this machine. Unset, HttpUrl's addresses stand.
     */
    public static final String BASE_URL_PROPERTY = "zznc.baseUrl";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                // 登录后每个请求都带上令牌
                Request request = chain.request();
                if (LoginUser.get().isLogin()) {
                    request = request.newBuilder().header("Authorization", LoginUser.get().getToken()).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static HttpService get() {
        return get(HttpUrl.getBaseUrl());
    }

    public static HttpService get(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, baseUrl))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HttpService.class);
    }
}
