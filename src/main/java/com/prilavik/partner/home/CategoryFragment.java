/*
 * Pages through a category's deals from DEALS into a grid whose header and footer span the whole
 * row. onLoadData starts at page one, and onSortSelected restarts at page one with the new sort.
 * onLoadMore asks for the next page while hasNext is true. pageNo, hasNext and scrollListener are
 * inherited and shared by the request and its callbacks. The listener's loading flag is raised
 * before each request and lowered when it succeeds or fails.
 */
package com.prilavik.partner.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.library_common.constant.AppConst;
import com.prilavik.partner.BaseFragment;
import com.prilavik.partner.R;
import com.prilavik.partner.dialog.LoadMoreScrollListener;
import com.prilavik.partner.home.adapter.HeaderSpanSizeLookup;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.DealDoc;

import java.util.HashMap;
import java.util.Map;

/**
 * One category's deals in a two-column grid under the category header and its sort tabs; pages
 * on scroll. Arguments: "category_id", and "category_style" when a style of list is wanted.
 */
public class CategoryFragment extends BaseFragment implements ResponseCallback<DealDoc>,
        SortTabLayout.OnSortSelectListener, LoadMoreScrollListener.LoadMoreListener {

    private static final int PAGE_SIZE = 20;
    private static final int SPAN_COUNT = 2;

    private RecyclerView recyclerView;
    private DealAdapter adapter;
    private String categoryId;
    private String categoryStyle;
    private String sort = AppConst.Companion.getSORT_DEFAULT();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initViews() {
        categoryId = getArguments().getString("category_id");
        // category_style is optional; when absent it stays null and is left out of the request.
        categoryStyle = getArguments().getString("category_style");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.category_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        adapter = new DealAdapter(getContext(), categoryId, this);
        // The lookup asks the adapter for each row's view type, so header and footer rows take
        // both columns and each deal takes one.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(adapter, SPAN_COUNT));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // loadDeals uses scrollListener, so initViews must have run before any load.
        scrollListener = new LoadMoreScrollListener(layoutManager, this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected boolean isAutoRefresh() {
        return true;
    }

    @Override
    protected void onLoadData() {
        pageNo = 1;
        loadDeals();
    }

    private void loadDeals() {
        // Raised here and lowered in both onSuccess and onFailure.
        scrollListener.setLoading(true);
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("sort", sort);
        // After onLoadData and two onLoadMore calls, pageNo is 3, so this sends page_no=3 with
        // page_size=20.
        params.put("page_no", String.valueOf(pageNo));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        if (categoryStyle != null) {
            params.put("category_style", categoryStyle);
        }
        ApiClient.getInstance().getObjectWithParams(ApiConst.Companion.getDEALS(), params, DealDoc.class, this);
    }

    @Override
    public void onSuccess(DealDoc response) {
        // The footer is the loading row added by onLoadMore; removing it first keeps it from
        // staying between the old and the new items.
        adapter.removeFooter();
        // A first page replaces the list, so a reload or a new sort never keeps old deals; later
        // pages append.
        if (pageNo == 1) {
            adapter.clear();
        }
        hasNext = response.meta.has_next;
        adapter.addItems(response.results);
        if (!hasNext) {
            // After the last page the footer shows no-more, and onLoadMore stops because hasNext
            // is false.
            adapter.showNoMore();
        }
        scrollListener.setLoading(false);
    }

    /**
     * The failed page is asked for again on the next scroll to the end.
     */
    @Override
    public void onFailure(String error_msg) {
        adapter.removeFooter();
        // Page one stays 1; a failed page 3 drops back to 2, so the next onLoadMore asks for 3
        // again.
        if (pageNo > 1) {
            pageNo--;
        }
        scrollListener.setLoading(false);
    }

    @Override
    public void onSortSelected(String sort) {
        this.sort = sort;
        onLoadData();
    }

    @Override
    public void onTabSelected(int tabIndex) {
    }

    @Override
    public void onLoadMore() {
        // Without a next page, reaching the end does nothing and no loading footer is shown.
        if (hasNext) {
            pageNo++;
            adapter.showLoading();
            loadDeals();
        }
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
