// Stand-in for Alibaba Baichuan trade (not served by any registry): opens the page URL in the given WebView or through an ACTION_VIEW intent.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {

    public AlibcPage(String url) {
        super(url);
    }
}
