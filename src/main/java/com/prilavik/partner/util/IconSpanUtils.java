/*
 * Puts a drawable resource in front of a TextView's text. It spans the four-character placeholder
 * "icon" with a custom ImageSpan, then appends a space and the text. Both span classes use the
 * same getSize logic, which reshapes the line's font metrics around the drawable's height. They
 * differ only in the vertical nudge in draw: IconSpan moves down 2 pixels, DpIconSpan moves up 2
 * dp. setIconText falls back to plain text for resource -1, while appendIconText always adds a
 * DpIconSpan.
 */
package com.prilavik.partner.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.prilavik.library_common.f.DensityUtil;

/**
 * 在TextView文字前插入图标
 */
public class IconSpanUtils {

    /**
     * A resource of -1 means no icon; any other value is handed to ImageSpan as a drawable
     * resource id.
     */
    public static void setIconText(TextView textView, int resource, String text) {
        if (resource == -1) {
            textView.setText(text);
        } else {
            IconSpan sp = new IconSpan(textView.getContext(), resource);
            SpannableString ss = new SpannableString("icon");
            // The span covers all four placeholder characters (0 to 4), so the image replaces the
            // word "icon".
            ss.setSpan(sp, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
            // append keeps the spanned placeholder and adds plain text after it; a later setText
            // on this view would drop the icon.
            textView.append(" " + text);
        }
    }

    public static void appendIconText(TextView textView, int resource, String text) {
        DpIconSpan sp = new DpIconSpan(textView.getContext(), resource);
        SpannableString ss = new SpannableString("icon");
        ss.setSpan(sp, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.append(" " + text);
    }

    public static class DpIconSpan extends ImageSpan {
        /**
         * Needed only for the dp conversion in draw.
         */
        Context context;

        public DpIconSpan(Context context, int resourceId) {
            super(context, resourceId);
            this.context = context;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = drHeight / 2 - fontHeight / 4;
                fm.ascent = -drHeight / 2 - fontHeight / 4;
                fm.top = fm.ascent;
                fm.bottom = centerY;
                fm.descent = centerY;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            // save and restore wrap the translate so that later drawing on the same canvas keeps
            // its own origin.
            canvas.save();
            // Centres the drawable between top and bottom, then lifts it by 2 dp. For example,
            // with top 0, bottom 60 and a 40px drawable, transY is (60 - 40) / 2 = 10 minus 2 dp.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top - DensityUtil.dp2px(context, 2.0f);
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public static class IconSpan extends ImageSpan {
        Context context;

        public IconSpan(Context context, int resourceId) {
            super(context, resourceId);
            this.context = context;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int centerY = drHeight / 2 - fontHeight / 4;
                fm.ascent = -drHeight / 2 - fontHeight / 4;
                fm.top = fm.ascent;
                fm.bottom = centerY;
                fm.descent = centerY;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Same centring as DpIconSpan, but moved down by a fixed 2 pixels instead of up by 2
            // dp.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top + 2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
