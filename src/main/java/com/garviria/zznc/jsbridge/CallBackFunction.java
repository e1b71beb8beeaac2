/*
 * Receives a single string reply passed back across the JavaScript bridge.
 */
package com.garviria.zznc.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);

}
