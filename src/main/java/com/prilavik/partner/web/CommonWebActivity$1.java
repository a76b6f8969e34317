package com.prilavik.partner.web;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.List;

/**
 * Dispatches one JS bridge call to the activity method chosen by the name at val$posi in
 * val$methodNamesList; each registered name gets its own instance.
 */
class CommonWebActivity$1 implements BridgeHandler {
    final /* synthetic */ CommonWebActivity this$0;
    final /* synthetic */ List val$methodNamesList;
    final /* synthetic */ int val$posi;
    
    CommonWebActivity$1(/* synthetic */ CommonWebActivity this$0, final List val$methodNamesList, final int val$posi) {
        this.this$0 = this$0;
        this.val$methodNamesList = val$methodNamesList;
        this.val$posi = val$posi;
    }
    
    @Override
    public void handler(final String s, final CallBackFunction callBackFunction) {
        try {
            final String s2 = (String) this.val$methodNamesList.get(this.val$posi);
            // Names not listed here are ignored and no callback is invoked, so the JS side gets no
            // reply.
            switch (s2) {
                case "go_back":
                    this.this$0.goBack(s, callBackFunction);
                    break;
                case "support_methods":
                    this.this$0.supportMethods(s, callBackFunction);
                    break;
                case "set_title":
                    this.this$0.setPageTitle(s, callBackFunction);
                    break;
                case "set_titlebar_right_btns":
                    this.this$0.setTitleBarRightButtons(s, callBackFunction);
                    break;
                case "load_page":
                    this.this$0.loadPage(s, callBackFunction);
                    break;
                case "get_nativeinfo":
                    this.this$0.getNativeInfo(s, callBackFunction);
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
