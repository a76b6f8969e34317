/*
 * Receives WeChat's callback intent. After the Umeng callback base class runs its onCreate, the
 * intent is handed to a WeChat API built from the app id, with this activity as the event handler.
 * Only sign-in responses are acted on.
 */
package com.prilavik.partner.wxapi;

import android.os.Bundle;

import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.library_common.constant.AppConst;
import com.prilavik.library_common.event.WXEntryLoginEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信 Activity 回调。
 */

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this activity as the handler is what routes WeChat responses to onResp.
        WXAPIFactory.createWXAPI(this, AppConst.Companion.getWECHAT_APP_ID()).handleIntent(getIntent(), this);
    }

    /**
     * A sign-in answer goes on the bus, where login.BindWechatDialog takes its code.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Other response kinds are ignored here.
        if (resp instanceof SendAuth.Resp) {
            BusProvider.getInstance().post(new WXEntryLoginEvent((SendAuth.Resp) resp));
        }
    }
}
