/*
 * Handles one string message from the bridge and may answer through the given function.
 */
package com.garviria.zznc.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
