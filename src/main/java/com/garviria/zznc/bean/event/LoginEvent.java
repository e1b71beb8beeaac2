package com.garviria.zznc.bean.event;

/**
 * 登录事件
 */

public class LoginEvent {
}
