// Stand-in for the WeChat open SDK (not served by any registry; the WeChat app is not here): a sign-in request is answered at once with a fresh auth code, delivered to the app's wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
}
