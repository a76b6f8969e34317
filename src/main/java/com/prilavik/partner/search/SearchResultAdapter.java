/*
 * Fits the load-more adapter to a two-column deal grid: a null entry in items stands for the
 * footer row, which takes both columns and gets a load-more view, while each other entry is a deal
 * cell. bindItem fills the deal cells with picture, shop-type icon, price, sales count and coupon.
 */
package com.prilavik.partner.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prilavik.android.framework.bean.SearchResultBean.TbkItemGetResponseBean.ResultsBean.NTbkItemBean;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.dialog.BaseLoadMoreAdapter;
import com.prilavik.partner.dialog.LoadMoreViewHolder;
import com.prilavik.partner.home.DealViewHolder;
import com.prilavik.partner.util.IconSpanUtils;
import com.prilavik.partner.view.common.CommonLoadMoreView;

/**
 * Cells of the old search result grid: one item per cell, the load-more row (a null item) across
 * both columns.
 */
public class SearchResultAdapter extends BaseLoadMoreAdapter<NTbkItemBean> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    /**
     * Span count per position for a two-column grid: e.g. items [a, b, null] give 1, 1, 2, so the
     * footer fills a row of its own.
     */
    public int getSpanSize(int position) {
        return items.get(position) == null ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The same null test as getSpanSize chooses the view type, so span and layout agree.
        return items.get(position) == null ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new LoadMoreViewHolder(new CommonLoadMoreView(context));
        }
        return new DealViewHolder(inflater.inflate(R.layout.item_layout, parent, false));
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a DealViewHolder for every type other
        // than TYPE_FOOTER.
        DealViewHolder dealHolder = (DealViewHolder) holder;
        NTbkItemBean item = items.get(position);
        ImageUtil.getInstance().loadHolder(dealHolder.image, item.getPict_url(), R.drawable.bg_placeholder_square, R.drawable.bg_placeholder_square);
        // user_type 1 shows the Tmall icon; any other value shows the Taobao one.
        IconSpanUtils.setIconText(dealHolder.name, item.getUser_type() == 1 ? R.drawable.ic_tmail : R.drawable.ic_taobao, item.getTitle());
        // use_quan_price is formatted through the rmb string resource.
        dealHolder.price.setText(context.getString(R.string.rmb, item.use_quan_price));
        dealHolder.saleCount.setText(context.getString(R.string.sales_count, item.getVolume()));
        // The coupon view is set visible or gone on every bind, so a recycled cell never keeps a
        // badge from an earlier deal.
        if (!TextUtils.isEmpty(item.coupon_price)) {
            dealHolder.coupon.setText(context.getString(R.string.coupon, item.coupon_price));
            dealHolder.coupon.setVisibility(View.VISIBLE);
        } else {
            dealHolder.coupon.setVisibility(View.GONE);
        }
    }
}
