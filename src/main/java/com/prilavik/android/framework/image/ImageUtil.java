/*
 * Single shared entry point for Glide image work. It loads URLs or resources into views, with
 * optional placeholders or gray, blur and rounded-corner transforms. It also delivers bitmaps or
 * GIF bytes to listeners, prefetches into the cache, pauses and resumes requests, and clears or
 * measures the disk cache. Every public method wraps its Glide call in a try/catch that only
 * prints the stack trace, so failures never reach the caller. Most loaders return silently when
 * the view, its context or the URL is missing.
 */
package com.prilavik.android.framework.image;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilavik.android.framework.image.listener.ImageBitmapListener;
import com.prilavik.android.framework.image.listener.ImageGifListener;
import com.prilavik.android.framework.image.transformation.BlurTransformation;
import com.prilavik.android.framework.image.transformation.GrayscaleTransformation;
import com.prilavik.android.framework.image.transformation.RoundedCornersTransformation;

import java.io.File;
import java.math.BigDecimal;

public class ImageUtil {
    private ImageUtil() {

    }

    /**
     * Lazy holder idiom: INSTANCE is created when ImageUtilLoader is first touched, and JVM class
     * initialization makes that happen once.
     */
    public static ImageUtil getInstance() {
        return ImageUtilLoader.INSTANCE;
    }

    public void load(ImageView imageView, String url) {
        if (imageView == null || imageView.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Glide
                    .with(imageView.getContext())
                    .load(url)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(ImageView imageView, int resId) {
        // A resId of 0 or below is skipped, the same way an empty URL is skipped in the string
        // overload.
        if (imageView == null || imageView.getContext() == null || resId <= 0) {
            return;
        }
        try {
            Glide
                    .with(imageView.getContext())
                    .load(resId)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The decoded Bitmap goes to the listener passed to into() rather than to a view.
     */
    public void loadListener(Context context, String url, ImageBitmapListener<Bitmap> imageBitmapListener) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Glide
                    .with(context)
                    .load(url)
                    .asBitmap()
                    .into(imageBitmapListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadHolder(ImageView imageView, String url, int defaultImage, int errorImage) {
        // Unlike the other view loaders, this method does not check the URL, so an empty or null
        // URL is still passed to Glide.
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        try {
            Glide
                    .with(imageView.getContext())
                    .load(url)
                    .placeholder(defaultImage)
                    .error(errorImage)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadGray(ImageView imageView, String url) {
        if (imageView == null || imageView.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Glide
                    .with(imageView.getContext())
                    .load(url)
                    .bitmapTransform(new GrayscaleTransformation(imageView.getContext()))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBlur(ImageView imageView, String url) {
        if (imageView == null || imageView.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Glide
                    .with(imageView.getContext())
                    .load(url)
                    .bitmapTransform(new BlurTransformation(imageView.getContext()))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * radius and margin are passed straight to RoundedCornersTransformation; no range check
     * happens here.
     */
    public void loadRound(ImageView imageView, String url, int radius, int margin) {
        if (imageView == null || imageView.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Glide
                    .with(imageView.getContext())
                    .load(url)
                    .bitmapTransform(new RoundedCornersTransformation(imageView.getContext(), radius, margin))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the image into Glide's cache without any view, so later loads of the same URL can
     * use it.
     */
    public void loadToCache(Application context, String url) {
        try {
            // Integer.MIN_VALUE requests the original image size
            Glide
                    .with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * asGif().toBytes() hands the listener the raw GIF bytes instead of a decoded animation.
     */
    public void loadImageGifListener(Context context, String url, ImageGifListener imageGifListener) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Glide
                    .with(context)
                    .load(url)
                    .asGif()
                    .toBytes()
                    .into(imageGifListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pauseRequests stops new loads on this context's request manager until loadResumeRequest is
     * called with the same context.
     */
    public void loadPauseRequest(Context context) {
        try {
            Glide
                    .with(context)
                    .pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadResumeRequest(Context context) {
        try {
            Glide
                    .with(context)
                    .resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, so a main-thread call moves it to a
     * new thread. The result is true as soon as that thread starts, before the clear finishes. It
     * is false only when an exception is thrown synchronously.
     */
    public boolean clearCache(final Application context) {
        boolean isDone = true;
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isDone = false;
        }
        return isDone;
    }

    public String getCacheSize(Context context) {
        String textString = "";
        try {
            // Measures Glide's internal disk cache folder, image_manager_disk_cache under the app
            // cache dir; any exception leaves the result as an empty string.
            double folderSize = getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache"));
            textString = getFormatSize(folderSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textString;
    }

    /**
     * Sums file lengths recursively. If listFiles returns null, as for a missing folder, the
     * loop's exception is caught and the size so far, 0, is returned.
     */
    private long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File child : fileList) {
                if (child.isDirectory()) {
                    size = size + getFolderSize(child);
                } else {
                    size = size + child.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 per unit until the value falls below 1 of the next unit, then rounds half up
     * to two decimals. For example, 5,242,880 bytes gives 5120 KB, then 5 MB, so "5.00MB". 500
     * bytes returns the raw double as "500.0Byte".
     */
    private String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return (new BigDecimal(Double.toString(kiloByte)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()) + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return (new BigDecimal(Double.toString(megaByte)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()) + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return (new BigDecimal(Double.toString(gigaByte)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()) + "GB";
        }

        // Sizes of 1024 GB or more land here in terabytes, built from the double directly rather
        // than from its string form.
        return (new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()) + "TB";
    }

    /**
     * Holds the single instance; see getInstance.
     */
    private static class ImageUtilLoader {
        private static final ImageUtil INSTANCE = new ImageUtil();
    }
}
