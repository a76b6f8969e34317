/*
 * Shows the income tab: it requests a revenue document from the server and fills a header amount,
 * a help link, three item layouts, an optional banner image and grouped rows from the document's
 * sections. Every reload goes through loadRevenue. It is started by the base tab's onLoadData
 * hook, by activity creation, by login events, and by five-minute checks. Those checks compare
 * minute timestamps kept in preferences, which are stored on the first successful load, on stop
 * and on resume. Red dots come from push keys for the "income_tab" key, either delivered on the
 * bus or parsed from JSON saved under "push_extend", and each is applied to all three item
 * layouts. Taps on views whose tag holds a URL open it through the router.
 */
package com.prilavik.partner.income;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prilavik.library_common.bean.PushIncomeExtendBean;
import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.library_common.view.CommonListDivider;
import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.R;
import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.partner.analytics.EventTracker;
import com.prilavik.partner.base.TabFragment;
import com.prilavik.android.framework.event.events.LoginResultEvent;
import com.prilavik.android.framework.http.util.GsonUtil;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.IconItem;
import com.prilavik.partner.network.model.Image;
import com.prilavik.partner.network.model.RevenueData;
import com.prilavik.partner.network.model.RevenueDoc;
import com.prilavik.partner.network.model.RevenueItem;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.util.AppPrefs;
import com.prilavik.partner.util.MessageEvent;
import com.prilavik.partner.util.PausePrefs;
import com.prilavik.partner.view.CommonListItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@NBSInstrumented
public class RevenueFragment extends TabFragment implements View.OnClickListener, ResponseCallback<RevenueDoc> {

    /**
     * Filled from section2 in onSuccess. Like the other two layouts, it also gets red-dot keys
     * from both push paths.
     */
    private RevenueItemsLayout incomeLayout;
    /**
     * Shows the section3 icon buttons through setButtonList rather than a revenue list.
     */
    private RevenueItemsLayout buttonsLayout;
    /**
     * Filled from section1. These three fields are used without null checks in onSuccess and in
     * the push-key methods, so initViews must have assigned them first.
     */
    private RevenueItemsLayout revenueLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment on the bus so the @Subscribe methods receive events; onDestroy
        // unregisters it, and the two calls must stay paired.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected boolean isAutoRefresh() {
        return true;
    }

    @Override
    protected void onLoadData() {

        loadRevenue();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_revenue;
    }

    @Override
    protected void initViews() {
        // Paints the whole tab an opaque light grey, so the item layouts sit on a fixed backdrop.
        rootView.setBackgroundColor(0xFFFBFBFB);

        // The casts require the views with these ids to be RevenueItemsLayout instances, or
        // initViews throws a ClassCastException.
        incomeLayout = (RevenueItemsLayout) rootView.findViewById(R.id.income_layout);
        buttonsLayout = (RevenueItemsLayout) rootView.findViewById(R.id.buttons_layout);
        revenueLayout = (RevenueItemsLayout) rootView.findViewById(R.id.revenue_layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads here as well as through onLoadData, and each call starts its own request.
        loadRevenue();

    }

    /**
     * Sends a request with an empty parameter map. The parsed RevenueDoc arrives in onSuccess and
     * errors arrive in onFailure; both hide the indicator shown here.
     */
    private void loadRevenue() {
        showLoading();
        ApiClient.getInstance().getObjectWithParams(ApiConst.Companion.getREVENUE(), Collections.EMPTY_MAP, RevenueDoc.class, this);
    }

    /**
     * Binds one response to the views. The indicator and refresh are ended before any null check,
     * so an empty response still stops them.
     */
    @Override
    public void onSuccess(RevenueDoc doc) {
        try {
            hideLoading();

            // Stores the load time in whole minutes since the epoch, but only when none is stored.
            // onResume and messageEventBus set it back to 0 after their reload, so the next
            // success records a fresh time. For example, 1,000,000,000,000 ms gives 16,666,666
            // minutes, which fits easily in an int.
            if (AppPrefs.getProfit(getContext()) == 0) {

                AppPrefs.setProfit((int) (System.currentTimeMillis() / 1000 / 60), getContext());

            }

            finishRefresh();

            // A null document or null results leave everything from the previous load on screen.
            if (null == doc) {
                return;
            }

            final RevenueData results = doc.results;

            if (null == results) {
                return;
            }

            // The tag holds the URL that onClick routes to. Without a help URL, only the tag is
            // set, to an empty string, and the label and listener are left as they were.
            final TextView explicitRevenueRule = (TextView) rootView.findViewById(R.id.explicit_revenue_rule);
            if (null != doc.results.balance_help && !TextUtils.isEmpty(doc.results.balance_help.url)) {
                explicitRevenueRule.setText(doc.results.balance_help.label);
                explicitRevenueRule.setTag(doc.results.balance_help.url);
                explicitRevenueRule.setOnClickListener(this);
            } else {
                explicitRevenueRule.setTag("");
            }

            // Only the first entry of section0 is used: its text is the amount and its label the
            // caption. The whole block becomes clickable only when that entry has a URL.
            final List<RevenueItem> revenues = results.section0;
            if (null != revenues && revenues.size() > 0) {
                final TextView explicitRevenue = (TextView) rootView.findViewById(R.id.explicit_revenue);
                explicitRevenue.setText(revenues.get(0).text);
                final TextView explicitRevenueLabel = (TextView) rootView.findViewById(R.id.explicit_revenue_label);
                explicitRevenueLabel.setText(revenues.get(0).label);
                if (!TextUtils.isEmpty(revenues.get(0).url)) {
                    rootView.findViewById(R.id.explicit_revenue_layout).setTag(revenues.get(0).url);
                    rootView.findViewById(R.id.explicit_revenue_layout).setOnClickListener(this);
                }
            }
            // Each list section is handed to its layout only when it is non-empty, so a missing or
            // empty section keeps whatever the layout showed before.
            final List<RevenueItem> revenueItems = results.section1;
            if (null != revenueItems && revenueItems.size() > 0) {
                revenueLayout.setRevenueList(revenueItems);
            }

            final List<RevenueItem> incomeItems = results.section2;
            if (null != incomeItems && incomeItems.size() > 0) {

                incomeLayout.setRevenueList(incomeItems);
            }
            final List<IconItem> iconItems = results.section3;
            if (null != iconItems && iconItems.size() > 0) {
                buttonsLayout.setButtonList(iconItems);
            }

            // The banner needs positive dimensions and a picture URL. Otherwise the container is
            // not touched, and an image from an earlier load stays.
            final Image image = results.section4;
            if (null != image && image.width > 0 && image.height > 0 && !TextUtils.isEmpty(image.pic_url)) {
                final FrameLayout container = (FrameLayout) rootView.findViewById(R.id.image_container);
                // Cleared first so that repeated loads replace the image instead of stacking new
                // ones.
                container.removeAllViews();
                // The width is the screen width minus 10dp on each side, and the height keeps the
                // image's aspect ratio. With a 1080 px screen, dpToPx(10) returning 30, and a
                // 750×300 image: width = 1080 − 60 = 1020 and height = 1020 × 300 / 750 = 408. The
                // view itself uses MATCH_PARENT, so this width only feeds the height.
                final int width = getResources().getDisplayMetrics().widthPixels - dpToPx(10) * 2;
                final int height = (int) (width * image.height * 1f / image.width);
                final ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                final TypedValue outValue = new TypedValue();
                // Resolves the theme's selectable background so the banner shows touch feedback
                // when it carries a link.
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                imageView.setBackgroundResource(outValue.resourceId);

                ImageUtil.getInstance().load(imageView, image.pic_url);
                container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

                if (!TextUtils.isEmpty(image.url)) {
                    imageView.setTag(image.url);
                    imageView.setOnClickListener(this);
                }
            }

            // The rows are groups of items. The container is cleared on every success but only
            // refilled when the first group is non-empty. Each item's last flag is true except for
            // the final item in its group, and a divider goes between groups. For example, [[a,
            // b], [c]] adds a (true), b (false), a divider, then c (false).
            List<List<RevenueData.RowsBean>> lists = results.rows;
            final LinearLayout rowsContainer = (LinearLayout) rootView.findViewById(R.id.rows_container);
            rowsContainer.removeAllViews();
            if (null != lists && lists.size() > 0 && null != lists.get(0) && lists.get(0).size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    for (int j = 0; j < lists.get(i).size(); j++) {
                        final RevenueData.RowsBean item = lists.get(i).get(j);
                        rowsContainer.addView(new CommonListItem(getContext(), item.label, item.text, item.url, j < lists.get(i).size() - 1));
                    }
                    if (i < lists.size() - 1) {
                        rowsContainer.addView(new CommonListDivider(getContext()));
                    }
                }

            }

            // Runs after all layouts are filled, so the stored red-dot keys mark the items just
            // bound.
            applyPushKeys();
        } catch (Exception e) {
            // Any exception while binding is printed, and the remaining steps are skipped. The
            // loading indicator and refresh were already ended above.
            e.printStackTrace();
        }
    }

    /**
     * The tag set in onSuccess is the target URL, and views without a tag are ignored. The amount
     * block and the help link record their own analytics event before routing. Any other tagged
     * view, such as the banner image, routes directly. The trace enter and exit calls bracket both
     * return paths.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (null == v.getTag()) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        String url = "";
        switch (v.getId()) {
            case R.id.explicit_revenue_layout:
                url = (String) v.getTag();
                EventTracker.onEvent(AnalyticsConst.Companion.getINCOME_CASH());
                UrlRouter.start(getContext(), url);
                break;
            case R.id.explicit_revenue_rule:
                url = (String) v.getTag();
                EventTracker.onEvent(AnalyticsConst.Companion.getINCOME_RULE());
                UrlRouter.start(getContext(), url);
                break;
            default:
                UrlRouter.start(getContext(), (String) v.getTag());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Only ends the loading state. The views keep their previous content, and no retry is
     * scheduled here.
     */
    @Override
    public void onFailure(String info) {
        hideLoading();
        finishRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Bus delivery of push data. It only reacts to the key "income_tab", in any letter case. Each
     * layout gets its own HashSet copy of the keys. An empty key list changes nothing, so earlier
     * dots remain.
     */
    @Subscribe
    public void answerPushResultEvent(PushIncomeExtendBean pushIncomeExtendBean) {
        if (null == pushIncomeExtendBean) {
            return;
        }
        if (!pushIncomeExtendBean.getKey().equalsIgnoreCase("income_tab")) {
            return;
        }
        if (null != pushIncomeExtendBean.getData()) {

            List<String> push_keys = pushIncomeExtendBean.getData().getPush_keys();

            if (null != push_keys && push_keys.size() > 0) {
                incomeLayout.updateRedDots(new HashSet<>(push_keys));
                buttonsLayout.updateRedDots(new HashSet<>(push_keys));
                revenueLayout.updateRedDots(new HashSet<>(push_keys));
            }

        }
    }


    /**
     * Records this resume's minute first, so both checks below read it. The first check measures
     * from the last successful load and clears that time after reloading. The second measures from
     * the last onStop. For a load at minute 100, a stop at 102 and a resume at 106: 106 − 100 = 6
     * triggers a reload and clears the load time, while 106 − 102 = 4 does not. If both gaps reach
     * 5, two requests are sent.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Re-applies the stored push keys each time the tab resumes.
        applyPushKeys();

        PausePrefs.setProfitTabOnResume((int) (System.currentTimeMillis() / 1000 / 60), getContext());

        if (AppPrefs.getProfit(getActivity()) != 0) {

            if (PausePrefs.getProfitTabOnResume(getContext()) != 0) {
                // Both values are minute counts: a reload happens once 5 minutes have passed between
                // the stored load and this resume.
                if (PausePrefs.getProfitTabOnResume(getContext()) - AppPrefs.getProfit(getContext()) >= 5) {

                    loadRevenue();
                    AppPrefs.setProfit(0, getContext());

                }
            }
        }

        if (PausePrefs.getProfitOnPause(getActivity()) != 0) {

            if (PausePrefs.getProfitTabOnResume(getContext()) != 0) {
                // Reloads when the gap between the last onStop and this resume reaches 5 minutes;
                // the stored pause value is not reset.
                if (PausePrefs.getProfitTabOnResume(getContext()) - PausePrefs.getProfitOnPause(getContext()) >= 5) {

                    loadRevenue();

                }
            }
        }

    }

    /**
     * Uses the same five-minute rule as onResume's first check, but against the current clock
     * instead of the stored resume minute.
     */
    @Subscribe
    public void messageEventBus(MessageEvent event) {

        // Passes only when the event carries the message "1".
        if ("1".equals(event.message)) {

            if (AppPrefs.getProfit(getActivity()) != 0) {

                // Minute counts again: reloads once 5 minutes have passed since the stored load.
                if ((int) (System.currentTimeMillis() / 1000 / 60) - AppPrefs.getProfit(getContext()) >= 5) {
                    loadRevenue();
                    AppPrefs.setProfit(0, getContext());
                }
            }

        }

    }

    /**
     * Stores the stop minute that onResume's second check subtracts from.
     */
    @Override
    public void onStop() {
        super.onStop();

        PausePrefs.setProfitOnPause((int) (System.currentTimeMillis() / 1000 / 60), getContext());

    }

    /**
     * Same filtering and layout updates as answerPushResultEvent, but the bean is parsed from the
     * JSON string saved under "push_extend" in the main preferences. Any parse or lookup exception
     * is printed and leaves the dots unchanged.
     */
    private void applyPushKeys() {
        try {
            PushIncomeExtendBean pushIncomeExtendBean = GsonUtil.jsonToBean(SharePrefManager.getMainInstance(getContext()).getString("push_extend", ""), PushIncomeExtendBean.class);
            if (null == pushIncomeExtendBean) {
                return;
            }
            if (!pushIncomeExtendBean.getKey().equalsIgnoreCase("income_tab")) {
                return;
            }
            if (null != pushIncomeExtendBean.getData()) {

                List<String> push_keys = pushIncomeExtendBean.getData().getPush_keys();

                if (null != push_keys && push_keys.size() > 0) {

                    incomeLayout.updateRedDots(new HashSet<>(push_keys));

                    buttonsLayout.updateRedDots(new HashSet<>(push_keys));

                    revenueLayout.updateRedDots(new HashSet<>(push_keys));

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads on every login result event, whatever it contains.
     */
    @Subscribe
    public void answerLoginResultEvent(LoginResultEvent loginResultEvent) {

        loadRevenue();

    }


}
