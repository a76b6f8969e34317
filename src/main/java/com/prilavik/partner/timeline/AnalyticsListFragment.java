/*
 * Shows one paged list of analytics entries for the tab and material chosen in the hosting
 * AnalyticsActivity, asking for 20 entries per request. onActivityCreated loads the first page,
 * and each response comes back through onSuccess or onFailure. These fill the AnalyticAdapter,
 * remove its loading footer and release the scroll listener. When the list is scrolled to its end,
 * LoadMoreScrollListener calls onLoadMore, which uses hasNext and canLoadMore to request the next
 * page or show an end footer. The host must be an AnalyticsActivity, because it is cast to one to
 * read its ids and to report the first page's total.
 */
package com.prilavik.partner.timeline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.BaseFragment;
import com.prilavik.partner.R;
import com.prilavik.partner.dialog.BaseLoadMoreAdapter;
import com.prilavik.partner.dialog.LoadMoreScrollListener;
import com.prilavik.partner.dialog.LoadMoreViewHolder;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.Analytic;
import com.prilavik.partner.network.model.AnalyticDoc;
import com.prilavik.partner.view.common.CommonLoadMoreView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsListFragment extends BaseFragment implements LoadMoreScrollListener.LoadMoreListener, ResponseCallback<AnalyticDoc> {
    private AnalyticAdapter adapter;
    /**
     * Read from the "send" argument, or 0 if that is absent; it sets the request's send value and
     * decides which tab count onSuccess updates.
     */
    private int sendType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AnalyticAdapter(getContext());
        // getArguments() must not be null, so the fragment has to be created with an argument
        // bundle or this line throws.
        sendType = getArguments().getInt("send", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_list;
    }

    @Override
    protected void initViews() {
        rootView.setBackgroundColor(Color.WHITE);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffe1e1e0);

        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.item_list);
        rv.setAdapter(adapter);

        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // scrollListener is created here, so initViews has to run before loadAnalytics, which
        // calls setLoading on it.
        scrollListener = new LoadMoreScrollListener(llm, this);
        rv.addOnScrollListener(scrollListener);
        rv.setLayoutManager(llm);
        // draws a 1px divider below each child
        rv.addItemDecoration(new TimelineDividerDecoration(paint));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is loaded only once the activity exists, because loadAnalytics casts
        // getActivity() and reads its tab and material ids.
        loadAnalytics();
    }

    private void loadAnalytics() {
        // Marks the listener busy so it reports no list ends while this request runs; onSuccess
        // clears the flag, and onFailure clears it after a failed next page.
        scrollListener.setLoading(true);
        AnalyticsActivity activity = (AnalyticsActivity) getActivity();

        Map<String, String> params = new HashMap<>();
        // The request's send value is the inverse of sendType: 1 when sendType is 0, and 0 for any
        // other value.
        params.put("send", String.valueOf(sendType == 0 ? 1 : 0));
        params.put("tab_id",activity.getTabId());
        params.put("material_id", String.valueOf(activity.getMaterialId()));
        params.put("page_size", "20");
        // onLoadMore raises pageNo before calling here, and onFailure lowers it again; page 1 is
        // the one that replaces the list.
        params.put("page_no", String.valueOf(pageNo));

        ApiClient.getInstance().getObjectWithParams(ApiConst.Companion.getTIMELINE_ANALYTIC(),
                params,
                AnalyticDoc.class,
                this);
    }

    @Override
    public void onSuccess(AnalyticDoc resp) {
        canLoadMore = true;
        if (resp == null)
            return;
        // has_next decides whether the next list end in onLoadMore asks for another page or shows
        // the end footer.
        hasNext = resp.meta.has_next;
        // A loading footer means this response answers a next-page request, so the footer is
        // removed before the new rows are appended after it.
        if (adapter.getLoading())
            adapter.removeFooter();
        scrollListener.setLoading(false);
        finishRefresh();

        final List<Analytic> items = resp.results;
        // Page 1 replaces the list, so any old rows are dropped first.
        if (pageNo == 1)
            adapter.clear();

        if (items != null && items.size() > 0) {
            adapter.addItems(items);
            if (pageNo == 1) {
                AnalyticsActivity activity = (AnalyticsActivity) getActivity();
                // Only the first page reports the server's total count; with sendType 1 it goes to
                // tab 1, and otherwise to tab 0.
                activity.updateTabCount(sendType == 1?1:0, resp.meta.count);
            }
        } else {
            if (pageNo == 1) {
                // An empty first page shows the empty view, while an empty later page leaves the
                // rows already shown.
                showEmptyView();
            }
        }
    }

    @Override
    public void onFailure(String message) {
        // A failed next page leaves the failed footer and is asked for again at the next list end.
        if (adapter.getLoading()) {
            adapter.markFailed();
            // This undoes the ++pageNo in onLoadMore so the retry asks for the same page: if page
            // 3 fails, pageNo drops back to 2 and the next list end raises it to 3 again. When no
            // footer is loading, nothing here changes.
            --pageNo;
            canLoadMore = true;
            scrollListener.setLoading(false);
        }
    }

    @Override
    public void onLoadMore() {
        // canLoadMore lets through only one action per response: either one next-page request, or
        // one end footer once there are no more pages.
        if (hasNext) {
            if(canLoadMore){
                canLoadMore = false;
                // showLoading adds the footer that onSuccess and onFailure later detect through
                // getLoading.
                adapter.showLoading();
                ++pageNo;
                loadAnalytics();
            }
        } else {
            if (canLoadMore) {
                canLoadMore = false;
                // The end footer is shown once, because canLoadMore stays false until another
                // response arrives.
                adapter.showNoMore();
            }
        }
    }

    @Override
    public void onListScrolled(RecyclerView rv, int dx, int dy) {
    }

    private static final class AnalyticViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView statusView;

        AnalyticViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            statusView = (TextView) v.findViewById(R.id.label_status);
        }
    }

    /**
     * Keeps Analytic rows in the inherited items list, where a null entry marks the footer row.
     */
    private class AnalyticAdapter extends BaseLoadMoreAdapter<Analytic> {
        private CommonLoadMoreView loadMoreView;

        AnalyticAdapter(Context context) {
            super(context);
            // One footer view is made per adapter, and every footer holder wraps that same view.
            loadMoreView = new CommonLoadMoreView(context);
        }

        @Override
        protected void bindItem(@NonNull RecyclerView.ViewHolder vh, int pos) {
            AnalyticViewHolder avh = (AnalyticViewHolder) vh;
            Analytic analytic = items.get(pos);
            avh.titleView.setText(analytic.title);
            avh.statusView.setText(analytic.info);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            // Type 1 is a real entry and uses the item layout; any other type gets a footer
            // holder.
            if (viewType == 1) {
                View v = inflater.inflate(R.layout.item_analytics, parent, false);
                vh = new AnalyticViewHolder(v);
            } else
                vh = new LoadMoreViewHolder(loadMoreView);
            return vh;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry gets type 2, the footer, and every other entry gets type 1.
            return items.get(position) != null ? 1 : 2;
        }
    }
}
