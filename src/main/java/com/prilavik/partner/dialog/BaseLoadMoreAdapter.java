/*
 * Keeps a RecyclerView's rows in one list and marks the load-more footer as a trailing null entry.
 * The footer's look is picked at bind time from the loading, failed and no-more flags. Subclasses
 * bind the real rows through bindItem. The show and mark methods add or refresh the footer, and
 * the remove methods take it off and reset the flags. Most notifications are posted to the
 * application handler rather than sent at once, so any position they use is read when the runnable
 * runs, not when the method is called.
 */
package com.prilavik.partner.dialog;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.prilavik.partner.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_EXTRA = 2;
    /**
     * The three flags are read together in onBindViewHolder, where failed wins over noMore and
     * loading mode is the fallback when neither is set.
     */
    private boolean loading;
    private boolean failed;
    private boolean noMore;

    /**
     * Holds the data rows and, while a footer is shown, a null last entry; getItemCount reports
     * the size including that entry.
     */
    protected final List<T> items = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;

    public BaseLoadMoreAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addItems(final List<T> newItems) {
        // Off the main thread the rows are handed to it, so the list only changes where the
        // RecyclerView lays it out.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BaseApplication.handler.post(new Runnable() {
                @Override
                public void run() {
                    addItems(newItems);
                }
            });
            return;
        }
        items.addAll(newItems);

        // Notification is posted to the application handler, after the list has changed.
        BaseApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void clear() {
        items.clear();
    }

    /**
     * Does nothing on an empty list, so no end footer appears when there are no rows at all.
     */
    public void showNoMore() {
        // Any exception here is printed and swallowed, so flags set before it stay set.
        try {
            if (items.size() == 0) {
                return;
            }
            noMore = true;
            // a null entry acts as the footer placeholder
            items.add(null);

            BaseApplication.handler.post(new Runnable() {
                @Override
                public void run() {
                    // getItemCount is read when the runnable runs: three rows plus the new null
                    // give 4 - 1 = 3, the footer's index.
                    notifyItemInserted(getItemCount() - 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a footer without checking for one already at the end, and sets failed so the footer
     * binds in error mode.
     */
    public void showFailed() {
        try {
            failed = true;
            items.add(null);
            BaseApplication.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemInserted(getItemCount() - 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets loading before either branch, so the flag is on whether the footer is reused or newly
     * appended.
     */
    public void showLoading() {
        try {
            loading = true;
            // A footer left by a failed load turns back into the loading one, not a second row.
            if (failed && hasFooter()) {
                failed = false;
                BaseApplication.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(getItemCount() - 1, TYPE_FOOTER);
                    }
                });
                return;
            }
            items.add(null);
            BaseApplication.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemInserted(getItemCount() - 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends its notification at once instead of posting it, so it must be called where notifying
     * the adapter is allowed; it targets the last position, taken to be the footer.
     */
    public void markFailed() {
        try {
            failed = true;
            loading = false;
            // With a payload the footer rebinds in its own holder; several adapters share one
            // footer view, which a second holder for the change could not take.
            notifyItemChanged(getItemCount() - 1, TYPE_FOOTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFooter() {
        try {
            // The trailing null is the footer, whether loading, failed or no-more put it there.
            if (hasFooter()) {
                items.remove(items.size() - 1);
                // The count is read after the removal, so it equals the old footer index: five
                // entries with the footer at 4 leave four, and position 4 is reported removed.
                notifyItemRemoved(getItemCount());
                loading = false;
                failed = false;
                noMore = false;
            }
            // Loading is cleared even when no footer was found.
            loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like removeFooter, except the reported position is the one the caller passes, not the
     * count after removal.
     */
    public void removeFooterAt(int position) {
        try {
            if (hasFooter()) {
                items.remove(items.size() - 1);
                notifyItemRemoved(position);
                loading = false;
                failed = false;
                noMore = false;
            }
            loading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * False on an empty list; otherwise true only when the last entry is null.
     */
    private boolean hasFooter() {
        return items.size() > 0 && items.get(items.size() - 1) == null;
    }

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public boolean isNoMoreShown() {
        return noMore;
    }

    public boolean getFailed() {
        return failed;
    }

    public void setFailed(boolean isFail) {
        failed = isFail;
    }

    /**
     * Footer holders are told apart by their class, not by view type; every other holder goes to
     * bindItem with its raw adapter position, which is also its index in items.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
            if (failed) {
                loadMoreViewHolder.loadMoreView.setIoErrorMode();
            } else if (noMore){
                loadMoreViewHolder.loadMoreView.setEndMode();
            } else {
                loadMoreViewHolder.loadMoreView.setLoadingMode();
            }
        } else {
            bindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract void bindItem(@NonNull RecyclerView.ViewHolder holder, int position);
}
