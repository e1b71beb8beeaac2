/*
 * Checks that HttpUrl picks the production or release addresses from the build flavor and builds
 * article detail URLs as web URL, then a _token query, then a #/recommend/<id> fragment.
 */
package com.garviria.zznc.http;

import com.garviria.zznc.BuildConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HttpUrlTest {

    @Test
    public void addressesFollowTheFlavorAndTheDetailUrlCarriesTheToken() {
        boolean product = BuildConfig.FLAVOR.equals("product");
        assertEquals(product ? HttpUrl.PRODUCT_URL : HttpUrl.RELEASE_URL, HttpUrl.getBaseUrl());
        assertEquals(product ? HttpUrl.Oauth_PRODUCT_URL : HttpUrl.Oauth_RELEASE_URL, HttpUrl.getOauthUrl());
        String web = product ? "https://web.app.example/app" : "https://qa-web.app.example/app";
        assertEquals(web, HttpUrl.getWebUrl());
        // The one-argument form leaves the token empty, giving ?_token=#/recommend/7.
        assertEquals(web + "?_token=abc#/recommend/7", HttpUrl.getRecommendDetail("abc", "7"));
        assertEquals(web + "?_token=#/recommend/7", HttpUrl.getRecommendDetail("7"));
    }
}
