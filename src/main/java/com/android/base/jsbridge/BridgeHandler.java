/*
 * Gets one message from the web page and answers it through the given function.
 */
package com.android.base.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
