/*
 * Shows a paged, pull-to-refresh list of messages from the "activities" group and opens the link
 * of a tapped row. onCreate builds the views and sends a request that marks the group read; a
 * delayed auto-refresh then fires the pull handler, which calls loadData(true). loadData fetches
 * one page, and its callback merges rows into items, advances page, records hasNext and redraws
 * through the adapter. Scroll callbacks set atListEnd when the last row is on screen and, once
 * scrolling stops, ask loadData for the next page. The adapter reads items, hasNext and
 * loadMoreView straight from the activity, and the idle flag lets one request run at a time.
 */
package com.prilavik.partner.message.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavik.android.framework.bean.MessageBox;
import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.android.framework.http.response.RawResponseHandler;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.util.UIUtils;
import com.prilavik.partner.view.common.CommonLoadMoreView;
import com.prilavik.partner.view.common.EmptyGuideCommonView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.scheme.UrlRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Message activities UI
 */
public class MessageActivitiesActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Rows asked for per request, sent as page_size.
     */
    private static final int PAGE_SIZE = 20;

    private PtrFrameLayout refreshLayout;
    private ListView listView;

    /**
     * Footer row shown below the items while more pages exist; loadData and its callbacks switch
     * it between loading, normal, blank and error modes.
     */
    private CommonLoadMoreView loadMoreView;
    private ActivitiesAdapter adapter;
    /**
     * Rows shown, in server order. It stays null until the first successful response, and both the
     * adapter and the scroll callbacks test it to tell "not loaded yet" from "loaded but empty".
     */
    private List<MessageBox.ObjectsBean> items;
    /**
     * Next page number to request. A refresh asks for page 1 and, once it succeeds, sets 2; every
     * other successful response advances it by one, so after two loads it is 3.
     */
    private int page = 1;
    /**
     * Set by onScroll when the last row is visible, then consumed and cleared by
     * onScrollStateChanged when scrolling stops.
     */
    private boolean atListEnd = false;
    /**
     * True when no list request is in flight; loadData clears it and both response callbacks set
     * it back, so overlapping pulls and scrolls start at most one request.
     */
    private boolean idle = true;
    /**
     * Taken from the meta of the last successful response; it decides whether the adapter adds the
     * footer row and whether reaching the end loads more.
     */
    private boolean hasNext = true;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_activities);
        initViews();
        // Runs once per creation, independently of the list requests.
        markGroupRead();
    }

    /**
     * 重置消息中心接口
     */
    private void markGroupRead() {
        // GET to the mark-as-read endpoint for the activities group; both handlers are empty, so
        // the screen never reacts to its outcome.
        HttpProxy.getInstance(getApplicationContext())
                .get()
                .url(HeMaAPIConst.MESSAGE_BOX_TO_READ)
                .addParam("group_id", "activities")
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int status, String response) {

                    }

                    @Override
                    public void onFailure(int code, String desc) {

                    }
                });
    }

    private void initViews() {

        // One instance is kept for the life of the screen, and the adapter hands back this same
        // view as the footer row each time.
        loadMoreView = new CommonLoadMoreView(getBaseContext());
        refreshLayout = (PtrFrameLayout) findViewById(R.id.message_ptr_frame);
        listView = (ListView) findViewById(R.id.message_list_view);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        adapter = new ActivitiesAdapter(getBaseContext());
        listView.setAdapter(adapter);
        // Every pull, manual or automatic, reloads through loadData(true).
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        findViewById(R.id.back).setOnClickListener(this);

        // Starts a refresh 300 ms after creation so the first page loads without the user pulling;
        // going through autoRefresh rather than calling loadData directly also shows the refresh
        // header.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false, 200);
            }
        }, 300);

    }

    private void loadData(final boolean refresh) {
        // A call made while a request is in flight is dropped, not queued.
        if (idle) {
            idle = false;
            // Only paging shows the footer's loading state; a refresh relies on the pull header
            // instead.
            if (!refresh) {
                loadMoreView.setLoadingMode();
            }

            // A refresh always asks for page 1 whatever page holds; paging asks for the stored
            // next page.
            HttpProxy.getInstance(getApplicationContext())
                    .get()
                    .url(HeMaAPIConst.MESSAGEBOX_GROUPLIST)
                    .addParam("page_size", String.valueOf(PAGE_SIZE))
                    .addParam("page_no", String.valueOf(refresh ? 1 : page))
                    .addParam("group_id", "activities")
                    .tag(this)
                    .enqueue(new GsonResponseHandler<MessageBox>() {
                        @Override
                        public void onSuccess(int status, MessageBox response) {
                            handleResult(status, response);
                        }

                        public void handleResult(int status, MessageBox response) {
                            // The first response is taken as is. After that, a non-empty response
                            // replaces the rows on refresh and is appended on paging, while an
                            // empty one clears the rows on refresh and leaves them unchanged on
                            // paging. Example: 20 rows shown and paging returns 20 more, so items
                            // holds 40.
                            if (items == null) {
                                items = response.getObjects();
                            } else if (response.getObjects() != null && response.getObjects().size() > 0) {
                                if (refresh) {
                                    items = response.getObjects();
                                } else {
                                    items.addAll(response.getObjects());
                                }
                            } else if (refresh) {
                                items = new ArrayList<>();
                            }
                            // A refresh counts from page 1 only once it succeeds, so a failed
                            // one keeps the page the rows shown reach.
                            page = (refresh ? 1 : page) + 1;
                            // Must be set before notifyDataSetChanged, because getCount and
                            // getItemViewType read it to decide whether position items.size() is
                            // the footer.
                            hasNext = response.getMeta().isHas_next();
                            adapter.notifyDataSetChanged();
                            // Ends the pull header whether the request came from a pull or from
                            // paging.
                            refreshLayout.refreshComplete();
                            if (hasNext) {
                                loadMoreView.setNormalMode();
                            } else {
                                loadMoreView.setBlankMode();
                            }
                            idle = true;
                        }

                        // Rows, page and hasNext stay as they were, so the next scroll to the end
                        // asks for the same page again; the footer switches to its error state.
                        @Override
                        public void onFailure(int code, String desc) {
                            idle = true;
                            refreshLayout.refreshComplete();
                            loadMoreView.setIoErrorMode();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Called on every scroll; once the adapter has created the empty guide and there are no rows,
     * it sizes that view to the list so the guide fills the screen, then updates it.
     */
    private void updateEmptyGuide() {
        if (adapter != null && adapter.emptyView != null && (items == null || items.isEmpty())) {
            UIUtils.INSTANCE.fitChildItemSizeSameAsParent(listView, adapter.emptyView);
            adapter.emptyView.update(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the load-more footer sits at position == items.size()
        if (items != null && items.size() > 0 && position < items.size()) {
            MessageBox.ObjectsBean object = items.get(position);
            if (object != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", object.getGroup_id());
                // Logs a click event tagged with the row's group id.
                MobclickAgent.onEvent(getActivity(), "clk_msg_p", map);

                // A row with an empty url is still logged but opens nothing.
                if (!TextUtils.isEmpty(object.getUrl())) {
                    UrlRouter.start(this, object.getUrl());
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts only after a first response has set items and the list has come to rest at
        // the end; atListEnd is cleared here so one stop triggers at most one request.
        if (items != null && scrollState == SCROLL_STATE_IDLE && atListEnd) {
            atListEnd = false;
            if (hasNext && idle) {
                loadData(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (items != null) {
            // The last row is visible when first plus visible equals total, and totalItemCount >
            // visibleItemCount keeps a list that fits on screen from paging. Example: 21 rows with
            // 8 visible from row 13 gives 13 + 8 = 21, so atListEnd becomes true.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && totalItemCount > visibleItemCount) {
                atListEnd = true;
            } else {
                atListEnd = false;
            }
            updateEmptyGuide();
        }
    }

    /**
     * Turns the activity's items into rows: a single placeholder or empty-guide row when there is
     * nothing to show, otherwise one row per item plus the shared footer while hasNext is true.
     */
    public class ActivitiesAdapter extends BaseAdapter {

        private static final int TYPE_NONE = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_LOADING = 2;
        private static final int TYPE_EMPTY = 3;
        private LayoutInflater inflater;
        /**
         * Created lazily by getView the first time a response leaves the list empty;
         * updateEmptyGuide reads it from the activity.
         */
        public EmptyGuideCommonView emptyView;

        public ActivitiesAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Example: 20 items with hasNext true gives 21 rows, the last being the footer; 20
            // items with hasNext false gives 20; null or empty items gives 1.
            int count = 1;
            if (items == null || items.isEmpty()) {
                count = 1;
            } else if (items != null && items.size() != 0) {
                count = items.size();
                if (hasNext) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for the single row shown with no items, 2 for the footer at position
            // items.size() and 1 for item rows; ListView passes a recycled view only to a row of
            // the same type.
            if (items == null || items.isEmpty()) {
                return TYPE_NONE; // empty view
            } else {
                if (items != null && position == items.size() && hasNext) {
                    return TYPE_LOADING; // Loading view
                } else {
                    return TYPE_ITEM;
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Before the first response the single row is a blank view. Once a response leaves
            // items empty, the row is the empty guide, reused across calls and reset to its
            // no-data type.
            if (items == null) {
                convertView = new View(getApplicationContext());
            } else if (items.isEmpty()) {
                if (emptyView == null) {
                    emptyView = new EmptyGuideCommonView(getApplicationContext());
                }
                emptyView.setGuideType(EmptyGuideCommonView.TYPE_NO_DATA);
                emptyView.update(true);
                convertView = emptyView;
            } else if (items != null && position == items.size() && hasNext) {
                // The footer is the activity's own loadMoreView, returned in place of convertView.
                convertView = loadMoreView;
            } else {
                convertView = getItemView(convertView, position);
            }

            return convertView;
        }

        /**
         * Inflates the item layout only when no recycled view is passed and caches its child views
         * in a ViewHolder tag; a recycled view is reused, and only its texts and image are bound
         * again.
         */
        private View getItemView(View convertView, int position) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_message_activities, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.message_notice_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.message_notice_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.message_notice_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.message_notice_time);
                holder.moreView = (RelativeLayout) convertView.findViewById(R.id.message_notice_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessageBox.ObjectsBean object = items.get(position);
            holder.titleView.setText(object.getTitle());
            holder.timeView.setText(object.getTimestamp());
            holder.contentView.setText(object.getSubtitle());
            // Called on every bind, so a recycled icon view is reloaded for the current row.
            ImageUtil.getInstance().load(holder.iconView, object.getPic());
            return convertView;
        }

        private final class ViewHolder {
            private ImageView iconView;
            private TextView titleView;
            private TextView contentView;
            private TextView timeView;
            private RelativeLayout moreView;
        }
    }
}
