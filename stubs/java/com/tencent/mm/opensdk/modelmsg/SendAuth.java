// Stand-in for the WeChat open SDK (not served by any registry; the WeChat app is not here): a sign-in request is answered at once with a fresh auth code, delivered to the app's wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
