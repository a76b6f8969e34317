/*
 * Draws the source onto a same-size ARGB_8888 bitmap through a saturation-zero color filter, so
 * each pixel keeps its alpha and brightness and loses its hue. outWidth and outHeight are ignored.
 */
package com.prilavik.android.framework.image.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws the bitmap with zero saturation.
 */
public class GrayscaleTransformation extends BitmapTransformation {

    public GrayscaleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Reuses a pooled bitmap of the exact size and config when there is one; a null means none
        // is free, so a new one is allocated.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        ColorMatrix saturation = new ColorMatrix();
        // Saturation 0 sets red, green and blue to the same weighted mix, giving gray.
        saturation.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // Constant because the transformation has no parameters, so every use shares cached
        // results.
        return "GrayscaleTransformation()";
    }
}
