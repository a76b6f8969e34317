// Stand-in for Umeng share (not served by any registry): shares text through a system ACTION_SEND intent and reports to the listener.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Ignored here; no share result is delivered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
