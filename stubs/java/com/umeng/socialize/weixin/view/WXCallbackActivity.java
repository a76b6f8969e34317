// Stand-in for Umeng share (not served by any registry): shares text through a system ACTION_SEND intent and reports to the listener.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once without handling any WeChat callback.
        finish();
    }
}
