/*
 * Shows a paged, pull-to-refresh list of the user's VIP members and lets the user share a VIP
 * invitation. A count passed in the launching intent decides whether a header showing that count
 * is added, and the server's count later replaces it. Refreshing and scrolling to the end both go
 * through loadVipList, which fetches one page, merges it into the shared vipList and sets
 * hasNextPage. The inner adapter reads those same fields to choose between an empty-state row,
 * member rows and a trailing load-more footer. The canLoadMore flag lets only one request run at a
 * time.
 */
package com.prilavik.partner.partnerinfo.vip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.prilavik.android.framework.bean.ShareBean;
import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.util.UIUtils;
import com.prilavik.partner.view.common.CommonLoadMoreView;
import com.prilavik.partner.view.common.EmptyGuideCommonView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.prilavik.partner.HeMaPartnerApplication;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.share.ShareUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetTextI18n")
public class ViplistActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * Sent as page_size on every request; the server's has_next flag, not this size, decides when
     * paging stops.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 1-based page to request next: reset to 1 on refresh and advanced after each successful
     * response, so after a refresh loads page 1 the next scroll to the end asks for page 2.
     */
    private int pageNo = 1;

    private VipListAdapter adapter;
    private PtrFrameLayout refreshLayout;
    private CommonLoadMoreView loadMoreView;

    private ListView listView;
    /**
     * Stays null until the first successful response, which lets the scroll listeners and getView
     * tell "not loaded yet" from "loaded but empty".
     */
    private List<MyVip.ObjectsBean> vipList;
    /**
     * Set by onScroll when the last row is on screen and consumed by onScrollStateChanged once
     * scrolling stops.
     */
    private boolean scrolledToEnd = false;
    /**
     * Guards against overlapping requests: cleared when a request starts, and set again on a
     * success with status 200 or on a failure.
     */
    private boolean canLoadMore = true;
    /**
     * Mirrors the server's has_next flag; while it is true the adapter appends the load-more
     * footer row and reaching the end may fetch another page.
     */
    private boolean hasNextPage = true;

    private TextView vipNumView;
    private View headerView;

    /**
     * -1 means no usable count came in the intent, and in that case no header is added.
     */
    private int vipNum = -1;
    private View inviteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_list);
        // Must run before initViews, which reads vipNum to decide whether to add the header.
        readVipNumExtra();
        initViews();
    }

    private void initViews() {
        loadMoreView = new CommonLoadMoreView(getBaseContext());
        refreshLayout = (PtrFrameLayout) findViewById(R.id.message_ptr_frame);

        listView = (ListView) findViewById(R.id.message_list_view);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        adapter = new VipListAdapter(getBaseContext());
        // Inflated every time but attached only when a count was given, and addHeaderView is
        // called before setAdapter.
        headerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.header_vip_list, null);
        if (vipNum != -1) {
            listView.addHeaderView(headerView);
            vipNumView = (TextView) headerView.findViewById(R.id.vip_num_tv);
            // Reads "You have N VIPs".
            vipNumView.setText("你有" + vipNum + "位VIP");
        }

        inviteView = findViewById(R.id.invite_vip);
        inviteView.setOnClickListener(this);
        listView.setAdapter(adapter);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadVipList(true);
            }
        });
        findViewById(R.id.back).setOnClickListener(this);
        // Delayed until the layout is in place; autoRefresh fires the handler above, which loads
        // page 1.
        HeMaPartnerApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false, 200);
            }
        }, 300);
    }

    /**
     * With refresh true it restarts from page 1 and replaces the list; with false it fetches
     * pageNo and appends, and the footer shows its loading state meanwhile.
     */
    private void loadVipList(final boolean refresh) {

        // A call made while a request is in flight is dropped rather than queued.
        if (!canLoadMore){
            return;
        } else {
            canLoadMore = false;
        }

        if (refresh) {
            pageNo = 1;
        } else {
            loadMoreView.setLoadingMode();
        }

        HttpProxy.getInstance(getApplicationContext()).get().url(HeMaAPIConst.VIP_LIST)
                .addParam("page_size", String.valueOf(PAGE_SIZE))
                .addParam("page_no", String.valueOf(pageNo))
                .tag(this)
                .enqueue(new GsonResponseHandler<MyVip>() {
                    @Override
                    public void onSuccess(int statusCode, MyVip response) {
                        handleVipList(statusCode, response);
                    }

                    public void handleVipList(int statusCode, MyVip response) {
                        if (200 == statusCode) {
                            // The header with the count only exists when a count was passed in
                            if (vipNumView != null) {
                                vipNumView.setText("你有" + response.getVip_num() + "位VIP");
                            }
                            // The first response is taken as is and may be null. Later non-empty
                            // pages replace the list on refresh or are appended on load-more. An
                            // empty page on refresh clears the list, while an empty page on
                            // load-more leaves it unchanged.
                            if (vipList == null) {
                                vipList = response.getObjects();
                            } else if (response.getObjects() != null && response.getObjects().size() > 0) {
                                if (refresh) {
                                    vipList = response.getObjects();
                                } else {
                                    vipList.addAll(response.getObjects());
                                }
                            } else if (refresh) {
                                vipList = new ArrayList<>();
                            }
                            // Advanced even when the page was empty; for example, a refresh loads
                            // page 1 and leaves pageNo at 2.
                            pageNo++;
                            hasNextPage = response.getMeta().isHas_next();
                            adapter.notifyDataSetChanged();
                            refreshLayout.refreshComplete();
                            // The footer shows its normal state while more pages remain and its
                            // blank state otherwise.
                            if (hasNextPage) {
                                loadMoreView.setNormalMode();
                            } else {
                                loadMoreView.setBlankMode();
                            }
                            canLoadMore = true;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String rawJsonData) {
                        // Re-enables loading so the user can retry by refreshing or by scrolling
                        // to the end again.
                        canLoadMore = true;
                        refreshLayout.refreshComplete();
                        loadMoreView.setIoErrorMode();
                    }
                });
    }

    private void readVipNumExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A missing extra gives null and a non-numeric one throws NumberFormatException;
                // both land in the catch and leave -1.
                vipNum = Integer.valueOf(intent.getStringExtra("vip_num"));
            } catch (Exception e) {
                vipNum = -1;
            }
        }
    }

    private void shareInvite() {
        ShareBean shareBean = new ShareBean();
        shareBean.type = "vip";
        ShareUtil.share(this, shareBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.invite_vip:
                shareInvite();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Loads the next page only when scrolling comes to rest at the end, a next page exists and no
     * request is running; the flag is cleared first, so one stop triggers at most one load.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null == vipList){
            return;
        }

        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            if (scrolledToEnd) {
                scrolledToEnd = false;
                if (hasNextPage){
                    if (canLoadMore) {
                        loadVipList(false);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Before the first response nothing is tracked and the empty view is left alone.
        if (null == vipList){
            return;
        }

        // The end counts only when the last row is visible and the rows overflow the screen. With
        // 21 rows, first visible 12 and 9 visible, 12 + 9 == 21 and 21 > 9, so scrolledToEnd is
        // set; a list whose 5 rows all fit on screen leaves it false. The totals include the
        // header and footer rows.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (totalItemCount > 0 && totalItemCount > visibleItemCount) {
                scrolledToEnd = true;
            } else {
                scrolledToEnd = false;
            }
        } else {
            scrolledToEnd = false;
        }

        // Runs on every scroll callback, so the empty view keeps the list's current size.
        updateEmptyView();
    }

    /**
     * Acts only once getView has created the empty view and the loaded list is empty; it then
     * stretches that view to fill the ListView and refreshes it.
     */
    private void updateEmptyView() {
        if (null == adapter || null == adapter.emptyView){
            return;
        }
        if (null != vipList && !vipList.isEmpty()){
            return;
        }
        UIUtils.INSTANCE.fitChildItemSizeSameAsParent(listView, adapter.emptyView);
        adapter.emptyView.update(true);
    }

    /**
     * Reads the activity's vipList, hasNextPage and loadMoreView instead of holding data of its
     * own, so notifyDataSetChanged after those fields change is what updates the screen.
     */
    public class VipListAdapter extends BaseAdapter {

        private static final int TYPE_EMPTY = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;
        private static final int TYPE_EXTRA = 3;

        /**
         * Created lazily in getView the first time the loaded list is empty and reused afterwards;
         * it is public so updateEmptyView can resize it.
         */
        public EmptyGuideCommonView emptyView;
        private LayoutInflater inflater;

        public VipListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            int count;

            // A null or empty list still yields one row for the placeholder or empty view.
            // Otherwise there is one row per member plus one footer while hasNextPage; for
            // example, 20 members with more to come give 21 rows, and row 20 is the footer.
            if (vipList == null || vipList.isEmpty()) {
                count = 1;
            } else {
                count = vipList.size();
                if (hasNextPage) {
                    count++;
                }
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            return vipList.get(position);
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
            // Checks the cases in the same order as getCount and getView, so each position's type
            // matches the view returned for it; the footer sits at index vipList.size().
            if (vipList == null || vipList.isEmpty()) {
                return TYPE_EMPTY;
            } else if (vipList != null && position == vipList.size() && hasNextPage) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A null list means no response has arrived yet, so a blank view fills the single row
            // that getCount reports.
            if (vipList == null) {
                view = new View(getApplicationContext());
            } else if (vipList.isEmpty()) {
                if (emptyView == null) {
                    emptyView = new EmptyGuideCommonView(getApplicationContext());
                }
                emptyView.setGuideType(EmptyGuideCommonView.TYPE_NO_DATA);
                emptyView.update(true);
                view = emptyView;
            } else if (vipList != null && position == vipList.size() && hasNextPage) {
                // The activity's one loadMoreView instance is returned here, so the mode set in
                // loadVipList shows in the footer.
                view = loadMoreView;
            } else {
                view = bindItemView(convertView, position);
            }
            return view;
        }

        /**
         * Reuses a recycled row and its ViewHolder when one is given, so findViewById runs only
         * when a row is first inflated.
         */
        private View bindItemView(View convertView, int position) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_viplist, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.viplist_item_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.viplist_item_name);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.viplist_item_time);
                holder.noticeTag = convertView.findViewById(R.id.message_notice_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only positions below the list size reach this point, because position size is the
            // footer whenever getCount includes it.
            MyVip.ObjectsBean vipItem = vipList.get(position);
            String name = "";
            try {
                // The name falls back from the nickname to a masked mobile number, and then to an
                // empty string when both are empty.
                if (!TextUtils.isEmpty(vipItem.getNick_name())) {
                    name = vipItem.getNick_name();
                } else if (!TextUtils.isEmpty(vipItem.getMobile())) {
                    String mobile = vipItem.getMobile();
                    name = mobile;
                    // Mask the middle digits; a too short number is shown as it is
                    String prefix = mobile.substring(0, 3);
                    // An 11-digit number such as 12345678901 keeps its first three and last four
                    // digits, giving 123****8901, while a 7-character number becomes 123****.
                    String suffix = mobile.substring(7, mobile.length());
                    name = prefix + "****" + suffix;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.nameView.setText(name);
            holder.timeView.setText(vipItem.getJoin_time());
            ImageUtil.getInstance().loadHolder(holder.avatarView, vipItem.getAvatar(),
                    R.drawable.icon_default_avatar,
                    R.drawable.icon_default_avatar);
            // The tag is shown only for members whose is_dianzhu flag is set; visibility is set
            // both ways because rows are recycled.
            if (vipItem.isIs_dianzhu()) {
                holder.noticeTag.setVisibility(View.VISIBLE);
            } else {
                holder.noticeTag.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches a row's child views in the row's tag.
         */
        private final class ViewHolder {
            private ImageView avatarView;
            private TextView nameView;
            private TextView timeView;
            private View noticeTag;
        }
    }
}
