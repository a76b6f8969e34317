/*
 * Custom-drawn tab item: an icon centred horizontally 5dp from the top, an optional 10dp title
 * under it, and an optional red dot beside the icon. setContent must run before anything is drawn.
 * It derives the sizes from the screen density and decodes both icons, and onDraw draws nothing
 * while the normal icon is null. The view's selected state, set by NavigatorBar, chooses the icon
 * and the title colour. setBadgeVisibility stores the dot's visibility and redraws.
 */
package com.prilavik.partner.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.prilavik.library_common.f.DensityUtil;
import com.prilavik.partner.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TabView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String title;
    private Bitmap normalIcon;
    private Bitmap selectedIcon;

    /**
     * Set in setContent to 5dp in pixels. It places both the icon and, through the icon's bottom,
     * the title baseline.
     */
    private float topMargin;
    /**
     * Reused on every draw: it is reset, given the icon translation, and then has the dot scale
     * appended when the badge is visible.
     */
    private final Matrix iconMatrix = new Matrix();

    /**
     * Only View.VISIBLE draws the dot. Any other value, including the default GONE, hides it.
     */
    private int badgeVisibility = View.GONE;

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(String title, int normalIconId, int selectedIconId) {
        float density = getResources().getDisplayMetrics().density;
        topMargin = 5 * density;

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);

        this.title = title;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at the resource file's own pixel size, without density scaling, so the centring
        // math in onDraw uses those raw sizes.
        options.inScaled = false;
        normalIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), normalIconId, options);
        selectedIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), selectedIconId, options);
        invalidate();
    }

    /**
     * Same fallback as NavigatorBar: a non-exact spec gives padding only. NavigatorBar always
     * passes exact specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureMode = MeasureSpec.getMode(widthMeasureSpec);
        if (measureMode != MeasureSpec.EXACTLY) {
            int desiredWidth = getPaddingLeft() + getPaddingRight();
            measureWidth = MeasureSpec.AT_MOST == measureMode ? Math.min(measureWidth, desiredWidth) : desiredWidth;
        }
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureMode = MeasureSpec.getMode(heightMeasureSpec);
        if (measureMode != MeasureSpec.EXACTLY) {
            int desiredHeight = getPaddingTop() + getPaddingBottom();
            measureHeight = MeasureSpec.AT_MOST == measureMode ? Math.min(desiredHeight, measureHeight) : desiredHeight;
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    public void setBadgeVisibility(int visibility){

        badgeVisibility = visibility;
        invalidate();

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (0 == width || 0 == height || null == normalIcon) {
            return;
        }

        iconMatrix.reset();

        Bitmap iconBitmap;
        if (isSelected()) {
            iconBitmap = selectedIcon;
        } else {
            iconBitmap = normalIcon;
        }

        // Centres the icon. For example, a 270 px wide tab with a 72 px icon gives x = 99.
        iconMatrix.setTranslate((width - iconBitmap.getWidth()) / 2f, topMargin);
        canvas.drawBitmap(iconBitmap, iconMatrix, null);

        if (!TextUtils.isEmpty(title)) {
            textPaint.setColor(isSelected() ? 0xFFD3AD88 : 0xFF9B9B9B);
            // Uses the normal icon's height even when the selected icon is shown, so the title's
            // position depends only on the normal icon. Adding the absolute font top puts the
            // text's top at the icon's bottom.
            float bottomOfIcon = normalIcon.getHeight() + topMargin;
            float baselineY = bottomOfIcon + Math.abs(textPaint.getFontMetrics().top);
            canvas.drawText(title, width / 2f, baselineY, textPaint);
        }
        if(badgeVisibility == View.VISIBLE){

            // Decodes the dot and scales it to an 8dp square on each draw while visible. If dip2px
            // returns 24 for 8 and the dot is 48 px, the scale is 0.5.
            Bitmap dot = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_red_circle);
            int dotW = dot.getWidth();
            int dotH = dot.getHeight();

            int targetW = DensityUtil.dip2px(getContext(),8);
            int targetH = DensityUtil.dip2px(getContext(),8);

            iconMatrix.postScale((float) targetW / (float) dotW, (float) targetH / (float) dotH);
            Bitmap destBitmap=Bitmap.createBitmap(dot,0,0, dotW, dotH, iconMatrix,true);

            // The dot sits 10dp from the top, with its left edge at the icon's right edge: (width
            // + iconWidth) / 2, for example (270 + 72) / 2 = 171.
            int dotTop = DensityUtil.dip2px(getContext(),10);

            float dotLeft = (width+iconBitmap.getWidth())/2f + DensityUtil.dip2px(getContext(),0);

            canvas.drawBitmap(destBitmap,dotLeft,dotTop,textPaint);

        }

    }

}
