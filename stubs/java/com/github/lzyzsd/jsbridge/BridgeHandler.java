// Stand-in for jsbridge (not served by any registry): the two callback interfaces of the bridge.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
