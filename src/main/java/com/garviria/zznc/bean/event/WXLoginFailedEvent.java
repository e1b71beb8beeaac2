package com.garviria.zznc.bean.event;

/**
 * 微信登陆失败
 */

public class WXLoginFailedEvent {
}
