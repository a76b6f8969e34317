/*
 * Applies a stack blur, an approximation of Gaussian blur, to the RGB channels of a bitmap while
 * keeping each pixel's alpha. A horizontal pass over each row writes blurred channels into three
 * side arrays. A vertical pass over each column then reads those arrays and writes the final
 * pixels back into the pixel array. Each pass keeps a ring buffer of the 2r+1 pixels under the
 * window along with running sums, so moving the window by one pixel takes a fixed number of steps
 * whatever the radius.
 */
package com.prilavik.partner.image.blur;

import android.graphics.Bitmap;

public class StackBlur {
    /**
     * When inPlace is true the bitmap is blurred in place and must be mutable. Otherwise a mutable
     * copy is blurred and original is left alone. Returns null when integerRadius is below 1.
     */
    public static Bitmap blur(Bitmap original, int integerRadius, boolean inPlace) {
        Bitmap bitmap = inPlace ? original : original
                .copy(original.getConfig(), true);

        if (integerRadius < 1) {
            bitmap = null;
        } else {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int pixelAmount = width * height;
            int[] array = new int[pixelAmount];
            bitmap.getPixels(array, 0, width, 0, 0, width, height);

            int lastX = width - 1;
            int lastY = height - 1;

            // Window size is 2r+1 samples, for example 5 for radius 2.
            int arrayLength = integerRadius + integerRadius + 1;
            int reds[] = new int[pixelAmount], greens[] = new int[pixelAmount], blues[] = new int[pixelAmount];
            int vmin[] = new int[Math.max(width, height)];

            // Pixels are weighted 1,2,...,r+1,...,2,1 across the window, and those weights sum to
            // (r+1)^2. Since arrayLength+1 halved is r+1, divisor ends as (r+1)^2; for radius 1
            // the weights are 1,2,1 and divisor is 4.
            int divisor = (arrayLength + 1) >> 1;
            divisor = divisor * divisor;

            // Lookup table that turns a weighted sum into an average without a division per pixel.
            // A channel sum never exceeds 255*divisor, so 256*divisor entries cover every index;
            // for radius 1 the largest sum is 1020 in a 1024-entry table.
            int dv[] = new int[256 * divisor];
            for (int i = 0; i < 256 * divisor; i++) {
                dv[i] = i / divisor;
            }

            // Ring buffer holding the RGB of each pixel in the current window; stackPointer marks
            // the slot of the centre pixel.
            int stack[][] = new int[arrayLength][3];
            int stackPointer;
            int stackStart;
            int[] sir;
            int rbs;
            int r1 = integerRadius + 1;
            int routsum, goutsum, boutsum;
            int rsum, gsum, bsum, x, y, i, yi, yw, pixel, yp;
            int rinsum, ginsum, binsum;

            yw = 0;
            yi = 0;
            for (y = 0; y < height; y++) {
                // sum is the weighted window total, outsum the plain total of the centre and left
                // half, and insum the plain total of the right half.
                rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
                for (i = -integerRadius; i <= integerRadius; i++) {
                    // Clamping the index to 0..lastX repeats the edge pixel for window positions
                    // outside the row, so the first outputs of a row lean toward its first pixel.
                    pixel = array[yi + Math.min(lastX, Math.max(i, 0))];
                    sir = stack[i + integerRadius];
                    sir[0] = (pixel & 0xff0000) >> 16;
                    sir[1] = (pixel & 0x00ff00) >> 8;
                    sir[2] = (pixel & 0x0000ff);
                    rbs = r1 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                stackPointer = integerRadius;

                for (x = 0; x < width; x++) {

                    // Emits the average for the window centred at x. This pass writes only to the
                    // side arrays, so array still holds the original pixels and their alpha for
                    // the vertical pass.
                    reds[yi] = dv[rsum];
                    greens[yi] = dv[gsum];
                    blues[yi] = dv[bsum];

                    // Sliding one step right lowers the weight of every pixel in the centre and
                    // left half by one, and the leftmost of them drops to zero.
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;

                    // Slot of the leftmost window pixel; adding arrayLength keeps the operand of %
                    // non-negative. That slot is removed from outsum and then reused for the pixel
                    // entering on the right.
                    stackStart = stackPointer - integerRadius + arrayLength;
                    sir = stack[stackStart % arrayLength];

                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];

                    // The entering column x+r+1, clamped to lastX, is the same for every row, so
                    // it is computed on the first row and reused.
                    if (y == 0) {
                        vmin[x] = Math.min(x + integerRadius + 1, lastX);
                    }
                    pixel = array[yw + vmin[x]];

                    sir[0] = (pixel & 0xff0000) >> 16;
                    sir[1] = (pixel & 0x00ff00) >> 8;
                    sir[2] = (pixel & 0x0000ff);

                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];

                    // Raises the weight of every right-half pixel, including the one just added,
                    // by one.
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;

                    // The old right neighbour becomes the new centre, so its values move from the
                    // in totals to the out totals.
                    stackPointer = (stackPointer + 1) % arrayLength;
                    sir = stack[(stackPointer) % arrayLength];

                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];

                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];

                    yi++;
                }
                yw += width;
            }
            for (x = 0; x < width; x++) {
                rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
                // yp is the row offset of the window's top sample and starts r rows above row 0;
                // Math.max below clamps those negative offsets to the first row.
                yp = -integerRadius * width;
                for (i = -integerRadius; i <= integerRadius; i++) {
                    yi = Math.max(0, yp) + x;

                    sir = stack[i + integerRadius];

                    sir[0] = reds[yi];
                    sir[1] = greens[yi];
                    sir[2] = blues[yi];

                    rbs = r1 - Math.abs(i);

                    rsum += reds[yi] * rbs;
                    gsum += greens[yi] * rbs;
                    bsum += blues[yi] * rbs;

                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }

                    // Rows past the last one repeat it, because yp stops advancing once i reaches
                    // lastY.
                    if (i < lastY) {
                        yp += width;
                    }
                }
                yi = x;
                stackPointer = integerRadius;
                for (y = 0; y < height; y++) {
                    // Preserve alpha channel: ( 0xff000000 &
                    // pix[yi] )
                    array[yi] = (0xff000000 & array[yi]) | (dv[rsum] << 16)
                            | (dv[gsum] << 8) | dv[bsum];

                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;

                    // Same ring-buffer step as the horizontal pass, now moving down one row.
                    stackStart = stackPointer - integerRadius + arrayLength;
                    sir = stack[stackStart % arrayLength];

                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];

                    // vmin is reused here for row offsets: it stores the entering row y+r+1,
                    // clamped to lastY, times width, and is filled on the first column only. Its
                    // length of max(width, height) fits both passes.
                    if (x == 0) {
                        vmin[y] = Math.min(y + r1, lastY) * width;
                    }
                    pixel = x + vmin[y];

                    sir[0] = reds[pixel];
                    sir[1] = greens[pixel];
                    sir[2] = blues[pixel];

                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];

                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;

                    stackPointer = (stackPointer + 1) % arrayLength;
                    sir = stack[stackPointer];

                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];

                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];

                    // Moves to the same column in the next row.
                    yi += width;
                }
            }

            // Writes into bitmap, which is original itself when inPlace was true.
            bitmap.setPixels(array, 0, width, 0, 0, width, height);
        }
        return bitmap;
    }
}
