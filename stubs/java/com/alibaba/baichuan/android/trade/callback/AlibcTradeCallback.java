// Stand-in for Alibaba Baichuan trade (not served by any registry): opens the page URL in the given WebView or through an ACTION_VIEW intent.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
