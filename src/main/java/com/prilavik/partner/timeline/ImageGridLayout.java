/*
 * Lays out one square, center-cropped image view per picture, in rows of three with a fixed gap,
 * and sizes the cells from the width it is given. setData replaces the children. onMeasure derives
 * the cell size and the total height, and onLayout places each child by its row and column using
 * its measured size.
 */
package com.prilavik.partner.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.network.model.Image;

import java.util.List;

/**
 * A timeline item's pictures as square cells, three to a row.
 */
public class ImageGridLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    private final int gap;

    public ImageGridLayout(Context context) {
        this(context, null);
    }

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 4dp rounded to pixels, for example 8 at density 2.
        gap = Math.round(4 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<Image> images) {
        // The old views are removed first so that repeated calls do not stack pictures.
        removeAllViews();
        for (Image image : images) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.getInstance().load(view, image.pic_url);
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: with width 300 and gap 4, cell = (300 - 8) / 3 = 97.
        final int cell = (width - (COLUMNS - 1) * gap) / COLUMNS;
        // Rounds up: 4 children give (4 + 2) / 3 = 2 rows.
        final int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        final int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // No children give height 0. Otherwise, 2 rows of 97 with a gap of 4 give 2 * 97 + 4 =
        // 198.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // With the example sizes, child 4 sits at column 1, row 1: left = 97 + 4 = 101, and
            // top = 101.
            final int left = (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            final int top = (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
