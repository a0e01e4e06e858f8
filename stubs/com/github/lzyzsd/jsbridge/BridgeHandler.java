// Stand-in for com.github.lzyzsd.jsbridge.BridgeHandler (JsBridge library, not served by any registry):
// a native handler a page calls through the bridge; it answers through the CallBackFunction.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
