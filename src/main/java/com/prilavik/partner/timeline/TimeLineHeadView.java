/*
 * Builds the timeline header: a banner ViewPager with a page indicator over it, and a
 * TimeLineNavigator tab strip below. The constructor lays out the views and starts the banner
 * request at once. onSuccess then sizes the banner, fills the pager and indicator, binds the tab
 * titles at lastIndex and hands them to the Dispatcher. The tab ids from the same response are
 * kept, so callers can turn a tab index into its id with getTabId. Callers can set lastIndex
 * before loadTimeLine runs again to reselect the same tab.
 */
package com.prilavik.partner.timeline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.library_common.b.Dispatcher;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.library_common.f.DensityUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.main.PositionCallback;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.Banner;
import com.prilavik.partner.network.model.Tab;
import com.prilavik.partner.network.model.TimeLineDoc;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.analytics.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeLineHeadView extends LinearLayout implements ResponseCallback<TimeLineDoc> {
    private ViewPager pager;
    private BannerPagerAdapter adapter;
    private FrameLayout container;

    private PagerIndicator indicator;
    private TimeLineNavigator navigator;
    /**
     * Filled in onSuccess in the same order as the navigator's tabs, so tab i of the navigator has
     * the id tabIds[i].
     */
    private String[] tabIds;
    /**
     * The tab to select when tabs are bound; it starts at 0.
     */
    private int lastIndex=0;

    private Dispatcher callback;// notified with the tab titles once they are loaded
    public TimeLineHeadView(Context context) {
        this(context, null);
    }

    public TimeLineHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnTabSelectedListener(PositionCallback listener) {
        // Passed straight to the navigator, so this listener hears the index that bindTabs selects
        // and every later tab click.
        navigator.setOnTabSelectedListener(listener);
    }

    public void setNavigatorCallback(Dispatcher callback) {
        this.callback=callback;
    }
    private void initView(Context context) {
        // Lets this layout draw itself, which a LinearLayout skips by default.
        setWillNotDraw(false);
        setOrientation(VERTICAL);

        // Converts dp to pixels for the 10dp indicator margin and the 40dp navigator height below.
        final float density = getResources().getDisplayMetrics().density;

        container = new FrameLayout(getContext());
        addView(container);

        adapter = new BannerPagerAdapter();

        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        // A fixed id lets the ViewPager save and restore its current page across state changes.
        pager.setId(R.id.banner_view_pager);
        // The pager starts at height 0, so the banner takes no space until onSuccess sizes it
        // from the banner's aspect ratio.
        container.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        final int margin = Math.round(10 * density);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The indicator sits in the banner's bottom-right corner, inset 10dp from the right and
        // from the bottom.
        clp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        clp.rightMargin = margin;
        clp.bottomMargin = margin;

        indicator = new PagerIndicator(getContext());
        indicator.setPager(pager);
        container.addView(indicator, clp);

        navigator = new TimeLineNavigator(context);
        addView(navigator, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(40 * density)
        ));
        // The tab strip stays hidden until a response with tabs arrives.
        navigator.setVisibility(View.GONE);

        // The request starts from the constructor, and its answer comes back later through
        // onSuccess or onFailure of this view.
        loadTimeLine();
    }

    /*Banner*/

    public void loadTimeLine() {
        // Sends no query parameters; one response carries both the banners and the tabs.
        ApiClient.getInstance().getObjectWithParams(ApiConst.Companion.getTIMELINE_BANNER(), Collections.EMPTY_MAP, TimeLineDoc.class, this);
    }

    @Override
    public void onSuccess(TimeLineDoc resp) {
        // With no response or no results, nothing in the header changes.
        if (resp != null && resp.results != null) {

            final ViewGroup.LayoutParams params = pager.getLayoutParams();
            // Keeps the banner's aspect ratio at full screen width. The multiply comes first
            // because this is integer math: a 1080px screen with a 750x300 banner gives
            // 1080*300/750 = 432. Without a banner or its width the height stays as it is.
            if (resp.results.banner != null && resp.results.banner.width > 0)
                params.height = DensityUtil.screenWidth * resp.results.banner.height / resp.results.banner.width;

            // A missing banner block is handled like an empty banner list.
            final List<Banner.ItemsBean> banners = resp.results.banner == null ? null : resp.results.banner.items;
            if (banners!=null && banners.size() > 0) {
                // setItems replaces the pager's pages, and the indicator is given the same count
                // as the pager.
                adapter.setItems(banners);
                indicator.setCount(banners.size());
                indicator.setVisibility(View.VISIBLE);
            } else
                indicator.setVisibility(View.GONE);

            final List<Tab> tabs = resp.results.tab;
            if (tabs!=null && tabs.size() > 0) {
                String[] items = new String[tabs.size()];
                tabIds = new String[tabs.size()];
                int size = tabs.size();

                // Splits each tab into its title, which goes to the navigator, and its id, which
                // is kept for getTabId.
                for (int i = 0; i < size; i++) {
                    items[i] = tabs.get(i).title;
                    tabIds[i] = tabs.get(i).tab_id;
                }
                // A lastIndex past the new tab count falls back to the first tab: lastIndex 3 with
                // only 2 tabs becomes 0.
                if (this.lastIndex>items.length-1){
                    this.lastIndex=0;
                }
                // Binding selects lastIndex and reports it to the listener set through
                // setOnTabSelectedListener.
                navigator.bindTabs(items,this.lastIndex);
                navigator.setVisibility(View.VISIBLE);
                // setNavigatorCallback must have been called before a response with tabs arrives.
                // This line and onFailure() below use callback without a null check.
                callback.onSuccess(items,this.lastIndex);

            }else {
                // A response with no tabs hides the strip and tells the Dispatcher through its
                // onFailure.
                navigator.setVisibility(View.GONE);
                callback.onFailure();
            }
        }
    }

    public String getTabId(int index) {
        // Returns "0" before any tabs have loaded; after that, index must lie within the loaded
        // tabs or the array access throws.
        return tabIds == null? "0": tabIds[index];
    }

    /**
     * Tab to reselect when the timeline loads again. onSuccess resets it to 0 if it is out of
     * range.
     */
    public void setLastIndex(int lastTabIndex) {
        this.lastIndex=lastTabIndex;
    }

    public int getLastIndex(){
        return this.lastIndex;
    }

    @Override
    public void onFailure(String message) {
    }
    public TimeLineNavigator getTimeLineNavigator(){
        return this.navigator;
    }

    /**
     * Each page is a plain ImageView, created when the pager asks for it and removed when the
     * pager drops it.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private final ArrayList<Banner.ItemsBean> items = new ArrayList<>();

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final Banner.ItemsBean item = items.get(position);
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageUtil.getInstance().loadHolder(imageView, item.pic_url,R.drawable.bg_placeholder_rectangle, R.drawable.bg_placeholder_rectangle);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the whole handler, including a click on a
                    // banner with an empty url.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Only a banner with a url responds: the click tracks its banner_id, then
                    // opens the url through UrlRouter.
                    if (!TextUtils.isEmpty(item.url)) {
                        EventTracker.track(AnalyticsConst.Companion.getSEND_BANNER(), item.banner_id);
                        UrlRouter.start(getContext(), item.url);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        public void setItems(List<Banner.ItemsBean> datas) {
            items.clear();
            items.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            // The page object is the ImageView itself, because instantiateItem returns it.
            return view == obj;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page after setItems calls
            // notifyDataSetChanged, so new banners replace the old pages.
            return POSITION_NONE;
        }
    }
}
