/*
 * Builds a ViewPager over the list from initPageViews and makes it the content view. The adapter
 * reuses the same View objects, adding one to the container when it pages in and removing it when
 * it pages out, so each view has at most one parent at a time.
 */
package com.prilavik.partner;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.prilavik.partner.base.BaseActivity;

import java.util.List;

/**
 * Pages through the views that initPageViews gives; a tap on the last page calls goNextPage.
 */
public abstract class BaseGuideActivity extends BaseActivity {

    protected abstract List<View> initPageViews();

    protected abstract void goNextPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<View> pages = initPageViews();
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The pager's items are the page views themselves, so identity is the test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Only the last view gets the click listener: with three pages, index 2 calls goNextPage
        // when tapped. An empty list would fail here at index -1.
        pages.get(pages.size() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextPage();
            }
        });
        setContentView(pager);
    }
}
