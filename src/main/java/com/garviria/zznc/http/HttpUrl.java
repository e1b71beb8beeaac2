/*
 * Chooses the API, OAuth and web page base addresses from the build flavor, and builds article
 * detail page addresses on top of the web one. Each getter returns the production address only
 * when BuildConfig.FLAVOR equals "product"; every other flavor gets the QA address.
 */
package com.garviria.zznc.http;

import com.garviria.zznc.BuildConfig;

/**
 * 描述:http请求地址管理
 */

public class HttpUrl {
    //发布版本地址
    public static final String PRODUCT_URL = "https://api.app.example/";
    //内测版本地址
    public static final String RELEASE_URL = "https://qa-api.app.example/";
    //调试版本地址
    public static final String DEBUG_URL = "https://fe-api.app.example/";

    //h5发布版本地址
    private static final String WEB_PRODUCT_URL = "https://web.app.example/app";
    //h5内测版本地址
    private static final String WEB_RELEASE_URL = "https://qa-web.app.example/app";

    //oauth发布版本地址
    public static final String Oauth_PRODUCT_URL = "https://oauth.provider.example/";
    //oauth内测版本地址
    public static final String Oauth_RELEASE_URL = "https://qa-oauth.provider.example/";

    /**
     * 根据productFlavors获取当前版本的地址
     *
     * @return
     */
    public static String getBaseUrl() {
        // 产品环境——product
        // 内测环境——release
        return BuildConfig.FLAVOR.equals("product") ? PRODUCT_URL : RELEASE_URL;
    }

    /**
     * 根据productFlavors获取oauth当前版本的地址
     *
     * @return
     */
    public static String getOauthUrl() {
        // 产品环境——product
        // 内测环境——release
        return BuildConfig.FLAVOR.equals("product") ? Oauth_PRODUCT_URL : Oauth_RELEASE_URL;
    }

    /**
     * 获取h5当前版本的地址
     *
     * @return
     */
    public static String getWebUrl() {
        // 产品环境——product
        // 内测环境——release
        return BuildConfig.FLAVOR.equals("product") ? WEB_PRODUCT_URL : WEB_RELEASE_URL;
    }

    /**
     * 获取文章详情地址
     *
     * @param id
     * @return
     */
    public static String getRecommendDetail(String id) {
        // Passes a null token on, so the address carries no token value.
        return getRecommendDetail(null, id);
    }

    /**
     * 获取文章详情地址
     *
     * @param token
     * @param id
     * @return
     */
    public static String getRecommendDetail(String token, String id) {
        // With a null token the _token parameter is left without a value, while the route after #
        // is unchanged; token abc and id 7 give the web base followed by ?_token=abc#/recommend/7.
        if (token == null) return getWebUrl() + "?_token=#/recommend/" + id;
        return getWebUrl() + "?_token=" + token + "#/recommend/" + id;
    }
}
