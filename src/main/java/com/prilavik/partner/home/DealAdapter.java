/*
 * RecyclerView adapter for deal cards, with an optional header view at position 0 and load-more
 * rows for null items. When a header is present, each adapter position is shifted by one to index
 * items. getItemViewType returns 0 for the header, 1 for a deal and 2 for a null item, matching
 * the three holder kinds built in onCreateViewHolder. bindItem fills a card's image, title with
 * platform icon, price, earn or save amount depending on login, sales count and coupon. It also
 * tags the card with its Deal for the shared click listener, which routes to the deal url.
 */
package com.prilavik.partner.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.library_common.constant.AnalyticsConst;
import com.prilavik.partner.R;
import com.prilavik.partner.analytics.EventTracker;
import com.prilavik.partner.dialog.BaseLoadMoreAdapter;
import com.prilavik.partner.dialog.LoadMoreViewHolder;
import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.network.model.Deal;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.util.AppUtils2;
import com.prilavik.partner.util.IconSpanUtils;
import com.prilavik.partner.util.UserInfo;
import com.prilavik.partner.view.common.CommonLoadMoreView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * adapter for display deals
 */

public class DealAdapter extends BaseLoadMoreAdapter<Deal> {

    private int imageSize;
    private View headerView;

    public DealAdapter(Context context) {
        super(context);
        // Image height is half the screen width minus 8 dp. For example, 1080 px wide at density 3
        // gives 540 - 24 = 516 px.
        imageSize = context.getResources().getDisplayMetrics().widthPixels/2 - AppUtils2.dpToPx(context, 8);
    }
    public DealAdapter(Context context, View headerView) {
        this(context);
        this.headerView = headerView;
    }

    DealAdapter(Context context, String categoryId, SortTabLayout.OnSortSelectListener listener){
        // Chains with a null header, then builds the CategoryHeadLayout here because that needs
        // the category id and sort listener.
        this(context, null);

        // No load-done callback is passed to the header in this path.
        headerView = new CategoryHeadLayout(context, categoryId, null);
        ((CategoryHeadLayout)headerView).setOnSortSelectListener(listener);
        ((CategoryHeadLayout)headerView).setCategoryId(categoryId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            // The same headerView instance backs the header holder.
            viewHolder = new TitleViewHolder(headerView);
        } else if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.item_layout, parent, false);
            viewHolder = new DealViewHolder(itemView);
        } else {
            viewHolder = new LoadMoreViewHolder(new CommonLoadMoreView(context));
        }
        return viewHolder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The header row has nothing to bind.
        if (headerView != null && position == 0) {
            return;
        }

        DealViewHolder dealHolder = (DealViewHolder) holder;
        // With a header, position 1 maps to items[0].
        Deal deal = items.get(headerView != null ? position -1 : position);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dealHolder.image.getLayoutParams();
        // Params are changed only when the height differs, so recycled holders that were already
        // sized keep theirs.
        if(lp.height != imageSize) {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = imageSize;
        }

        ImageUtil.getInstance().loadHolder(dealHolder.image, deal.pic_url,
                R.drawable.bg_placeholder_square, R.drawable.bg_placeholder_square);

        // user_type 1 picks one platform icon; any other value picks the other.
        int icon = deal.user_type == 1 ? R.drawable.ic_tmail : R.drawable.ic_taobao;
        IconSpanUtils.setIconText(dealHolder.name, icon, deal.title);

        dealHolder.price.setText(context.getString(R.string.rmb, String.valueOf(deal.use_quan_price)));

        int drawableLeft = R.drawable.ic_zhekoujia;
        if (!TextUtils.isEmpty(deal.coupon_info)) {
            drawableLeft = R.drawable.ic_quanhoujia;
        }

        dealHolder.price.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,0,0,0);

        // Logged-in users see zhuan_price with one label; everyone else sees coupon_price with
        // another.
        if(UserInfo.INSTANCE.isLoggedIn()){
            // Shown only when the string parses to a value above zero; a non-numeric string throws
            // NumberFormatException.
            if (deal.zhuan_price != null && !TextUtils.isEmpty(deal.zhuan_price) && Float.compare(Float.parseFloat(deal.zhuan_price), 0f) > 0) {
                dealHolder.earn.setText(deal.zhuan_price);
                dealHolder.earn.setVisibility(View.VISIBLE);
                dealHolder.earnLabel.setText("赚");
                dealHolder.earnLabel.setVisibility(View.VISIBLE);
            } else {
                dealHolder.earn.setVisibility(View.GONE);
                dealHolder.earnLabel.setVisibility(View.GONE);
            }
        } else{
            if (deal.coupon_price != null && !TextUtils.isEmpty(deal.coupon_price) && Float.compare(Float.parseFloat(deal.coupon_price), 0f) > 0) {
                dealHolder.earn.setText(deal.coupon_price);
                dealHolder.earn.setVisibility(View.VISIBLE);
                dealHolder.earnLabel.setText("省");
                dealHolder.earnLabel.setVisibility(View.VISIBLE);

            } else {
                dealHolder.earn.setVisibility(View.GONE);
                dealHolder.earnLabel.setVisibility(View.GONE);
            }
        }

        dealHolder.saleCount.setText(context.getString(R.string.sales_count, deal.volume));

        // The coupon badge rounds coupon_price to a whole number with %.0f, so "5.5" becomes "6".
        // Empty or null strings hide it.
        if (!TextUtils.isEmpty(deal.coupon_price) && Float.compare(Float.parseFloat(deal.coupon_price), 0f) > 0) {
            dealHolder.coupon.setText(context.getString(R.string.coupon, String.format("%.0f",  Float.parseFloat(deal.coupon_price))));
            dealHolder.coupon.setVisibility(View.VISIBLE);
        } else {
            dealHolder.coupon.setVisibility(View.GONE);
        }

        // The listener reads the Deal back from this tag.
        holder.itemView.setTag(deal);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    /**
     * One listener is shared by every card and finds its deal through the view tag.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Untagged views are ignored, and the trace exit is still called so enter and exit
            // stay paired.
            if (null == v.getTag()){
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The click is tracked only when the card sits in MainActivity.
            if(v.getContext() instanceof MainActivity){
                EventTracker.track(AnalyticsConst.Companion.getHOME_CLK_ITEM());
            }
            Deal deal = (Deal) v.getTag();
            // A deal with an empty url does nothing on click.
            if (!TextUtils.isEmpty(deal.url)) {
                UrlRouter.start(context, deal.url);
            }
            NBSEventTraceEngine.onClickEventExit();

        }
    };

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            // A null item marks the load-more row, view type 2.
            return items.get(position) == null ? 2 : 1;
        } else {
            return position == 0 ? 0 : (items.get(position-1) == null ? 2 : 1);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, when there is one.
        return items.size() + (headerView == null ? 0 : 1);
    }

    public CategoryHeadLayout getHeaderLayout() {
        // Returns null when there is no header. It throws ClassCastException if the header passed
        // in is some other view type.
        return (CategoryHeadLayout) headerView;
    }
}
