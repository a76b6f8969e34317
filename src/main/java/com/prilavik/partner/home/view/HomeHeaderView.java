/*
 * Builds a vertical header with a banner ViewPager on top and a CategoryLayout below. loadPageData
 * requests HOME with a page_type parameter, and the answer returns through onSuccess or onFailure.
 * loadCategoryData only passes a category id to the tile layout. On success the pager is sized
 * from the banner's width and height and then filled. The optional Dispatcher is told the outcome
 * either way.
 */
package com.prilavik.partner.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.library_common.b.Dispatcher;
import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.library_common.f.DensityUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.analytics.EventTracker;
import com.prilavik.partner.home.CategoryLayout;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.Banner;
import com.prilavik.partner.network.model.TimeLineDoc;
import com.prilavik.partner.scheme.UrlRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top of a category page: the page's banners, then its sub-category tiles. The page data has the
 * timeline header's shape (results.banner), so it is read into TimeLineDoc.
 */
public class HomeHeaderView extends LinearLayout implements ResponseCallback<TimeLineDoc> {

    private ViewPager pager;
    private BannerPagerAdapter adapter;
    private CategoryLayout categoryLayout;
    /**
     * Told when the page data has loaded (onSuccess) or failed (onFailure); may be null.
     */
    private Dispatcher callBackLoadDone;

    public HomeHeaderView(Context context) {
        super(context);
        // Vertical orientation stacks the children in the order they are added: banners, then
        // tiles.
        setOrientation(VERTICAL);

        adapter = new BannerPagerAdapter();
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        // No height until banners arrive; then the banner's aspect ratio at full screen width.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        categoryLayout = new CategoryLayout(context);
        addView(categoryLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallBackLoadDone(Dispatcher callBackLoadDone) {
        this.callBackLoadDone = callBackLoadDone;
    }

    public void loadPageData(String pageType) {
        Map<String, String> params = new HashMap<>(1);
        params.put("page_type", pageType);
        ApiClient.getInstance().getObjectWithParams(ApiConst.Companion.getHOME(), params, TimeLineDoc.class, this);
    }

    public void loadCategoryData(String categoryId) {
        // No request is made here; the tiles go through CategoryLayout, independent of
        // loadPageData.
        categoryLayout.setCategoryId(categoryId);
    }

    @Override
    public void onSuccess(TimeLineDoc resp) {
        // Any level may be missing; without banner items the pager keeps zero height, yet the
        // Dispatcher is still told of success below.
        if (resp != null && resp.results != null && resp.results.banner != null) {
            Banner banner = resp.results.banner;
            if (banner.items != null && banner.items.size() > 0) {
                ViewGroup.LayoutParams params = pager.getLayoutParams();
                // Integer math, multiplying before dividing: a screenWidth of 1080 and a 750 by
                // 300 banner give 1080 * 300 / 750 = 432.
                params.height = DensityUtil.screenWidth * banner.height / banner.width;
                pager.setLayoutParams(params);
                adapter.setItems(banner.items);
            }
        }
        if (callBackLoadDone != null) {
            // Called even when no banners came, so the owner still learns that the load finished.
            callBackLoadDone.onSuccess();
        }
    }

    @Override
    public void onFailure(String error_msg) {
        if (callBackLoadDone != null) {
            callBackLoadDone.onFailure(error_msg);
        }
    }

    /**
     * One full-size ImageView per banner; a tap opens the banner's url.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        /**
         * The adapter's own list; setItems replaces its whole content.
         */
        private final List<Banner.ItemsBean> items = new ArrayList<>();

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final Banner.ItemsBean item = items.get(position);
            ImageView imageView = new ImageView(getContext());
            // FIT_XY stretches the picture to the pager, whose height already follows the banner's
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The same placeholder is used while loading and when loading fails.
            ImageUtil.getInstance().loadHolder(imageView, item.pic_url, R.drawable.bg_placeholder_rectangle, R.drawable.bg_placeholder_rectangle);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner without a url does nothing on a tap, with neither a tracking event
                    // nor navigation.
                    if (!TextUtils.isEmpty(item.url)) {
                        EventTracker.track(AnalyticsConst.Companion.getHOME_CLK_BANNER(), item.banner_id);
                        UrlRouter.start(getContext(), item.url);
                    }
                }
            });
            // The page view must be added to the container here; the same object is returned as
            // the key that isViewFromObject compares.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        void setItems(List<Banner.ItemsBean> datas) {
            items.clear();
            items.addAll(datas);
            // Makes the pager read the new count from getCount.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem returned as this page's key.
            container.removeView((View) object);
        }
    }
}
