package com.garviria.zznc.bean.event;

/**
 * 微信登陆取消
 */

public class WXLoginCancelEvent {
}
