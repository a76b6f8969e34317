package com.prilavik.partner.home.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Gives a grid's header (view type 0) and load-more footer (view type 2) the whole row, as
 * DealAdapter types them; every other row takes one span.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    /**
     * These two values must match DealAdapter's view types. If they differ, the header or footer
     * falls back to a single cell.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 2;

    private RecyclerView.Adapter adapter;
    private int spanCount;

    public HeaderSpanSizeLookup(RecyclerView.Adapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        int type = adapter.getItemViewType(position);
        // With spanCount 2, the header and footer take 2 spans and each deal takes 1, so deals sit
        // two to a row.
        return type == TYPE_HEADER || type == TYPE_FOOTER ? spanCount : 1;
    }
}
