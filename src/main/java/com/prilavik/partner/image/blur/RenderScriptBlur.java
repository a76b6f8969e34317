/*
 * Blurs a bitmap on the RenderScript runtime and writes the result back into that same bitmap, so
 * the caller must pass a mutable one. Each call creates a context, wraps the bitmap in an input
 * allocation, runs the intrinsic blur into an output allocation of the same type, and destroys the
 * context in the finally block even when a step throws.
 */
package com.prilavik.partner.image.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blur(Context context, Bitmap original, int radius)
            throws RSRuntimeException {
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            Allocation input = Allocation.createFromBitmap(rs, original,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(
                    rs, Element.U8_4(rs));

            script.setInput(input);

            // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25; other values make
            // setRadius throw.
            script.setRadius(radius);

            script.forEach(output);

            output.copyTo(original);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
        return original;
    }

}
