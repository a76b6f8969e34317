// Stand-in for Alibaba Baichuan trade (not served by any registry): opens the page URL in the given WebView or through an ACTION_VIEW intent.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {

    public AlibcDetailPage(String itemId) {
        super("https://h5.m.taobao.com/awp/core/detail.htm?id=" + itemId);
    }
}
