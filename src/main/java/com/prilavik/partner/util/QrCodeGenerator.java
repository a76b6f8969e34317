/*
 * Encodes a string as a QR code with ZXing, renders it to a black-and-white bitmap, optionally
 * stamps a logo in the centre, and writes the result to a PNG file. saveQrCode drives the whole
 * flow. overlayLogo prepares the logo by rounding its corners, padding it with a white border and
 * rounding again, then draws it scaled to a quarter of the code's width. One lazily created
 * instance keeps the first Context it was given, which addWhiteBorder needs for dp conversion.
 */
package com.prilavik.partner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.prilavik.library_common.f.DensityUtil;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile QrCodeGenerator instance;
    private Context context;

    private QrCodeGenerator(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static QrCodeGenerator getInstance(Context context) {
        if (instance == null) {
            synchronized (QrCodeGenerator.class) {
                if (instance == null) {
                    instance = new QrCodeGenerator(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the PNG write succeeds. Null or empty content, encoding errors and
     * file errors all give false.
     */
    public boolean saveQrCode(String content, int codeWidth, int codeHeight, Bitmap logo, String path) {
        boolean success = false;
        try {
            if (content == null || "".equals(content)) {
                return false;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Error correction level H keeps the code decodable even though the logo covers its
            // centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Sets a quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hints);
            // Row-major buffer: module (x, y) maps to index y * codeWidth + x, so (3, 2) in a
            // 200-wide code is 403.
            int[] pixels = new int[codeWidth * codeHeight];
            for (int y = 0; y < codeHeight; y++) {
                for (int x = 0; x < codeWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * codeWidth + x] = Color.BLACK;
                    } else {
                        pixels[y * codeWidth + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            if (logo != null) {
                // overlayLogo can return null; the check below then skips the write and the method
                // returns false.
                bitmap = overlayLogo(bitmap, logo);
            }
            if (bitmap != null) {
                // PNG is lossless, so the quality value 98 has no effect on the output.
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 98, new FileOutputStream(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private Bitmap overlayLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        // Rounding, adding the border and rounding again gives the white frame rounded corners
        // too; the border adds 2 × 2.5 dp to each dimension.
        logo = roundCorners(addWhiteBorder(roundCorners(logo)));
        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // A zero-sized code gives null, so saveQrCode writes nothing.
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        //logo大小为二维码整体大小的1/4
        float scaleFactor = srcWidth * 1.0f / 4 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre keeps a centred logo centred. With a 400px code and a 200px
            // logo, scaleFactor is 400 / 4 / 200 = 0.5, and the logo drawn at offset 100 ends up
            // spanning 150 to 250.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    private Bitmap addWhiteBorder(Bitmap logo) {
        int borderWidth = DensityUtil.dp2px(context, 2.5f);
        // The new bitmap is larger by twice the border in each dimension and keeps the logo's
        // pixel config.
        Bitmap result = Bitmap.createBitmap(logo.getWidth() + borderWidth * 2, logo.getHeight() + borderWidth * 2, logo.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(logo, borderWidth, borderWidth, null);
        return result;
    }

    /**
     * 图片圆角
     */
    public static Bitmap roundCorners(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The corner radius is a sixth of the width, so a 120px-wide bitmap gets 20px corners.
        int radius = bitmap.getWidth() / 6;
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = radius;
        paint.setAntiAlias(true);
        // Starts fully transparent, so the corners cut away by the mask stay see-through in the
        // ARGB_8888 output.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps bitmap pixels only where the rounded rectangle was painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
