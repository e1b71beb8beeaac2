package com.garviria.zznc.bean.event;

/**
 * 注销事件
 */

public class LogoutEvent {
}
