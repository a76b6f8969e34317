/*
 * Bottom tab bar that builds one TabView per entry of the tab_titles string array. It measures and
 * lays the tabs out as equal-width columns and draws a one-dp divider along its top edge. Each tab
 * is tagged "tag_" plus its index. onClick parses that index back from the tag, tells the
 * registered PositionCallback when the tab changes, and marks the selection through selectTab,
 * which flips the views' selected state. Tabs 0 and 1 switch freely. Other tabs switch only when
 * UserInfo reports a login, and otherwise open the login route. Badge calls pass a visibility to
 * one tab view.
 */
package com.prilavik.partner.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.prilavik.partner.R;
import com.prilavik.partner.scheme.SchemeConst;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.util.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class NavigatorBar extends ViewGroup implements OnClickListener {
    /**
     * onClick splits the tag on "_" and reads part 1 as the index, so the prefix must end with its
     * only underscore.
     */
    private static final String TAG_PREFIX = "tag_";

    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * -1 means no tab is selected yet, which tells selectTab there is nothing to clear. The
     * constructor selects tab 0.
     */
    private int selectedIndex = -1;
    private ArrayList<TabView> tabViews = new ArrayList<>();
    private PositionCallback tabListener;

    public NavigatorBar(Context context) {
        this(context, null);
    }

    public NavigatorBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigatorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabs(context);
    }

    private void initTabs(Context context) {
        // A ViewGroup skips onDraw by default, and the top divider is drawn there.
        setWillNotDraw(false);
        setBackgroundColor(Color.WHITE);

        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(0xFFE5E5E5);
        // A stroke of density pixels is one dp wide, for example 3 px at density 3.
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);

        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        // These arrays are indexed in parallel with titles, so the titles array may hold at most
        // four entries.
        final int[] icons = new int[]{R.drawable.icon_tab_home_0,R.drawable.icon_tab_timeline,R.drawable.icon_tab_partner_0,R.drawable.icon_tab_user_0};
        final int[] iconsSelected = new int[]{R.drawable.icon_tab_home_1,R.drawable.icon_tab_timeline_select,R.drawable.icon_tab_partner_1,R.drawable.icon_tab_user_1};
        for (int i = 0, size = titles.length; i < size; i++) {
            TabView tabView = new TabView(context);
            tabView.setContent(titles[i], icons[i], iconsSelected[i]);
            tabView.setOnClickListener(this);
            tabView.setTag(TAG_PREFIX + i);

            final TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tabView.setBackgroundResource(outValue.resourceId);
            addView(tabView);
            tabViews.add(tabView);
        }

        // Selects the first tab during construction, before any listener can be set, so no
        // callback fires for it.
        selectTab(0);
    }

    /**
     * onClick calls this listener without a null check, so it must be set before a click can
     * change the tab.
     */
    public void setOnTabSelectedListener(PositionCallback listener) {
        tabListener = listener;
    }

    /**
     * Clears the previous tab and marks the new one by looking up their tags. It never calls the
     * listener. The index must belong to an existing tab, or the lookup finds no view.
     */
    public void selectTab(int index) {
        if (-1 != selectedIndex) {
            findViewWithTag(TAG_PREFIX + selectedIndex).setSelected(false);
        }
        findViewWithTag(TAG_PREFIX + index).setSelected(true);
        selectedIndex = index;
    }

    public int getIndex(){

        return selectedIndex;

    }

    /**
     * When the size is not exact, it falls back to the padding alone. Each child is then forced to
     * the same exact width, the total divided by the child count and truncated, at full height.
     * For example, 1080 px over 4 tabs gives 270 each, while 1079 px gives 269, leaving 3 px
     * unused.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureMode = MeasureSpec.getMode(widthMeasureSpec);
        if (measureMode != MeasureSpec.EXACTLY) {
            int desiredWidth = getPaddingLeft() + getPaddingRight();
            measureWidth = MeasureSpec.AT_MOST == measureMode ? Math.min(desiredWidth, measureWidth) : desiredWidth;
        }
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        measureMode = MeasureSpec.getMode(heightMeasureSpec);
        if (measureMode != MeasureSpec.EXACTLY) {
            int desiredHeight = getPaddingTop() + getPaddingBottom();
            measureHeight = MeasureSpec.AT_MOST == measureMode ? Math.min(desiredHeight, measureHeight) : desiredHeight;
        }

        int count = getChildCount();
        if (count > 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec((int) (measureWidth * 1f / count), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(widthSpec, heightSpec);
            }
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Places the columns left to right from x = 0 with the truncated width, ignoring padding, so
     * any remainder pixels stay empty at the right.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count > 0) {
            int areaWidth = getMeasuredWidth();
            int areaHeight = getMeasuredHeight();
            int itemWidth = (int) (areaWidth * 1f / count);
            int left = 0;
            for (int i = 0; i < count; i++) {
                getChildAt(i).layout(left, 0, left + itemWidth, areaHeight);
                left += itemWidth;
            }
        }
    }

    /**
     * The index comes from the "tag_N" tag. Re-tapping the selected tab only calls selectTab
     * again, without notifying the listener.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(null==v.getTag()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        String text = (String) v.getTag();
        int index = Integer.parseInt(text.split("_")[1]);
        // the first two tabs are open without login
        if(0==index||1==index){
            if(index!=selectedIndex){
                tabListener.onPosition(index);
            }
            selectTab(index);
        }else{
            if(UserInfo.INSTANCE.isLoggedIn()){
                if(index!=selectedIndex){
                    tabListener.onPosition(index);
                }
                selectTab(index);
            }else{
                // Without a login, the selection stays where it was and the login screen opens
                // instead.
                UrlRouter.start(getContext(), SchemeConst.INSTANCE.getUSER_LOGIN());
            }
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    /**
     * Draws a single horizontal line at y = 0 across the full width, and skips drawing before the
     * view has a size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (0 == width || 0 == height) {
            return;
        }
        canvas.drawLine(0, 0, width, 0, dividerPaint);
    }


    /**
     * The loop only matches indices 0 to 2, so a badge for tab 3 or any other index does nothing.
     * Exceptions from the lookup are printed.
     */
    public void showBadge(int index){
        for(int i=0;i<3;i++){
            if(i == index){
                try {
                    tabViews.get(i).setBadgeVisibility(View.VISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors showBadge with View.GONE, under the same 0 to 2 index limit.
     */
    public void hideBadge(int index){
        for(int i=0;i<3;i++){
            if(i == index){
                try {
                    tabViews.get(i).setBadgeVisibility(View.GONE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

}
