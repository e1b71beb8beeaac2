/*
 * Built only through the static factory, which fills in the token.
 */
package com.garviria.zznc.bean;

/**
 * 回给网页的登录信息
 */
public class JSBean {
    private String token;

    public static JSBean setToken(String token) {
        JSBean jsBean = new JSBean();
        jsBean.token = token;
        return jsBean;
    }
}
