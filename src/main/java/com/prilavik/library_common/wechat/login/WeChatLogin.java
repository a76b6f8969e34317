package com.prilavik.library_common.wechat.login;

import com.prilavik.library_common.constant.AppConst;
import com.prilavik.partner.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Asks WeChat for a sign-in; the answer comes back through wxapi.WXEntryActivity as a
 * WXEntryLoginEvent.
 */
public class WeChatLogin {

    public static void sendLoginRequest() {
        SendAuth.Req req = new SendAuth.Req();
        // This scope lets the returned code be exchanged for the user's nickname and avatar, not
        // only an id.
        req.scope = "snsapi_userinfo";
        // Nothing is returned here; the outcome arrives later as a WXEntryLoginEvent.
        WXAPIFactory.createWXAPI(BaseApplication.appContext, AppConst.Companion.getWECHAT_APP_ID()).sendReq(req);
    }
}
