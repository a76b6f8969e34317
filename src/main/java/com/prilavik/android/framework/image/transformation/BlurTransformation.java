/*
 * The pool and requested output size are unused; the result keeps the input's dimensions. getId
 * includes the radius, so Glide caches results blurred with another radius apart.
 */
package com.prilavik.android.framework.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prilavik.partner.image.blur.StackBlur;

/**
 * Stack blur of radius 25 over a copy of the bitmap.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int RADIUS = 25;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return StackBlur.blur(toTransform, RADIUS, false);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + RADIUS + ")";
    }
}
