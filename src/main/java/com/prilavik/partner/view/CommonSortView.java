/*
 * Builds a sort-and-filter bar with four mutually exclusive sort buttons and two independent
 * on/off filters; the price button switches between two price directions. Each click updates
 * private state, restyles the buttons and notifies the single SortChangeListener. For most buttons
 * the click also records an analytics event, and the hosting activity decides which event. The
 * listener receives no data, so a host reads getSort, isOnlyTmailChecked and isHasCouponChecked
 * back after each change. Every click handler wraps its work in the trace engine's enter and exit
 * calls and closes the trace on each return path.
 */
package com.prilavik.partner.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.partner.R;
import com.prilavik.partner.category.NoviceVipActivity;
import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.search.SearchListActivity;
import com.prilavik.partner.analytics.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CommonSortView extends LinearLayout {
    /**
     * These are internal sort codes kept in sortType; only the click handlers assign them, and
     * getSort turns each one into the string a caller reads.
     */
    private final static int SORT_COMPREHENSIVE = 1;
    private final static int SORT_SALES = 2;
    private final static int SORT_PRICE_ASC = 3;
    private final static int SORT_PRICE_DESC = 4;
    private final static int SORT_COMMISSION = 5;

    private TextView comprehensiveView;
    private TextView salesView;
    private TextView priceView;
    private TextView onlyTmailView;
    private TextView commissionView;
    private ImageView priceArrow;

    private LinearLayout onlyTmailLayout;
    private LinearLayout hasCouponLayout;

    private LinearLayout onlyTmailBg;
    private LinearLayout hasCouponBg;

    /**
     * The bar starts on the comprehensive sort, so a host that reads getSort before any tap gets
     * that sort's string.
     */
    private int sortType = SORT_COMPREHENSIVE;
    private SortChangeListener commonClickListener;

    /**
     * The two filter flags do not depend on sortType or on each other; each tap flips one flag and
     * picks its switch drawable again.
     */
    private boolean onlyTmailChecked = false;
    private boolean hasCouponChecked = false;

    public CommonSortView(Context context) {
        super(context);
        initView();
    }

    public CommonSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this method; it inflates the layout into this view, caches the
     * children and then wires the handlers. The handlers call getContext() when clicked, so the
     * analytics branch follows the context this view was created with.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_commonsort,this);
        comprehensiveView = (TextView)findViewById(R.id.view_commonsort_zonghepaixu);
        salesView = (TextView)findViewById(R.id.view_commonsort_xiaoliang);
        priceView = (TextView)findViewById(R.id.view_commonsort_yongjinbili);
        onlyTmailView = (TextView)findViewById(R.id.view_commonsort_onlytmail);
        onlyTmailLayout = (LinearLayout)findViewById(R.id.view_commonsort_bg);
        priceArrow = (ImageView)findViewById(R.id.view_commonsort_price_img);
        hasCouponLayout = (LinearLayout)findViewById(R.id.view_commonquan_bg);
        commissionView = (TextView)findViewById(R.id.view_commonsort_yongjin);
        onlyTmailBg = (LinearLayout)findViewById(R.id.view_commonsort_onlytmail_tv_bg);
        hasCouponBg = (LinearLayout)findViewById(R.id.view_commonsort_hascoupon_tv_bg);

        comprehensiveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Tapping the sort that is already active is ignored: there is no restyle, no
                // listener call and no analytics event.
                if(sortType == SORT_COMPREHENSIVE){
                    //点击已选中项
                    NBSEventTraceEngine.onClickEventExit();
                    // The exit call just above keeps this early return paired with the enter call
                    // made at the start of the handler.
                    return;
                }
                // Colours are reset before the new highlight is applied; doing it the other way
                // round would grey out the button just chosen. The reset also puts the price arrow
                // back to its neutral icon.
                resetTextColors();
                sortType = SORT_COMPREHENSIVE;
                comprehensiveView.setTextColor(getResources().getColor(R.color.common_golden));
                // The listener is optional; with none set, the bar still updates its own look and
                // state.
                if(commonClickListener != null)
                    commonClickListener.onSortChanged();
                // The event depends on the host activity: the home and search screens each have
                // their own constant, and any other host records nothing for this button.
                if(getContext() instanceof MainActivity){
                    EventTracker.track(AnalyticsConst.Companion.getHOME_CLK_SYNTHESIS());
                }
                if(getContext() instanceof SearchListActivity){
                    EventTracker.track(AnalyticsConst.Companion.getSEARCH_CLK_SYNTHESIS());
                }

                NBSEventTraceEngine.onClickEventExit();
            }
        });

        salesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(sortType == SORT_SALES){
                    //点击已选中项
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                resetTextColors();
                sortType = SORT_SALES;
                salesView.setTextColor(getResources().getColor(R.color.common_golden));
                if(commonClickListener != null)
                    commonClickListener.onSortChanged();
                if(getContext() instanceof MainActivity){
                    EventTracker.track(AnalyticsConst.Companion.getHOME_CLK_HOTSALE());
                }
                if(getContext() instanceof SearchListActivity){
                    EventTracker.track(AnalyticsConst.Companion.getSEARCH_CLK_HOTSALE());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        commissionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The commission button is tracked only on the search list and novice-VIP screens,
                // and both branches send the same event constant.
                if(sortType == SORT_COMMISSION){
                    //点击已选中项
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                resetTextColors();
                sortType = SORT_COMMISSION;
                commissionView.setTextColor(getResources().getColor(R.color.common_golden));
                if(commonClickListener != null)
                    commonClickListener.onSortChanged();
                if(getContext() instanceof SearchListActivity){
                    EventTracker.track(AnalyticsConst.Companion.getSEARCH_CLK_PRICE());
                }
                if(getContext() instanceof NoviceVipActivity){
                    EventTracker.track(AnalyticsConst.Companion.getSEARCH_CLK_PRICE());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The price button has no early return, because each tap flips the direction. Starting
        // from any other sort, sortType is not SORT_PRICE_DESC, so the first tap sets PRICE_DESC
        // with the desc arrow, a second tap sets PRICE_ASC with the asc arrow and a third tap goes
        // back to PRICE_DESC.
        priceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The reset restores the neutral arrow, which one branch below then replaces;
                // without the reset, another sort button would stay highlighted.
                resetTextColors();
                priceView.setTextColor(getResources().getColor(R.color.common_golden));
                if(sortType == SORT_PRICE_DESC){
                    sortType = SORT_PRICE_ASC;
                    priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_sort_asc));
                }else{
                    sortType = SORT_PRICE_DESC;
                    priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_sort_desc));
                }
                // No analytics event is recorded for price taps.
                if(commonClickListener != null)
                    commonClickListener.onSortChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        onlyTmailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The flag is flipped before the drawable is chosen, so the switch shows the new
                // state, and every tap, including the first, reports a change.
                onlyTmailChecked = !onlyTmailChecked;
                if(onlyTmailChecked){
                    onlyTmailBg.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_sort_switch_yes));
                }else{
                    onlyTmailBg.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_sort_switch_no));
                }
                if(commonClickListener != null){
                    commonClickListener.onSortChanged();
                }
                // This filter is tracked only when the search list hosts the bar.
                if(getContext() instanceof SearchListActivity){
                    EventTracker.track(AnalyticsConst.Companion.getSEARCH_CAT());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        hasCouponLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hasCouponChecked = !hasCouponChecked;
                if(hasCouponChecked){
                    hasCouponBg.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_sort_switch_yes));
                }else{
                    hasCouponBg.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ic_sort_switch_no));
                }
                if(commonClickListener != null)
                    commonClickListener.onSortChanged();
                // The coupon filter is also tracked only on the search list, with its own event
                // constant.
                if(getContext() instanceof SearchListActivity){
                    EventTracker.track(AnalyticsConst.Companion.getSEARCH_COUPON());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * This replaces any earlier listener; passing null stops notifications, because every call
     * site checks for null.
     */
    public void setCommonClickListener(SortChangeListener clickListener){
        commonClickListener = clickListener;
    }

    /**
     * Greys all four sort buttons and resets the price arrow; each caller then highlights exactly
     * one button, so only one sort looks selected.
     */
    private void resetTextColors(){
        comprehensiveView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        salesView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        priceView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        commissionView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        priceArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_sort));
    }

    /**
     * Maps sortType to the string the caller uses. For example, two price taps from the start
     * leave SORT_PRICE_ASC (3), which gives "price_asc".
     */
    public String getSort(){
        switch (sortType){
            case SORT_COMPREHENSIVE:
                return "zonghe";
            case SORT_SALES:
                return "sales_desc";
            case SORT_PRICE_ASC:
                return "price_asc";
            case SORT_PRICE_DESC:
                return "price_desc";
            case SORT_COMMISSION:
                return "commission_desc";
            // The handlers assign only the five codes above, so this branch is not reached from
            // them; it falls back to the comprehensive string.
            default:
                return "zonghe";
        }
    }

    /**
     * Each handler updates state before it calls the listener, so these getters already reflect
     * the tap that triggered onSortChanged.
     */
    public boolean isOnlyTmailChecked(){
        return this.onlyTmailChecked;
    }

    public boolean isHasCouponChecked(){
        return this.hasCouponChecked;
    }

    /**
     * The callback takes no arguments, so the receiver reads getSort and the two filter getters to
     * learn the new state.
     */
    public interface SortChangeListener{
        void onSortChanged();
    }
}
