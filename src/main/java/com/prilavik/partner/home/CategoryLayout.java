/*
 * Grid of sub-category images, four per row, filled from a network request. setCategoryId sends a
 * request with page_type and channel parameters and names this view as the response callback.
 * onSuccess rebuilds one child per item of the first result set and tags each child with its
 * SubCategory, or hides the view when the doc or its results are empty. onMeasure gives every
 * child a fixed 60 dp width and a height taken from the item's ratio, and adds one height per row
 * to the total. onLayout then places children left to right and wraps after every fourth.
 */
package com.prilavik.partner.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.SubCategory;
import com.prilavik.partner.network.model.SubCategoryData;
import com.prilavik.partner.network.model.SubCategoryDoc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryLayout extends ViewGroup implements ResponseCallback<SubCategoryDoc>{

    private static final int COLUMN_COUNT = 4;
    private int horizontalGap;
    private int verticalGap;
    /**
     * Screen density from init, used by toPx for every dp conversion.
     */
    private float density;

    public CategoryLayout(Context context) {
        this(context, null);
    }

    public CategoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        horizontalGap = toPx(21);
        verticalGap = toPx(15);
    }

    public void setCategoryId(String categoryId) {
        // "zonghe" uses the home page's sub categories
        String pageType = TextUtils.equals("zonghe", categoryId) ? "home" : categoryId;

        Map<String, String> params = new HashMap<>(2);
        params.put("page_type", pageType);
        params.put("channel", "partner");
        // The reply comes back through this object's onSuccess or onFailure.
        ApiClient.getInstance().getObjectWithParams(ApiConst.Companion.getTOPIC(), params,
                SubCategoryDoc.class, this);
    }

    @Override
    public void onSuccess(SubCategoryDoc doc) {

        // A null doc hides the grid; an empty or null result list does the same in the last
        // branch.
        if (doc == null) {
            setVisibility(GONE);
        } else if ((null != doc.results) && doc.results.size() != 0) {
            // Only the first result set is shown; any later sets are ignored.
            SubCategoryData data = doc.results.get(0);
            // Old children are removed first, so a repeated response replaces the grid instead of
            // appending to it.
            removeAllViews();

            for (SubCategory item : data.items) {
                RelativeLayout view = createItemView(item);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(view, lp);
            }
            requestLayout();
        } else {
            setVisibility(GONE);
        }

    }

    @Override
    public void onFailure(String message) {

    }

    private RelativeLayout createItemView(SubCategory item) {
        RelativeLayout itemView = new RelativeLayout(getContext());
        // onMeasure reads this tag back to size the cell, so every child added here must carry its
        // SubCategory.
        itemView.setTag(item);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The image is centred inside its cell, whatever size the cell is measured to.
        lps.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView view = new ImageView(getContext());
        ImageUtil.getInstance().load(view, item.pic);
        itemView.addView(view, lps);
        return itemView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact width, the measured width is only the horizontal padding; children
            // never add to it.
            width = getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Without an exact height, the total starts at the vertical padding, and row heights
            // are added below.
            height = getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        int childCount = getChildCount();

        if (childCount > 0) {
            int rowCount = childCount / COLUMN_COUNT;
            if (childCount % COLUMN_COUNT != 0) {
                rowCount++;
            }
            int childHeight;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // The tag must be a SubCategory. Worked cell height at density 2: width toPx(60)
                // is 120 px, and with ratio_height 2 and ratio_width 3 the height is 120*2/3 = 80
                // px. A ratio_width of 0 is treated as 1.
                SubCategory item = (SubCategory) child.getTag();

                // Child height follows the item's aspect ratio at a fixed width
                childHeight = (int) ((toPx(60) * item.ratio_height / (float)(item.ratio_width == 0?1:item.ratio_width)));
                // Only the first child of each row adds to the total height, so each row counts
                // its first item's height. With 6 children, indices 0 and 4 add.
                if (i % COLUMN_COUNT == 0) {
                    height += childHeight;
                }

                int childWidthSpec = MeasureSpec.makeMeasureSpec(toPx(60), MeasureSpec.EXACTLY);
                int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        if (childCount != 0) {

            // Placement starts at 0,0 of this view, so padding does not shift the children.
            int childLeft = 0;
            int childTop = 0;

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();

                child.layout(childLeft, childTop, childRight, childBottom);
                childLeft += child.getMeasuredWidth();

                // After each fourth child (index 3, 7, ...) the next row starts lower by that
                // child's height, back at the left edge.
                if (i % COLUMN_COUNT == COLUMN_COUNT - 1) {
                    childTop += child.getMeasuredHeight();
                    childLeft = 0;
                }
            }

        }
    }

    /**
     * Rounds to the nearest pixel; for example 21 dp at density 1.5 is 31.5, which rounds to 32.
     */
    private int toPx(int dp) {
        return Math.round(dp * density);
    }
}
