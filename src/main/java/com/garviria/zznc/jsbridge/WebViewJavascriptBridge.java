/*
 * Sends string data over the web view bridge, optionally with a callback for the reply.
 */
package com.garviria.zznc.jsbridge;

public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
