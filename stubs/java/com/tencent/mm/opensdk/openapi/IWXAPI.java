// Stand-in for the WeChat open SDK (not served by any registry; the WeChat app is not here): a sign-in request is answered at once with a fresh auth code, delivered to the app's wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
