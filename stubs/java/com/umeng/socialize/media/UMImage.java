// Stand-in for Umeng share (not served by any registry): shares text through a system ACTION_SEND intent and reports to the listener.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * The bitmap is not kept.
     */
    public UMImage(Context context, Bitmap bitmap) {
    }
}
