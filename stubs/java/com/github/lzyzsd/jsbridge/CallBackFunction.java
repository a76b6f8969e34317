// Stand-in for jsbridge (not served by any registry): the two callback interfaces of the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
