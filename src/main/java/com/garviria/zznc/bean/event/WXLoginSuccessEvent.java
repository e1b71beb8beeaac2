/*
 * Holds the authorization code from a successful WeChat sign-in, set and read through a plain
 * getter and setter.
 */
package com.garviria.zznc.bean.event;

/**
 * 微信登陆授权成功事件
 */

public class WXLoginSuccessEvent {
    /**
     * 微信授权码
     */
    private String wechatCode;

    public String getWechatCode() {
        return wechatCode;
    }

    public void setWechatCode(String wechatCode) {
        this.wechatCode = wechatCode;
    }
}
