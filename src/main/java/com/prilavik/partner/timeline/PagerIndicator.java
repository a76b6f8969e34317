/*
 * Draws one dot per page in a row and repaints when the pager reports a new page. setCount sets
 * how many dots there are and moves the highlight back to the first. setPager only listens for
 * page changes, so the count must be set separately.
 */
package com.prilavik.partner.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Row of dots under a banner pager; the dot of the current page is filled white, the others grey.
 */
public class PagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, gap;
    private int count;
    private int current;

    public PagerIndicator(Context context) {
        super(context);
        final float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setPager(ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
    }

    public void setCount(int count) {
        this.count = count;
        current = 0;
        // The width depends on count, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits the dots plus the gaps between them. With density 2 (radius 6, gap 12)
        // and 3 dots, it is 3 * 12 + 2 * 12 = 60. Zero dots give width 0.
        setMeasuredDimension(Math.round(count * 2 * radius + Math.max(0, count - 1) * gap), Math.round(2 * radius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80ffffff);
            // Dot i is centered at radius + i * (diameter + gap). With the sizes above, the third
            // dot is at 6 + 2 * 24 = 54.
            canvas.drawCircle(radius + i * (2 * radius + gap), radius, radius, paint);
        }
    }
}
