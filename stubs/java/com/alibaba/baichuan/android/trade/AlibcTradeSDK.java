// Stand-in for Alibaba Baichuan trade (not served by any registry): opens the page URL in the given WebView or through an ACTION_VIEW intent.
package com.alibaba.baichuan.android.trade;

import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

public class AlibcTradeSDK {
    private static AlibcTaokeParams taokeParams;

    public static void setTaokeParams(AlibcTaokeParams params) {
        taokeParams = params;
    }
}
