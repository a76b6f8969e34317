/*
 * Builds a horizontal two-icon tab switcher in which each icon is an ImageView tagged with "icon_"
 * plus its index, and thin gray dividers separate the icons. A click records an analytics event,
 * sets the previously selected icon back to its normal drawable and the clicked icon to its
 * focused drawable, then reports the index to the PositionCallback. Tab 0 is selected during
 * construction, before any listener can be set, so no callback fires for it.
 */
package com.prilavik.partner.order;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.partner.R;
import com.prilavik.partner.analytics.EventTracker;
import com.prilavik.partner.main.PositionCallback;
import com.prilavik.partner.util.AppUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class OrderTypeLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Tags are "icon_0" and "icon_1". onClick reads the index back as the part after the first
     * underscore, so the prefix must contain exactly one underscore, at its end.
     */
    private static String iconTagPrefix = "icon_";
    public PositionCallback tabSelectedListener;
    /**
     * -1 means no tab is selected yet, so selectTab has no previous icon to restore.
     */
    private int selectedIndex = -1;

    /**
     * Parallel to selectedIconResIds by index, and its length sets how many tabs are built; both
     * arrays must have the same length.
     */
    private static int[] iconResIds = {
         R.drawable.ic_list,R.drawable.ic_chart
    };
    private static int[] selectedIconResIds = {R.drawable.ic_list_focus,
            R.drawable.ic_chart_focus};

    public OrderTypeLayout(Context context) {
        this(context, null);
    }

    public OrderTypeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public void setOnTabSelectedListener(PositionCallback l) {
        tabSelectedListener = l;
    }

    private void setupViews(Context context) {
        setBackgroundResource(R.drawable.order_type_bkg);
        int totalCount = iconResIds.length;
        setOrientation(HORIZONTAL);
        // The weight sum equals the icon count and each icon has weight 1, so the icons split the
        // width equally. The dividers take a fixed 1px and carry no weight.
        setWeightSum(totalCount);
        setGravity(Gravity.CENTER_VERTICAL);

        // A width of 0 lets the weight alone decide each icon's width. The same params object is
        // reused for every icon.
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        iconLp.weight = 1.0f;
        for (int index = 0; index < totalCount; ++index) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(iconResIds[index]);
            imageView.setTag(iconTagPrefix + index);
            imageView.setOnClickListener(this);
            addView(imageView, iconLp);

            // no divider after the last icon
            if (index == totalCount - 1) {
                continue;
            }
            View divider = new View(context);
            divider.setBackgroundColor(Color.LTGRAY);
            // Each divider is 1px wide and 19dp tall, centred vertically by the layout gravity.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, AppUtils2.dpToPx(context, 19));
            addView(divider, lp);
        }
        // Runs only after all icons have been added, because selectTab finds the icon by its tag.
        selectTab(0);
    }

    private void selectTab(int index) {
        // Restores the old tab's normal icon before marking the new one, so at most one icon shows
        // its focused drawable.
        if (-1 != selectedIndex) {
            setTabIcon(selectedIndex, iconResIds[selectedIndex]);
        }
        setTabIcon(index, selectedIconResIds[index]);
        selectedIndex = index;
    }

    private void setTabIcon(int index, int iconResId) {
        // The cast requires the view carrying this tag to be an ImageView; a missing tag would
        // leave child null.
        ImageView child = (ImageView) findViewWithTag(iconTagPrefix + index);
        child.setImageResource(iconResId);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String tag = (String) view.getTag();
        // Tab 0 records the list event; any other tab records the chart event. The event is
        // recorded even when the tab is already selected.
        if (tag.equals(iconTagPrefix + 0)) {
           EventTracker.track(AnalyticsConst.Companion.getINCOME_LIST_FORM());

        }else{
            EventTracker.track(AnalyticsConst.Companion.getINCOME_LIST_CHART());

        }
        // the tab index is the number after the tag prefix
        int tabIndex = Integer.parseInt(tag.split("_")[1]);
        // Clicking the current tab does nothing more. Switching tabs calls the listener directly,
        // so a listener must have been set first.
        if (tabIndex != selectedIndex) {
            selectTab(tabIndex);
            tabSelectedListener.onPosition(tabIndex);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
