/*
 * Places children left to right in rows and starts a new row whenever the next child, with its
 * margins, would go past the content width. The view sizes itself to the widest row and the sum of
 * the row heights. onMeasure measures every visible child and computes that size; onLayout repeats
 * the same wrapping rule on the measured widths to rebuild the rows into the lines, lineHeights
 * and lineOffsets lists and then places each child. The layout-wide gravity shifts each row
 * sideways and the whole block up or down, while a child's own layout gravity aligns it vertically
 * within its row. Every child must carry FlowLayoutParams, and the layout-params overrides make
 * the framework convert any other type.
 */
package com.prilavik.partner.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.prilavik.partner.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CustomViewStyleable")
public class FlowLayout extends ViewGroup {

    /**
     * These parallel per-row lists are cleared and rebuilt on each onLayout: index i holds row i's
     * children, its height and its left x position.
     */
    private final List<List<View>> lines = new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineOffsets = new ArrayList<Integer>();

    /**
     * The default alignment is top and start, or left on platforms without start gravity;
     * setGravity keeps both axes filled in.
     */
    private int gravity = Gravity.TOP
            | (supportsStartGravity() ? Gravity.START : Gravity.LEFT);

    public static class FlowLayoutParams extends MarginLayoutParams {

        /**
         * A value of -1 means the child has no gravity of its own and is placed at the top of its
         * row.
         */
        public int gravity = -1;

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs,
                    R.styleable.FlowLayout_Layout);
            try {
                // Reads android:layout_gravity from XML; if the attribute is absent, the value
                // stays -1.
                this.gravity = a.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
            } finally {
                a.recycle();
            }
        }

        /**
         * Params built from another LayoutParams keep gravity at its -1 default.
         */
        public FlowLayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout, defStyle, 0);
        try {
            int gravity = a.getInt(R.styleable.FlowLayout_android_gravity, -1);
            // Only positive values are applied, so 0 (no gravity) and an absent attribute (-1)
            // both keep the field's default.
            if (gravity > 0) {
                setGravity(gravity);
            }

        } finally {
            a.recycle();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private static boolean supportsStartGravity() {
        // START and END exist from API 14; on earlier platforms the code falls back to LEFT.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This call only sets a provisional measured size; setMeasuredDimension at the end of the
        // method replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Initialize variables used for width and height
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();

        // Measure the maximum size available to all children
        final int availableWidth = maxWidth - horizontalPadding;
        int childMaxWidth;
        int childWidthMode;

        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        // height starts at the vertical padding and grows by each finished row's height, while
        // width tracks the widest finished row.
        int height = getPaddingTop() + getPaddingBottom();
        int currentWidth = 0;
        int currentHeight = 0;

        // Measure each child
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            final boolean isLastElement = (i == childCount - 1);

            // A gone child takes no space, but if it is the last child, the open row has to be
            // closed here because the normal closing step below is skipped.
            if (child.getVisibility() == View.GONE) {
                if (isLastElement) {
                    width = Math.max(width, currentWidth);
                    height += currentHeight;
                }
                continue;
            }

            // child.measure below measures the child again, and that second measurement, built
            // from the layout params, is the size read afterwards.
            this.measureChildWithMargins(child, widthMeasureSpec, currentWidth,
                    heightMeasureSpec, height);

            // Determine how big the child wants to be
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            // A MATCH_PARENT width becomes the whole content width minus the child's own margins,
            // so the child fits only on an empty row and pushes later children onto a new row.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthMode = MeasureSpec.EXACTLY;

                // The child wants to be as large as possible
                childMaxWidth = availableWidth - (lp.leftMargin + lp.rightMargin);
            } else if (lp.width < 0) {
                // The child may grow up to the available width
                childMaxWidth = availableWidth;
                childWidthMode = MeasureSpec.AT_MOST;
            } else {
                // The child wants to be of a specific size
                childMaxWidth = lp.width;
                childWidthMode = MeasureSpec.EXACTLY;
            }

            int childHeightMode;
            int childHeightSize;
            // A fixed height is measured exactly. Otherwise the child is unbounded when the parent
            // is unbounded and capped at the parent's height when it is not. MATCH_PARENT heights
            // are stretched to the row height later, in onLayout.
            if (lp.height >= 0) {
                // The child wants to be of a specific size
                childHeightMode = MeasureSpec.EXACTLY;
                childHeightSize = lp.height;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightMode = MeasureSpec.UNSPECIFIED;
                childHeightSize = 0;
            } else {
                childHeightMode = MeasureSpec.AT_MOST;
                childHeightSize = heightSize;
            }

            // Measure the child
            child.measure(
                    MeasureSpec.makeMeasureSpec(childMaxWidth, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeightSize,
                            childHeightMode));

            // Check if there is space on the current line for the child
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            // For example, with availableWidth 300 and three children 120 wide, the third child
            // gives 240+120=360>300, so row one closes at width 240 and the third child starts row
            // two. A child wider than the row, checked against an empty row, closes an empty row
            // (adding 0) and then sits alone on the next row.
            if (currentWidth + childWidth > availableWidth) {
                // Wrap to the next line
                width = Math.max(width, currentWidth);
                currentWidth = 0;
                height += currentHeight;
                currentHeight = 0;
            }

            // Add the child's width to the current line
            currentWidth += childWidth;

            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            currentHeight = Math.max(currentHeight, childHeight);

            // The last child closes its row here because the loop ends; with no children, height
            // stays at the padding and width at zero.
            if (isLastElement) {
                width = Math.max(width, currentWidth);
                height += currentHeight;
            }
        }

        // Padding is added once, after the loop, and this width is kept only when the width mode
        // is not EXACTLY.
        width += horizontalPadding;

        // If an exact width is specified, set the layout's measured width to
        // that width
        if (widthMode == MeasureSpec.EXACTLY) {
            width = maxWidth;
        }

        // If an exact height is specified, set the layout's measured height
        // to that height
        if (heightMode == MeasureSpec.EXACTLY) {
            // EXACTLY specs replace the computed size; in the other modes the content size is
            // reported.
            height = heightSize;
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The rows are rebuilt from the measured sizes with the same width comparison that
        // onMeasure uses, so both passes break rows at the same children when the widths agree.
        lines.clear();
        lineHeights.clear();
        lineOffsets.clear();

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();

        // linesSum starts at the top padding and adds each row's height, which gives the bottom
        // edge of the block for vertical gravity.
        int linesSum = getPaddingTop();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> line = new ArrayList<View>();

        float horizontalGravityFactor;
        // The mask removes the relative-direction flag, so START falls to the default case (factor
        // 0, left-aligned) and END matches RIGHT (factor 1). Each row's offset is its free space
        // times this factor; for example, width 300, a 240-wide row and centred gravity give
        // 60*0.5=30, plus the left padding.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            default:
                horizontalGravityFactor = 0;
                break;
            case Gravity.CENTER_HORIZONTAL:
                horizontalGravityFactor = .5f;
                break;
            case Gravity.RIGHT:
                horizontalGravityFactor = 1;
                break;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            // Closing a row records its height, its children and its gravity offset before the
            // current child starts the next row; an oversized first child records an empty row of
            // height 0 here.
            if (lineWidth + childWidth > width) {
                // Wrap to the next line

                // Add data
                lineHeights.add(lineHeight);
                lines.add(line);
                int offset = (int) ((width - lineWidth) * horizontalGravityFactor)
                        + getPaddingLeft();
                lineOffsets.add(offset);
                linesSum += lineHeight;

                // Reset for this line
                lineHeight = 0;
                lineWidth = 0;
                line = new ArrayList<View>();
            }

            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);

            line.add(child);
        }

        // Add the last line
        lineHeights.add(lineHeight);
        lines.add(line);

        lineOffsets.add((int) (horizontalGravityFactor * (width - lineWidth))
                + getPaddingLeft());

        linesSum += lineHeight;

        // Compute the vertical offset for the lines
        final int majorGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int verticalOffset = 0;
        // For example, with height 200, top padding 10 and two rows of 40, linesSum is 90. BOTTOM
        // then shifts every row down by 110, so the first row starts at 120 and the last ends at
        // 200, and CENTER_VERTICAL shifts them by 55.
        switch (majorGravity) {
            default:
            case Gravity.TOP:
                verticalOffset = 0;
                break;
            case Gravity.BOTTOM:
                verticalOffset = height - linesSum;
                break;
            case Gravity.CENTER_VERTICAL:
                verticalOffset = (height - linesSum) / 2;
                break;
        }

        // Layout children!
        int childCount = lines.size();
        int y = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            lineHeight = lineHeights.get(i);

            line = lines.get(i);
            int x = lineOffsets.get(i);
            int count = line.size();

            for (int j = 0; j < count; j++) {
                final View child = line.get(j);

                if (child.getVisibility() != View.GONE) {
                    FlowLayoutParams lp = (FlowLayoutParams) child
                            .getLayoutParams();

                    // Children with a MATCH_PARENT height are measured again to the row's final
                    // height minus their margins, so they fill the row. Their width specs follow
                    // the same rules as in onMeasure, using the content width.
                    if (lp.height == LayoutParams.MATCH_PARENT) {
                        // Measure this child so that it fits on the row
                        int childWidthMode;
                        int childWidth;
                        if (lp.width == LayoutParams.MATCH_PARENT) {
                            childWidthMode = MeasureSpec.EXACTLY;
                            childWidth = width - lp.leftMargin - lp.rightMargin;
                        } else if (lp.width >= 0) {
                            childWidthMode = MeasureSpec.EXACTLY;
                            childWidth = lp.width;
                        } else {
                            childWidthMode = MeasureSpec.AT_MOST;
                            childWidth = width;
                        }
                        child.measure(
                                MeasureSpec.makeMeasureSpec(childWidth,
                                        childWidthMode),
                                MeasureSpec.makeMeasureSpec(lineHeight
                                                - lp.topMargin - lp.bottomMargin,
                                        MeasureSpec.EXACTLY));
                    }

                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();

                    // Only the child's own gravity is read here; the layout-wide gravity never
                    // aligns a child within its row.
                    int gravity = -1;
                    if (lp.gravity >= 0) {
                        gravity = lp.gravity;
                    }

                    int childVerticalOffset = 0;
                    // isVertical is true when any vertical flag is set, but the switch compares
                    // the full value, so a combined value such as BOTTOM|RIGHT matches no case and
                    // keeps an offset of 0. For example, a row 50 high, a child 30 high, no
                    // margins and CENTER_VERTICAL give (50-30)/2=10.
                    if (Gravity.isVertical(gravity)) {
                        switch (gravity) {
                            case Gravity.TOP:
                                childVerticalOffset = 0;
                                break;
                            case Gravity.CENTER_VERTICAL:
                            case Gravity.CENTER:
                                childVerticalOffset = (lineHeight - childHeight
                                        - lp.topMargin - lp.bottomMargin) / 2;
                                break;
                            case Gravity.BOTTOM:
                                childVerticalOffset = lineHeight - childHeight
                                        - lp.topMargin - lp.bottomMargin;
                                break;
                        }
                    }

                    // The left and top edges add the margins, the row's x offset, the child's
                    // offset within the row and the block's vertical offset.
                    child.layout(x + lp.leftMargin, y + lp.topMargin
                                    + childVerticalOffset + verticalOffset, x + childWidth
                                    + lp.leftMargin, y + childHeight + lp.topMargin
                                    + childVerticalOffset + verticalOffset);

                    // x moves past the child and both of its margins, matching the childWidth that
                    // was summed when the rows were built.
                    x += childWidth + lp.leftMargin + lp.rightMargin;
                }
            }

            // Rows stack by their recorded heights, and those heights already include the
            // children's vertical margins.
            y += lineHeight;
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other types makes the framework convert them through
        // generateLayoutParams(LayoutParams), so the FlowLayoutParams casts in measure and layout
        // hold.
        return p instanceof FlowLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return createLayoutParams(lp);
    }

    protected FlowLayoutParams createLayoutParams(LayoutParams lp) {
        return new FlowLayoutParams(lp);
    }

    public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    /**
     * Children added without params get MATCH_PARENT in both directions, so each one takes a whole
     * row.
     */
    protected FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayoutParams(FlowLayoutParams.MATCH_PARENT,
                FlowLayoutParams.MATCH_PARENT);
    }

    public int getGravity() {
        return gravity;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        // Axes left unset are filled in. For example, setGravity(Gravity.BOTTOM) stores
        // BOTTOM|START (or LEFT), and setGravity(Gravity.RIGHT) stores RIGHT|TOP. The
        // requestLayout call makes the new value take effect at the next layout pass.
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= supportsStartGravity() ? Gravity.START : Gravity.LEFT;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
    }
}
