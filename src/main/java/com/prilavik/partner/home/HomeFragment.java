/*
 * Fetches all categories from CATEGORY_ALL and hands them to a pager adapter that makes one page
 * per category. A loading view shows during the request. A failure shows the empty view, and a
 * success without categories leaves the pager as it was.
 */
package com.prilavik.partner.home;

import android.support.v4.view.ViewPager;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.base.TabFragment;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.CategoryDoc;

/**
 * Home tab: one page per category, each a CategoryFragment.
 */
public class HomeFragment extends TabFragment implements ResponseCallback<CategoryDoc> {

    private ViewPager viewPager;
    private CategoryPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.home_view_pager);
        // The child fragment manager ties the category pages to this fragment's lifecycle rather
        // than to the activity's.
        adapter = new CategoryPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected boolean isAutoRefresh() {
        return true;
    }

    @Override
    protected void onLoadData() {
        showLoading();
        ApiClient.getInstance().getObject(ApiConst.Companion.getCATEGORY_ALL(), CategoryDoc.class, this);
    }

    @Override
    public void onSuccess(CategoryDoc response) {
        hideLoading();
        // A null body or category list is ignored, so pages from an earlier load stay.
        if (response != null && response.category != null) {
            adapter.setCategories(response.category);
        }
    }

    @Override
    public void onFailure(String error_msg) {
        hideLoading();
        showEmptyView();
    }
}
