/*
 * Draws a row of equal-width tab titles with a bar under the selected one, and reports each tab
 * choice by its index. bindTabs rebuilds the TextViews, tags each with its index and selects the
 * starting tab. selectTab recolors the old and new titles and redraws. onClick reads the index
 * back from the tag. onDraw places the bar from selectedIndex and tabCount, which bindTabs and
 * selectTab keep up to date.
 */
package com.prilavik.partner.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.main.PositionCallback;
import com.prilavik.partner.util.AppUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 时间轴tab指示器
 *
 */
@NBSInstrumented
public class TimeLineNavigator extends LinearLayout implements View.OnClickListener{
    /**
     * -1 means that no tab is selected yet.
     */
    private int selectedIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar is as wide as the first title measured at 14dp, and 3dp high; bindTabs sets both
     * values.
     */
    private float indicatorWidth, indicatorHeight;
    private PositionCallback listener;
    private int tabCount;
    private static final String TAG_PREFIX = "item_";

    public TimeLineNavigator(Context context) {
        this(context, null);
    }

    public TimeLineNavigator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineNavigator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setData(String[] items) {
        // Rebinds the titles and selects the first tab.
        bindTabs(items, 0);
    }

    public void bindTabs(String[] items, int index) {
        removeAllViews();
        // The old tabs are gone, so none of the new ones is selected yet.
        selectedIndex = -1;

        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;

        this.tabCount = items.length;
        // The weightSum equals the tab count and each tab has weight 1, so each tab gets an equal
        // share of the width.
        setWeightSum(tabCount);

        final float scale = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * scale);
        // items must hold at least one title, because the bar width is measured from the first
        // one.
        indicatorWidth = paint.measureText(items[0]);
        paint.setColor(getResources().getColor(R.color.text_color_brown));
        indicatorHeight = Math.round(3*scale);
        paint.setStyle(Paint.Style.FILL);

        TextView tabItem;
        for (int i = 0; i < tabCount; i++) {
            tabItem = createTabView(getContext(), items[i]);
            // The tag "item_" plus the index is how selectTab finds a tab and how onClick recovers
            // its index.
            tabItem.setTag(TAG_PREFIX + i);
            addView(tabItem, lp);
        }

        // With index -1 no tab is selected and the listener is not called.
        if (-1 !=index) {
            selectTab(index);
            if (listener != null)
                listener.onPosition(index);
        }
    }

    public void setOnTabSelectedListener(PositionCallback listener) {
        this.listener = listener;
    }

    public void selectTab(int index) {
        // Any exception here, such as an index with no tab to match it, is swallowed, and the
        // steps already done remain in place.
        try {
            if (-1!=selectedIndex)
                ((TextView) this.findViewWithTag(TAG_PREFIX + selectedIndex))
                    .setTextColor(getResources().getColor(R.color.text_color_4));
            TextView selectedTab = (TextView) this.findViewWithTag(TAG_PREFIX + index);
            selectedTab.setTextColor(getResources().getColor(R.color.text_color_brown));
            selectedIndex = index;
            invalidate();
        } catch (Exception e) {
            // Ignored
        }
    }

    private TextView createTabView(Context context, String text) {
        TextView tv = AppUtils2.createTextView(context, text, getResources().getColor(R.color.text_color_4), 14.0f);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(this);
        return tv;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getTag() == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        final int clickedIndex;

        // A click on a title already in the selected color is ignored, so tapping the current tab
        // again does not call the listener.
        if (v instanceof TextView &&((TextView) v).getCurrentTextColor()==getContext().getResources().getColor(R.color.text_color_brown)){
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Recovers the index from the tag: "item_2" splits into "item" and "2", which gives 2.
        clickedIndex = Integer.parseInt(((String) v.getTag()).split("_")[1]);
        // The listener hears the new index before the title colors and the bar change.
        if (listener != null)
            listener.onPosition(clickedIndex);

        selectTab(clickedIndex);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int w = getWidth();
        final int h = getHeight();

        // Skips drawing until layout has given the view a size.
        if (w == 0 || h == 0)
            return;

        final float itemW = w * 1f / tabCount;
        // Centers the bar under the selected tab: with width 300, 3 tabs and a 40px bar at index
        // 1, itemW is 100 and x = 50 + 100 - 20 = 130.
        final float x = itemW / 2 + selectedIndex * itemW - indicatorWidth / 2;

        canvas.drawRect(
                x,
                h - indicatorHeight,
                x + indicatorWidth,
                h,
                paint);
    }

}
