/*
 * Shows a paged, pull-to-refresh list of members from the VIP list endpoint, each row showing a
 * name, join time, avatar and an optional tag. onCreate builds the views and marks the "invite"
 * message group read; a delayed auto-refresh then calls loadData(true) through the pull handler.
 * loadData keeps page as the next page to request: a refresh resets it to 1 before sending, and
 * each success increments it. Scroll callbacks detect the end of the list and load the next page
 * once scrolling stops, and idle allows one request at a time. The adapter reads items, hasNext
 * and loadMoreView directly from the activity.
 */
package com.prilavik.partner.message.invite;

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
import android.widget.TextView;

import com.prilavik.partner.bean.MyVip;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Message invite UI
 */
public class MessageInviteActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Rows asked for per request, sent as page_size.
     */
    private static final int PAGE_SIZE = 20;

    private PtrFrameLayout refreshLayout;
    private ListView listView;

    /**
     * Shared footer row; its mode shows loading, more available, no more, or a failed request.
     */
    private CommonLoadMoreView loadMoreView;
    private InviteAdapter adapter;
    /**
     * Null until the first successful response, which lets the adapter and the scroll callbacks
     * tell "not loaded yet" from "loaded but empty".
     */
    private List<MyVip.ObjectsBean> items;
    /**
     * Next page to request: set to 1 at the start of a refresh and incremented on each success, so
     * after a refresh and one paging load it is 3; a failure leaves it unchanged.
     */
    private int page = 1;
    /**
     * Raised by onScroll when the last row is on screen and cleared by onScrollStateChanged once
     * it acts on it.
     */
    private boolean atListEnd = false;
    /**
     * False while a list request is in flight; both response callbacks restore it, so only one
     * request runs at a time.
     */
    private boolean idle = true;
    /**
     * Copied from the meta of each successful response; controls the footer row and whether
     * reaching the end loads more.
     */
    private boolean hasNext = true;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_invite);
        initViews();
        markGroupRead();
    }

    /**
     * 重置消息中心接口
     */
    private void markGroupRead() {
        // GET to the mark-as-read endpoint with group_id "invite"; both handlers are empty, so the
        // result never changes the screen.
        HttpProxy.getInstance(getApplicationContext())
                .get()
                .url(HeMaAPIConst.MESSAGE_BOX_TO_READ)
                .addParam("group_id", "invite")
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

        // Single footer instance returned by the adapter for the row after the last item.
        loadMoreView = new CommonLoadMoreView(getBaseContext());
        refreshLayout = (PtrFrameLayout) findViewById(R.id.message_ptr_frame);
        listView = (ListView) findViewById(R.id.message_list_view);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        adapter = new InviteAdapter(getBaseContext());
        listView.setAdapter(adapter);
        // Each pull, including the automatic one below, calls loadData(true).
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        findViewById(R.id.back).setOnClickListener(this);

        // Triggers the pull handler 300 ms after creation, so the first page loads and the refresh
        // header shows without a user pull.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false, 200);
            }
        }, 300);

    }

    private void loadData(final boolean refresh) {
        // Calls made while a request is running are ignored rather than queued.
        if (idle) {
            idle = false;
            // A refresh restarts paging at page 1 before the request goes out; paging instead
            // shows the footer's loading state.
            if (refresh) {
                page = 1;
            } else {
                loadMoreView.setLoadingMode();
            }

            HttpProxy.getInstance(getApplicationContext())
                    .get()
                    .url(HeMaAPIConst.VIP_LIST)
                    .addParam("page_size", String.valueOf(PAGE_SIZE))
                    .addParam("page_no", String.valueOf(page))
                    .tag(this)
                    .enqueue(new GsonResponseHandler<MyVip>() {
                        @Override
                        public void onSuccess(int status, MyVip response) {
                            handleResult(status, response);
                        }

                        public void handleResult(int status, MyVip response) {
                            // The first response is taken whole. Later, a non-empty response
                            // replaces the rows on refresh and is appended on paging, while an
                            // empty one clears the rows only on refresh. Example: 40 rows shown
                            // and a refresh returns 20, so items holds those 20.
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
                            // Incremented on each success, including one that added no rows.
                            page++;
                            // Updated before notifyDataSetChanged because getCount and
                            // getItemViewType read it to place the footer.
                            hasNext = response.getMeta().isHas_next();
                            adapter.notifyDataSetChanged();
                            refreshLayout.refreshComplete();
                            if (hasNext) {
                                loadMoreView.setNormalMode();
                            } else {
                                loadMoreView.setBlankMode();
                            }
                            idle = true;
                        }

                        @Override
                        public void onFailure(int code, String desc) {
                            // Rows, page and hasNext are kept, so scrolling to the end again
                            // repeats the same page request; the footer switches to its error
                            // mode.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the load-more footer sits at position == items.size()
        if (items != null && items.size() > 0 && position < items.size()) {
            MyVip.ObjectsBean object = items.get(position);
            if (object != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The event type is always the fixed string "invite", and a tap does nothing
                // beyond logging it.
                map.put("type", "invite");
                MobclickAgent.onEvent(getActivity(), "clk_msg_p", map);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only after items is set and the list settles at the end; atListEnd is cleared
        // so one stop triggers at most one request.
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
            // True only when the last row is visible and the list is longer than the screen.
            // Example: 21 rows, 8 visible starting at row 13 gives 13 + 8 = 21, so paging is
            // armed.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && totalItemCount > visibleItemCount) {
                atListEnd = true;
            } else {
                atListEnd = false;
            }
            updateEmptyGuide();
        }
    }

    /**
     * Maps the activity's items to rows: one blank or empty-guide row when there is nothing to
     * show, otherwise one row per item plus the shared footer while hasNext is true.
     */
    public class InviteAdapter extends BaseAdapter {

        private static final int TYPE_NONE = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_LOADING = 2;
        private static final int TYPE_EMPTY = 3;
        private LayoutInflater inflater;
        /**
         * Built lazily by getView the first time a response leaves the list empty, and read by
         * updateEmptyGuide.
         */
        public EmptyGuideCommonView emptyView;

        public InviteAdapter(Context context) {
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
            // Type 0 for the lone row shown with no items, 2 for the footer at position
            // items.size(), 1 for member rows; ListView recycles views only between rows of the
            // same type.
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
            // Before the first response the lone row is a blank view; after a response leaves
            // items empty it is the empty guide, reused and reset to its no-data type.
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
                // The footer is the activity's loadMoreView, not a recycled view.
                convertView = loadMoreView;
            } else {
                convertView = getItemView(convertView, position);
            }

            return convertView;
        }

        /**
         * Inflates the member layout only when no recycled view is given and caches its children
         * in a ViewHolder tag; recycled views only get their content bound again.
         */
        private View getItemView(View convertView, int position) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_message_invite, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.message_notice_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.message_notice_title);
                holder.tagView = convertView.findViewById(R.id.message_notice_tag);
                holder.timeView = (TextView) convertView.findViewById(R.id.message_notice_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyVip.ObjectsBean object = items.get(position);
            // Shows the nick name, else the mobile with the characters at positions 3 to 6
            // replaced by four asterisks, so 12345678901 becomes 123****8901; a mobile shorter
            // than 7 characters makes substring throw, which the catch prints. With neither set
            // the name is empty.
            String name = "";
            try {
                if (!TextUtils.isEmpty(object.getNick_name())) {
                    name = object.getNick_name();
                } else if (!TextUtils.isEmpty(object.getMobile())) {
                    name = object.getMobile();
                    name = name.substring(0, 3) + "****" + name.substring(7, name.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.nameView.setText(name);
            holder.timeView.setText("注册时间 " + object.getJoin_time());
            // Passes the default avatar drawable for both drawable arguments of loadHolder.
            ImageUtil.getInstance().loadHolder(holder.avatarView, object.getAvatar(), R.drawable.icon_default_avatar, R.drawable.icon_default_avatar);
            // Visibility is set on every bind because convertView may come from a row whose tag
            // was shown.
            if (object.isIs_dianzhu()) {
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            return convertView;
        }

        private final class ViewHolder {
            private ImageView avatarView;
            private TextView nameView;
            private View tagView;
            private TextView timeView;
        }
    }

    /**
     * Runs on every scroll; once the empty guide exists and there are no rows, it sizes the guide
     * to the list so it fills the screen, then updates it.
     */
    private void updateEmptyGuide() {
        if (adapter != null && adapter.emptyView != null && (items == null || items.isEmpty())) {
            UIUtils.INSTANCE.fitChildItemSizeSameAsParent(listView, adapter.emptyView);
            adapter.emptyView.update(true);
        }
    }
}
