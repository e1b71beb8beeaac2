package com.garviria.zznc.http;

/**
 * 描述:网络交互类
 */

public class HttpResp<T> {
    /**
     * 是否成功
     */
    public String ret;
    /**
     * 返回消息
     */
    public String msg;
    /**
     * 返回约定的bean
     */
    public T info;
}
