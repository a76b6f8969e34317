/*
 * White 40 dp bar holding three sort tabs between a top and a bottom one-pixel divider, reporting
 * choices to an OnSortSelectListener. Each tab has a "sort_<index>" tag for lookup and a sort type
 * under R.id.sort_type: default, sales descending and price ascending. Clicking the first two tabs
 * notifies only when the tab changes. The third tab flips its stored price sort on every click,
 * swaps its arrow icon and always notifies. updateSortState applies the same selection and flip
 * from code without the listener. The listener must be set before any click, since onClick calls
 * it without a null check.
 */
package com.prilavik.partner.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.library_common.constant.AppConst;
import com.prilavik.library_common.f.DensityUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.analytics.EventTracker;
import com.prilavik.partner.util.AppUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Sort items layout on the category fragment
 */
@NBSInstrumented
public class SortTabLayout extends RelativeLayout implements View.OnClickListener {

    private static final String TAG_PREFIX = "sort_";

    private OnSortSelectListener listener;
    /**
     * -1 means nothing is selected; initView selects tab 0, so this is 0 once construction ends.
     */
    private int selectedIndex = -1;

    public SortTabLayout(Context context) {
        this(context, null);
    }

    public SortTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnSortSelectListener(OnSortSelectListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(getContext(), 40.0F));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These params are replaced whenever a parent adds this view with its own params through
        // addView(view, params).
        this.setLayoutParams(lp);
        this.setBackgroundColor(Color.WHITE);

        int margin = AppUtils2.dpToPx(context, 15);

        // The top divider has no rule, so it sits at the top edge; the bottom one is added after
        // the tabs.
        addDivider(true);

        String[] sorts = getResources().getStringArray(R.array.sort);
        // Indexed in step with R.array.sort, which must have no more than three entries.
        String[] sortTypes = {AppConst.Companion.getSORT_DEFAULT(), AppConst.Companion.getSALE_DESC(),
                AppConst.Companion.getPRICE_ASC()};
        for (int i = 0, len = sorts.length; i < len; i++) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView tv = AppUtils2.createTextView(context, sorts[i], 0, 14);
            tv.setTextColor(getResources().getColorStateList(R.color.sort_tab_text_color));
            tv.setOnClickListener(this);
            tv.setTypeface(null, Typeface.BOLD);
            // onClick splits this tag on "_" and parses the second part, so "sort_2" gives index
            // 2.
            tv.setTag(TAG_PREFIX + i);
            tv.setTag(R.id.sort_type, sortTypes[i]);

            // Tab 0 sits left with a margin, tab 1 is centred, and tab 2 sits right with the
            // neutral sort icon.
            if (i == 0) {
                params.leftMargin = margin;
            } else if (i == 1) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                params.rightMargin = margin;
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                tv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_sort,0);
                tv.setCompoundDrawablePadding(AppUtils2.dpToPx(context, 6));
            }
            addView(tv, params);
        }

        addDivider(false);
        selectTab(0);
    }

    public void selectTab(int index) {
        if (-1 != selectedIndex) {
            findViewWithTag(TAG_PREFIX + selectedIndex).setSelected(false);
        }
        // The index must be 0 to 2; another value finds no view and throws NullPointerException.
        findViewWithTag(TAG_PREFIX + index).setSelected(true);
        selectedIndex = index;
    }

    public void updateSortState(int tabIndex){
        selectTab(tabIndex);

        // The flip matches onClick: a stored PRICE_ASC becomes PRICE_DESC and anything else
        // becomes PRICE_ASC, with the icon showing the new direction. Other tabs reset the price
        // icon to neutral.
        if (tabIndex == 2) {
            String current = (String) findViewWithTag(TAG_PREFIX + selectedIndex).getTag(R.id.sort_type);
            String newSort;
            if (TextUtils.equals(current, AppConst.Companion.getPRICE_ASC())) {
                newSort = AppConst.Companion.getPRICE_DESC();
            } else {
                newSort = AppConst.Companion.getPRICE_ASC();
            }

            int newDrawable = TextUtils.equals(newSort, AppConst.Companion.getPRICE_ASC()) ? R.drawable.ic_sort_asc :
                    R.drawable.ic_sort_desc;
            findViewWithTag(TAG_PREFIX + selectedIndex).setTag(R.id.sort_type, newSort);
            ((TextView) findViewWithTag(TAG_PREFIX + selectedIndex)).setCompoundDrawablesWithIntrinsicBounds(0, 0, newDrawable, 0);
        } else {
            ((TextView) findViewWithTag(TAG_PREFIX + 2)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort, 0);

        }
    }

    private void addDivider(boolean isTop) {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // Only the bottom divider is pinned to the parent's bottom.
        if (!isTop) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFE0DFDF);
        addView(divider, params);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The index comes from the "sort_<index>" tag, for example "sort_1" splits into "sort" and
        // "1".
        String[] tag = ((String) v.getTag()).split("_");
        int index = Integer.parseInt(tag[1]);

        String current = (String) v.getTag(R.id.sort_type);

        // The stored type starts as PRICE_ASC, so the first price click sends PRICE_DESC and the
        // next sends PRICE_ASC.
        if (index == 2) {
            String newSort;
            if (TextUtils.equals(current, AppConst.Companion.getPRICE_ASC())) {
                newSort = AppConst.Companion.getPRICE_DESC();
            } else {
                newSort = AppConst.Companion.getPRICE_ASC();
            }
            listener.onTabSelected(index);
            listener.onSortSelected(newSort);

            int newDrawable = TextUtils.equals(newSort, AppConst.Companion.getPRICE_ASC()) ? R.drawable.ic_sort_asc :
                    R.drawable.ic_sort_desc;
            // Stores the new direction so the next click reverses it.
            v.setTag(R.id.sort_type, newSort);
            ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(0,0,newDrawable,0);
        } else {
            // Re-clicking the tab that is already selected sends nothing.
            if (index != selectedIndex) {
                listener.onTabSelected(index);
                listener.onSortSelected(current);
            }
            ((TextView) findViewWithTag(TAG_PREFIX + 2)).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_sort, 0);
        }
        selectTab(index);

        // The tag is read after the update, so the price tab reports its new direction. reportSort
        // counts any type other than default or sales as a price click.
        if (null!=v.getTag(R.id.sort_type) && !TextUtils.isEmpty(v.getTag(R.id.sort_type).toString())){
            reportSort(v.getTag(R.id.sort_type).toString());
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void reportSort(String sort) {
        if (sort.equals(AppConst.Companion.getSORT_DEFAULT())){
            EventTracker.track(AnalyticsConst.Companion.getHOME_CLK_SYNTHESIS());
        }else if(sort.equals(AppConst.Companion.getSALE_DESC())){
            EventTracker.track(AnalyticsConst.Companion.getHOME_CLK_HOTSALE());
        }else {
            EventTracker.track(AnalyticsConst.Companion.getHOME_CLK_PRICE());
        }
    }


    /**
     * onClick always calls onTabSelected before onSortSelected; updateSortState calls neither.
     */
    public interface OnSortSelectListener {
        void onSortSelected(String sort);
        void onTabSelected(int tabIndex);
    }
}
