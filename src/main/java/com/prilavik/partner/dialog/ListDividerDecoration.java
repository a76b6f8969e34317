/*
 * Draws a one-pixel line in a fixed color beneath each child currently attached to a RecyclerView,
 * spanning the list's width inside its left and right padding.
 */
package com.prilavik.partner.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint dividerPaint;

    public ListDividerDecoration() {
        super();
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(0xffe1e1e0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int left = recyclerView.getPaddingLeft();
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

        int childCount = recyclerView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            // The line starts just below the child's bottom margin: a child ending at 120 with
            // margin 8 gets a line from 128 to 129.
            int top = view.getBottom() + params.bottomMargin;
            int bottom = top + 1;

            canvas.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
