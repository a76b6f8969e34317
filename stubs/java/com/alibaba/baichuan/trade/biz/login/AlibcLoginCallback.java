// Stand-in for Alibaba Baichuan login (a sign-in service, not served by any registry): a plain in-memory session, callbacks on the main thread.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
