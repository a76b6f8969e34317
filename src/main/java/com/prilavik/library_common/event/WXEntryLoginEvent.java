package com.prilavik.library_common.event;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Posted by wxapi.WXEntryActivity with WeChat's answer to WeChatLogin.sendLoginRequest.
 */
public class WXEntryLoginEvent {

    /**
     * WeChat's answer as received; read its errCode before using the code.
     */
    public final SendAuth.Resp resp;

    public WXEntryLoginEvent(SendAuth.Resp resp) {
        this.resp = resp;
    }
}
