package com.prilavik.partner.home.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Gives a grid's header (view type 0) and load-more footer (view type 2) the whole row, as
 * DealAdapter types them; other rows take the callback's span, or one.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;

    private RecyclerView.Adapter adapter;
    private int spanCount;
    private SpanSizeCallback spanSizeCallback;

    public HeaderSpanSizeLookup(RecyclerView.Adapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    public void setSpanSizeCallback(SpanSizeCallback spanSizeCallback) {
        this.spanSizeCallback = spanSizeCallback;
    }

    @Override
    public int getSpanSize(int position) {
        int type = adapter.getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return spanCount;
        }
        return spanSizeCallback == null ? 1 : spanSizeCallback.getSpanSize(position);
    }

    public interface SpanSizeCallback {
        int getSpanSize(int position);
    }
}
