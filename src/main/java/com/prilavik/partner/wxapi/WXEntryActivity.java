package com.prilavik.partner.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信 Activity 回调。
 */

public class WXEntryActivity extends WXCallbackActivity {

}
