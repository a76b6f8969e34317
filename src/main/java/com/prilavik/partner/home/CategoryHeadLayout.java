/*
 * Vertical header that stacks a HomeHeaderView above a SortTabLayout for one category. The
 * constructor builds both children and hands the load-done callback to the header view.
 * setCategoryId stores the id and triggers both header loads; reloadHeader repeats those loads
 * from the stored id, so it should follow a setCategoryId call. For "zonghe", page data is loaded
 * under "home" while category data still gets the real id, and the sort row is given zero height.
 */
package com.prilavik.partner.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import com.prilavik.library_common.b.Dispatcher;
import com.prilavik.partner.home.view.HomeHeaderView;
import com.prilavik.partner.util.AppUtils2;

/**
 * 分区页顶部布局
 */

@SuppressLint("ViewConstructor")
public class CategoryHeadLayout extends LinearLayout {

    private SortTabLayout sortLayout;
    private HomeHeaderView headerView;
    private String categoryId;
    /**
     * Read only during construction to size the sort row; it must be non-null because equals is
     * called on it.
     */
    private String initialCategoryId;
    private Dispatcher loadDoneCallback;

    public CategoryHeadLayout(Context context, String categoryId, Dispatcher loadDoneCallback) {
        super(context);
        this.initialCategoryId = categoryId;
        this.loadDoneCallback = loadDoneCallback;
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);

        headerView = new HomeHeaderView(getContext());
        headerView.setCallBackLoadDone(loadDoneCallback);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        sortLayout = new SortTabLayout(getContext());
        // The sort row is 0 dp tall for "zonghe", which hides it, and 40 dp for any other
        // category.
        addView(sortLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
                AppUtils2.dpToPx(getContext(), initialCategoryId.equals("zonghe") ? 0 : 40)));
    }

    public void setOnSortSelectListener(SortTabLayout.OnSortSelectListener listener) {
        this.sortLayout.setOnSortSelectListener(listener);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        // "zonghe" uses the home page's header data
        if ("zonghe".equals(categoryId)) {
            // This reassigns only the parameter, so the field still holds "zonghe" for the
            // category load below.
            categoryId = "home";
        }
        headerView.loadPageData(categoryId);
        // Uses the field, so category data is requested with the unmapped id even when page data
        // used "home".
        headerView.loadCategoryData(this.categoryId);
    }

    public void reloadHeader(){
        // "zonghe" uses the home page's header data
        String categoryId = "";
        if ("zonghe".equals(this.categoryId)) {
            categoryId = "home";
        }else {
            categoryId = this.categoryId;
        }

        headerView.loadPageData(categoryId);
        // Same split as setCategoryId: page data may use "home", but category data uses the stored
        // id.
        headerView.loadCategoryData(this.categoryId);
    }

    public SortTabLayout getSortLayout() {
        return sortLayout;
    }

}
