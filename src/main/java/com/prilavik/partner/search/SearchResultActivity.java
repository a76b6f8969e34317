/*
 * Shows search results for the "q" extra in a two-column grid and loads them one page of 20 at a
 * time. Loading starts from onCreate and continues from the scroll listener's load-more callback.
 * pageNo and isLoading are shared between loadNextPage and its response handler, so a new request
 * can't start while one is pending or after the last page. The adapter's footer moves between
 * loading, no-more and failed states as each response arrives.
 */
package com.prilavik.partner.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.android.framework.StaticInfo;
import com.prilavik.android.framework.bean.SearchResultBean;
import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.dialog.LoadMoreScrollListener;
import com.prilavik.partner.util.SearchHelper;

import java.net.URLDecoder;

public class SearchResultActivity extends BaseActivity {
  private RecyclerView resultRecycler;
  private SearchResultAdapter resultAdapter;
  private LinearLayout titleBar;
  /**
   * Page number to request next, starting at 1. A value of -1 means no further pages will be
   * requested.
   */
  private int pageNo = 1;
  private String keyword = "";
  /**
   * Set while a request is in flight so repeated load-more callbacks don't start a second request.
   */
  private boolean isLoading = false;
  private LoadMoreScrollListener.LoadMoreListener loadMoreListener = new LoadMoreScrollListener.LoadMoreListener() {
    @Override
    public void onLoadMore() {
      loadNextPage();
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
  };


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_searchresult);

    // The keyword must be parsed first, because initViews displays it and saves it to history and
    // the request sends it.
    parseKeyword();
    initViews();
    initTitleBarListener();
    loadNextPage();
  }

  private void parseKeyword() {
    try {
      // The extra is URL-decoded. A malformed escape such as a lone "%" throws, and the raw extra
      // is used instead.
      keyword = URLDecoder.decode(getIntent().getStringExtra("q"), "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
      keyword = getIntent().getStringExtra("q");
    }
  }

  private void initViews() {
    titleBar = (LinearLayout) findViewById(R.id.search_result_titlebar);
    resultRecycler = (RecyclerView) findViewById(R.id.search_result_recy);
    ((TextView) findViewById(R.id.search_result_edt)).setText(keyword);
    resultAdapter = new SearchResultAdapter(this);
    resultRecycler.setAdapter(resultAdapter);
    // Span sizes come from the adapter for each position, so an entry can take one column or both.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return resultAdapter.getSpanSize(position);
      }
    });
    resultRecycler.setLayoutManager(gridLayoutManager);
    resultRecycler.addOnScrollListener(new LoadMoreScrollListener(gridLayoutManager, loadMoreListener));
    // The loading footer is shown before the first request, which loadNextPage sends right after
    // this.
    resultAdapter.showLoading();

    SearchHelper.saveSearchHistory(this, keyword);
  }

  private void initTitleBarListener() {
    titleBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }


  private void loadNextPage() {
    // Returns at once when a request is pending or paging has ended.
    if (pageNo == -1 || isLoading) {
      return;
    }
    isLoading = true;
    String pid = StaticInfo.getLoginUser().getPid();
    // The login pid must contain at least four underscore-separated parts, since the fourth one is
    // sent as ad_id.
    String[] pids = pid.split("_");

    HttpProxy.getInstance(getApplicationContext()).get().tag(this)
        .url(HeMaAPIConst.SEARCH_PARTNER)
        .addParam("page_size", "20")
        .addParam("page_no", pageNo + "")
        .addParam("q", keyword)
        .addParam("ad_id", pids[3]).enqueue(new GsonResponseHandler<SearchResultBean>() {
      @Override
      public void onSuccess(int statusCode, SearchResultBean response) {
        handleResult(statusCode, response);
      }

      public void handleResult(int statusCode, SearchResultBean bean) {
        try {
          if (statusCode == 200) {
            resultAdapter.removeFooter();
            // Only the first page clears the adapter, so later pages append to what is already
            // shown.
            if (pageNo == 1) {
              resultAdapter.clear();
            }

            if (bean.getTbk_item_get_response().getTotal_results() <= 0) {//没有新的数据
              resultAdapter.showNoMore();
              return;
            }

            resultAdapter.addItems(bean.getTbk_item_get_response().getResults().getN_tbk_item());

            // With 45 results and 20 items per page, adapter counts of 20 and 40 move pageNo to 2
            // and then 3, while a count of 45 sets it to -1 and shows no-more.
            if (bean.getTbk_item_get_response().getTotal_results() > resultAdapter.getItemCount()) {
              pageNo++;
              resultAdapter.showLoading();
            } else {
              pageNo = -1;
              resultAdapter.showNoMore();
            }
          }
          // A non-200 status also reaches here, clearing isLoading without changing the footer.
          isLoading = false;
        } catch (Exception e) {
          e.printStackTrace();
          // An unreadable page, its loading footer already removed above, ends with the failed
          // footer and can be asked for again.
          isLoading = false;
          resultAdapter.showFailed();
        }
      }

      @Override
      public void onFailure(int statusCode, String errorMsg) {
        // Setting pageNo to -1 makes the guard in loadNextPage stop all further requests, even
        // though isLoading stays set.
        pageNo = -1;
        resultAdapter.removeFooter();
        resultAdapter.showNoMore();
      }
    });
  }

}
