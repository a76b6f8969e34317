package com.prilavik.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilavik.library_common.b.Dispatcher;
import com.prilavik.partner.dialog.LoadMoreScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Base of the app's fragments, in the two forms its subclasses use: Java getLayoutId()/initViews()
 * and Kotlin getMainLayoutId()/initView(). It inflates the layout into rootView (mRootView is the
 * same view), wraps it in a pull-to-refresh layout when the fragment is refreshable, and lays a
 * loading spinner and an empty-list text over it.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected View mRootView;
    protected PtrFrameLayout refreshLayout;
    protected LoadMoreScrollListener scrollListener;
    /**
     * Paging state for subclasses: pages count from 1, and more pages are assumed until told
     * otherwise.
     */
    protected int pageNo = 1;
    protected boolean hasNext = true;
    protected boolean canLoadMore = true;

    private ProgressBar loadingView;
    private TextView emptyView;
    private Dispatcher dispatcher;

    protected int getLayoutId() {
        return getMainLayoutId();
    }

    protected int getMainLayoutId() {
        return 0;
    }

    protected void initViews() {
        initView();
    }

    protected void initView() {
    }

    protected boolean isRefreshable() {
        return needPullFresh();
    }

    protected boolean needPullFresh() {
        return false;
    }

    /**
     * Runs on a pull; fragments that reload from elsewhere too override onRefresh.
     */
    protected void refresh() {
        onRefresh();
    }

    protected void onRefresh() {
    }

    /**
     * True to have onLoadData run as soon as the views exist.
     */
    protected boolean isAutoRefresh() {
        return false;
    }

    protected void onLoadData() {
    }

    /**
     * True to reload through onRefresh each time the fragment is shown again.
     */
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getContext());
        // The frame is passed only for layout params; not attached, since the view may go into the
        // refresh layout instead.
        rootView = inflater.inflate(getLayoutId(), frame, false);
        mRootView = rootView;
        if (isRefreshable()) {
            // The library takes its content from XML children: onFinishInflate picks up this one.
            PtrClassicFrameLayout ptr = new PtrClassicFrameLayout(getContext()) {
                {
                    addView(rootView);
                    onFinishInflate();
                }
            };
            ptr.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Hides the empty text so it does not sit over the list while it reloads.
                    emptyView.setVisibility(View.GONE);
                    refresh();
                }
            });
            refreshLayout = ptr;
            frame.addView(ptr);
        } else {
            frame.addView(rootView);
        }
        // The spinner and empty text are added after the content, so they draw above it.
        loadingView = new ProgressBar(getContext());
        loadingView.setVisibility(View.GONE);
        frame.addView(loadingView, new FrameLayout.LayoutParams(dpToPx(40), dpToPx(40), Gravity.CENTER));
        emptyView = new TextView(getContext());
        emptyView.setText(R.string.empty_data);
        emptyView.setVisibility(View.GONE);
        frame.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Runs last so subclasses find rootView, refreshLayout and both overlays already in place.
        initViews();
        return frame;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isAutoRefresh()) {
            // Without isAutoRefresh, subclasses must start their first load themselves.
            onLoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only on show and hide transactions, not on first display; rootView
        // is null before onCreateView.
        if (!hidden && isLazyLoadEnabled() && rootView != null) {
            onRefresh();
        }
    }

    public void showLoading() {
        // The null checks let these be called before the view exists.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            // refreshLayout stays null when the fragment is not refreshable, so this does nothing
            // then.
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Told (onSuccess) when the fragment's view goes away, to end its loading state and requests.
     */
    protected void dispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dispatcher != null) {
            // onSuccess is used as a bare signal with no arguments.
            dispatcher.onSuccess();
        }
    }

    public int dpToPx(int dp) {
        // Unlike DensityUtil.dip2px this truncates: 40dp at density 1.33 gives 53.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
