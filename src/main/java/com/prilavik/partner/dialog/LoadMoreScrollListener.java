/*
 * Asks a LoadMoreListener for more data when a linear list has scrolled to its last item, and
 * forwards each scroll made while not loading. The caller owns the loading flag. The listener
 * never sets it, so the caller must turn it on when a load starts, to stop repeated triggers, and
 * off when the load ends.
 */
package com.prilavik.partner.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private LoadMoreListener listener;
    private LinearLayoutManager layoutManager;
    private boolean loading;
    private boolean paging;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager, LoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public boolean getLoading() {
        return loading;
    }

    public void setPaging(boolean isPaging) {
        paging = isPaging;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // While loading, neither callback runs, onListScrolled included.
        if (loading) {
            return;
        }

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (paging) {
            // True once the last item is visible: first visible position 15 plus 5 visible items
            // reaches a total of 20.
            if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                // In paging mode, a list with one item or none never triggers a load.
                if (totalItemCount > 1 && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout())) {
                    listener.onLoadMore();
                }
            }
        } else {
            if (visibleItemCount + firstVisibleItem >= totalItemCount && (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout())) {
                listener.onLoadMore();
            }
        }
        listener.onListScrolled(recyclerView, dx, dy);
    }

    public interface LoadMoreListener {
        void onLoadMore();

        void onListScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
