/*
 * Wraps a footer row whose item view must be a CommonLoadMoreView, which BaseLoadMoreAdapter
 * switches between modes.
 */
package com.prilavik.partner.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilavik.partner.view.common.CommonLoadMoreView;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public CommonLoadMoreView loadMoreView;

    public LoadMoreViewHolder(View v) {
        super(v);
        loadMoreView = (CommonLoadMoreView) v;
    }
}
