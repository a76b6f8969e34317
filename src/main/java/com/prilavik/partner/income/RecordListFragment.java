/*
 * Shows a paged list of account balance records for the tab whose tab_id comes in the arguments.
 * loadRecords asks the server, through ApiClient, for page pageNo with 20 records, starting once
 * the activity is created; the fragment takes the answer as its own response callback. onSuccess
 * appends rows, clearing first for page 1, records whether more pages exist, and passes the
 * accumulated info to a hosting BalanceActivity. onLoadMore moves pageNo forward, and onFailure
 * moves it back for a failed later page. pageNo, hasNext, canLoadMore and scrollListener are the
 * paging state these methods share.
 */
package com.prilavik.partner.income;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.library_common.f.DensityUtil;
import com.prilavik.partner.BaseFragment;
import com.prilavik.partner.R;
import com.prilavik.partner.dialog.BaseLoadMoreAdapter;
import com.prilavik.partner.dialog.ListDividerDecoration;
import com.prilavik.partner.dialog.LoadMoreScrollListener;
import com.prilavik.partner.dialog.LoadMoreViewHolder;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.Record;
import com.prilavik.partner.network.model.RecordListDoc;
import com.prilavik.partner.network.model.Status;
import com.prilavik.partner.util.AppUtils2;
import com.prilavik.partner.view.common.CommonLoadMoreView;

import java.util.HashMap;
import java.util.List;

/**
 * 账户余额明细
 */
public class RecordListFragment extends BaseFragment
        implements LoadMoreScrollListener.LoadMoreListener, ResponseCallback<RecordListDoc> {

    private String tabId;

    private RecordAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, since a null from getArguments throws here;
        // a missing tab_id leaves tabId null.
        tabId = getArguments().getString("tab_id");
        adapter = new RecordAdapter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        scrollListener = new LoadMoreScrollListener(layoutManager, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addItemDecoration(new ListDividerDecoration());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadRecords uses scrollListener, which initViews sets, so this call needs initViews to
        // have run first.
        loadRecords();
    }

    private void loadRecords() {
        // The listener stays marked as loading until onSuccess clears it, or onFailure does for a
        // failed later page.
        scrollListener.setLoading(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("tab_id", tabId);
        params.put("page_size", String.valueOf(20));
        params.put("page_no", String.valueOf(pageNo));
        ApiClient.getInstance().getObjectWithParams(ApiConst.Companion.getBALANCE_LIST(), params, RecordListDoc.class, this);
    }

    @Override
    public void onSuccess(RecordListDoc doc) {
        if (doc == null) {
            showEmptyView();
        } else {
            // Any non-null response re-enables onLoadMore; hasNext is only ever cleared here and
            // never set back to true in this class.
            canLoadMore = true;
            if (!doc.meta.has_next) {
                hasNext = false;
            }
            finishRefresh();
            if (adapter.getLoading()) {
                adapter.removeFooter();
            }
            scrollListener.setLoading(false);
            if (pageNo == 1) {
                adapter.clear();
            }
            List<Record> results = doc.results;
            // The accumulated info is passed on only with a non-empty page and only when the
            // fragment's context is a BalanceActivity; empty results show the empty view instead,
            // on any page.
            if (results != null && results.size() != 0) {
                adapter.addItems(results);
                if(getContext() instanceof BalanceActivity) {
                    ((BalanceActivity)getContext()).setAccumulativeInfo(doc.meta.accumulative_info);
                }
            } else {
                showEmptyView();
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        // A failed next page leaves the failed footer and is asked for again at the next list end.
        if (adapter.getLoading()) {
            adapter.markFailed();
            pageNo--;
            canLoadMore = true;
            scrollListener.setLoading(false);
        }
        // The empty view is shown after every failure, including a failed later page handled
        // above.
        showEmptyView();
    }

    @Override
    public void onLoadMore() {
        // While pages remain, each arrival at the list end requests exactly one next page. After
        // the last page, the no-more footer is shown once. canLoadMore blocks repeats until the next
        // response.
        if (hasNext) {
            if (canLoadMore) {
                canLoadMore = false;
                adapter.showLoading();
                pageNo++;
                loadRecords();
            }
        } else {
            if (canLoadMore) {
                canLoadMore = false;
                adapter.showNoMore();
            }
        }
    }

    @Override
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }

    private class RecordAdapter extends BaseLoadMoreAdapter<Record> {

        /**
         * Keyed by adapter position rather than by record, so one drawable serves whichever record
         * is bound at that position.
         */
        private final SparseArray<GradientDrawable> drawableCache = new SparseArray<>();

        /**
         * A single footer view is created with the adapter and reused for every footer holder.
         */
        private CommonLoadMoreView footerView;

        public RecordAdapter(Context context) {
            super(context);
            footerView = new CommonLoadMoreView(context);
        }

        @Override
        protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
            RecordViewHolder vh = (RecordViewHolder) holder;
            Record record = items.get(position);

            // Each text falls back to a second field and then to an empty string: description
            // prefers commission_info over info, balance prefers commission over price_info, and
            // time prefers date_info over date_text. For example, an empty commission with a
            // price_info of "12" shows "12".
            vh.infoText.setText(TextUtils.isEmpty(record.title) ? "" : record.title);
            String fallback = !TextUtils.isEmpty(record.info) ? record.info : "";
            String text = !TextUtils.isEmpty(record.commission_info) ? record.commission_info : fallback;
            vh.description.setText(text);

            fallback = !TextUtils.isEmpty(record.price_info) ? record.price_info : "";
            text = !TextUtils.isEmpty(record.commission) ? record.commission : fallback;
            vh.balance.setText(text);

            fallback = !TextUtils.isEmpty(record.date_text) ? record.date_text : "";
            text = !TextUtils.isEmpty(record.date_info) ? record.date_info : fallback;
            vh.time.setText(text);

            Status status = record.state;
            // A missing state or an empty label hides the badge; a later bind that has a label
            // makes it visible again.
            if (status == null || TextUtils.isEmpty(status.label)) {
                vh.statusText.setVisibility(View.GONE);
            } else {
                vh.statusText.setText(status.label);
                vh.statusText.setTextColor(AppUtils2.parseColor(status.text_color));

                // The background is built only on the first bind of a position; its colour is set
                // on every bind, so a refreshed list shows the record's own colour.
                GradientDrawable drawable = drawableCache.get(position);
                if (drawable == null) {
                    drawable = new GradientDrawable();
                    // Corners are rounded by 3 dp, converted to pixels for the current context.
                    drawable.setCornerRadius(DensityUtil.dp2px(RecordListFragment.this.getContext(), 3.0F));
                    drawableCache.put(position, drawable);
                }
                drawable.setColor(AppUtils2.parseColor(status.background_color));
                vh.statusText.setBackground(drawable);
                vh.statusText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == 2) {
                viewHolder = new LoadMoreViewHolder(footerView);
            } else {
                View view = inflater.inflate(R.layout.list_item_record, parent, false);
                viewHolder = new RecordViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry in items stands for the footer and gets type 2, which uses the shared
            // footerView; every other entry is a record row.
            return items.get(position) == null ? 2 : 1;
        }
    }

    private static class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView infoText;
        public TextView description;
        public TextView balance;
        public TextView time;
        public TextView statusText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            infoText = (TextView) itemView.findViewById(R.id.info_text);
            description = (TextView) itemView.findViewById(R.id.description);
            balance = (TextView) itemView.findViewById(R.id.balance);
            time = (TextView) itemView.findViewById(R.id.time);
            statusText = (TextView) itemView.findViewById(R.id.status_text);
        }
    }
}
