/*
 * Builds paths under a Prilavik folder in external storage, saves bitmaps there as PNG, and
 * decodes scaled-down bitmaps from content or file URIs. The two save methods take the same steps:
 * create the folder, replace the file, write it, then ask the media scanner to index it. They
 * differ only in that one also notifies a Dispatcher. Decoding makes two passes over one
 * BitmapFactory.Options: decodeBounds reads only the dimensions, decodeSampledBitmap picks a
 * sample size from them, and decodeBitmap does the real decode. Failures are printed rather than
 * thrown, and decoding then returns null.
 */
package com.prilavik.partner.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.prilavik.library_common.b.Dispatcher;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * App 存储
 *
 */
@NBSInstrumented
public class AppStorage {

    /*** 存储的根目录 */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Prilavik/";
    /*** 分享时保存的图片 */
    public static final String SAVE_DIR = ROOT_DIR + "save/";
    /**
     * Subfolder for images. Like the other directory constants, it is fixed at class load from the
     * external storage root and ends with "/".
     */
    public static final String imageDir = ROOT_DIR + "image/";

    /*** 下载目录 */
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download/";

    /**
     * Plain concatenation onto ROOT_DIR, which already ends in "/". For example, "a.png" gives
     * ".../Prilavik/a.png".
     */
    public static String resolvePath(String path) {
        return ROOT_DIR + path;
    }

    /**
     * Creates filePath with any missing parents, replaces an existing fileName there, writes the
     * bitmap as PNG, then broadcasts a media scan for the file. Any exception stops these steps
     * and is printed; with showToast set, the failure toast appears. Nothing is thrown to the
     * caller.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String filePath, String fileName, boolean showToast) {
        try {
            File appDir = new File(filePath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
            }
            // Try-with-resources closes the stream even when compress throws. PNG is lossless, so
            // the quality value 98 has no effect.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 98, fos);
                fos.flush();
            }

            Uri contentUri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so gallery apps can list it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            context.sendBroadcast(mediaScanIntent);

            if (showToast) {
                ToastUtils.showShortToast(context, "已保存到相册");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (showToast) {
                ToastUtils.showShortToast(context, "保存失败");
            }
        }
    }

    /**
     * Same steps as saveBitmap. dispatcher.onSuccess() signals success; dispatcher.onFailure() signals
     * any caught failure.
     */
    public static void saveBitmapWithCallback(Context context, Bitmap bitmap, String filePath, String fileName, boolean showToast, Dispatcher dispatcher) {
        try {
            File appDir = new File(filePath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = new File(filePath, fileName);
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 98, fos);
                fos.flush();
            }

            Uri contentUri = Uri.fromFile(file);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            context.sendBroadcast(mediaScanIntent);

            if (showToast) {
                ToastUtils.showShortToast(context, "已保存到相册");
            }
            // onSuccess runs inside the try, so an exception thrown by it also reaches the catch
            // and triggers the failure toast and onFailure.
            dispatcher.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            if (showToast) {
                ToastUtils.showShortToast(context, "保存失败");
            }
            dispatcher.onFailure();
        }
    }

    /***
     * 根据宽高缩放图片
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        // Both passes share these options. With inJustDecodeBounds set, decodeBounds fills only
        // outWidth and outHeight and allocates no pixels.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeBounds(context, uri, options);

        // Calculate inSampleSize
        int inSampleSize = 1;
        // Raises the divisor by one while either scaled side is still more than 1.4 times its
        // request. Example: a 4000x3000 image with a 1000x1000 request goes from 1 to 2 because
        // 4000 > 1400, then to 3 because 2000 > 1400. At 3, 1333 and 1000 both fit, so
        // inSampleSize is 3. If the bounds were not read, the sizes are zero or negative and the
        // loop stops at 1.
        int attempts = 0;
        while (attempts < Integer.MAX_VALUE) {
            if (options.outWidth / inSampleSize > reqWidth && options.outWidth / inSampleSize > reqWidth * 1.4
                    || options.outHeight / inSampleSize > reqHeight && options.outHeight / inSampleSize > reqHeight * 1.4) {
                inSampleSize++;
                attempts++;
            } else {
                break;
            }
        }
        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and keeps no alpha, which is half the memory of
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        // Catching Throwable also turns an OutOfMemoryError during decoding into a null result.
        try {
            bitmap = decodeBitmap(context, uri, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Opens only content and file URIs; a null URI or another scheme leaves the options unread.
     * Open or decode errors are printed, and the stream is closed in finally.
     */
    private static void decodeBounds(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri != null) {
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                InputStream input = null;
                try {
                    input = context.getContentResolver().openInputStream(uri);
                    NBSBitmapFactoryInstrumentation.decodeStream(input, null, options);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null URI, an unsupported scheme, a failed open, or a stream the decoder
     * cannot read.
     */
    private static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
                InputStream input = null;
                try {
                    input = context.getContentResolver().openInputStream(uri);
                    bitmap = NBSBitmapFactoryInstrumentation.decodeStream(input, null, options);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return bitmap;
    }

}
