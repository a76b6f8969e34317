/*
 * Sets up the search results for the keyword in the "q" extra: the sliding grid gets the search
 * endpoint and this activity as its data callback, then a SearchFilterListener attached to the
 * sort bar is asked for the first load through onSortChanged. Package-private getters give code in
 * this package, such as that listener, the grid, keyword and sort bar. Replies reach onSuccess as
 * raw JSON, are parsed and appended to the grid, and getView builds each cell from the grid's data
 * list. The keyword is also saved to the search history.
 */
package com.prilavik.partner.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavik.android.framework.http.util.GsonUtil;
import com.prilavik.library_common.bean.SearchResultBean;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.util.DealUtil;
import com.prilavik.partner.util.SearchHelper;
import com.prilavik.partner.view.CommonSortView;
import com.prilavik.partner.view.UniversalSlidingView;

/**
 * Search results for the "q" extra: the sort bar and a two-column grid of deals that pages on
 * scroll. Every sort or filter change rebuilds the request through SearchFilterListener.
 */
public class SearchListActivity extends BaseActivity implements UniversalSlidingView.DataCallback {
    private UniversalSlidingView<SearchResultBean.ResultsBean> slidingView;
    private CommonSortView sortView;
    private String keyword;

    /**
     * Package-private so code in the same package, such as SearchFilterListener, which receives
     * this activity, can reach the grid.
     */
    UniversalSlidingView<SearchResultBean.ResultsBean> getSlidingView() {
        return slidingView;
    }

    String getKeyword() {
        return keyword;
    }

    CommonSortView getSortView() {
        return sortView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        // The keyword doubles as the title; tapping it closes this screen and returns to whatever
        // started it.
        keyword = getIntent().getStringExtra("q");
        TextView keywordView = (TextView) findViewById(R.id.search_list_keyword);
        keywordView.setText(keyword);
        keywordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sortView = (CommonSortView) findViewById(R.id.search_list_sort);
        slidingView = (UniversalSlidingView<SearchResultBean.ResultsBean>) findViewById(R.id.search_list_sliding);
        // The grid is fully configured and created before the filter listener is attached and
        // asked for the first load.
        slidingView.setNumColumns(2);
        slidingView.setUrl(ApiConst.Companion.getQ_SEARCH_V2());
        slidingView.setDataCallback(this);
        slidingView.create();
        SearchFilterListener filterListener = new SearchFilterListener(this);
        sortView.setCommonClickListener(filterListener);
        // Called once by hand so the first load starts without a tap on the sort bar.
        filterListener.onSortChanged();
        SearchHelper.saveSearchHistory(this, keyword);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells come from the grid's own data list, so getView sees exactly what appendData has
        // added.
        return DealUtil.INSTANCE.dealItemView(this, convertView, slidingView.getMData().get(position));
    }

    @Override
    public void onSuccess(String response) {
        SearchResultBean bean = GsonUtil.jsonToBean(response, SearchResultBean.class);
        // The server's has_next flag goes to the grid with each page, and the results are appended
        // after the earlier pages rather than replacing them.
        slidingView.setHasNext(bean.meta.has_next);
        slidingView.appendData(bean.results);
    }
}
