/*
 * Builds a two-page pager of share lists for one material under a tab strip whose labels carry one
 * count per page. The pager and the tab strip drive each other: swiping to a page selects its tab,
 * and tapping a tab moves the pager. updateTabCount stores a count in the shared counts array and
 * rebinds both labels from it. getTabId and getMaterialId read the extras the screen was started
 * with.
 */
package com.prilavik.partner.timeline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.main.PositionCallback;

/**
 * Share analytics of one material: tab 0 lists who shared it, tab 1 who did not, each an
 * AnalyticsListFragment ("send" 0 and 1). Started with the extras "tab_id" and "material_id".
 */
public class AnalyticsActivity extends BaseActivity {
    /**
     * One count per page, indexed by page. Its length also sets the pager's page count, so the
     * labels and the pages both stay at two.
     */
    private final int[] counts = new int[2];
    private TimeLineNavigator tabs;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager = (ViewPager) findViewById(R.id.analytics_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("send", position);
                Fragment fragment = new AnalyticsListFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return counts.length;
            }
        });
        // This listener reads tabs only when a page is selected, and tabs is assigned below before
        // that can happen.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.selectTab(position);
            }
        });
        tabs = (TimeLineNavigator) findViewById(R.id.analytics_tabs);
        tabs.setOnTabSelectedListener(new PositionCallback() {
            @Override
            public void onPosition(int index) {
                pager.setCurrentItem(index);
            }
        });
        // Runs last because it needs both tabs and pager. It binds the first labels with both
        // counts at zero.
        updateTabCount(0, 0);
    }

    public String getTabId() {
        return getIntent().getStringExtra("tab_id");
    }

    public int getMaterialId() {
        // Gives 0 when the extra is absent.
        return getIntent().getIntExtra("material_id", 0);
    }

    /**
     * tab must be 0 or 1, the index into counts. For example, updateTabCount(1, 5) keeps
     * counts[0], sets counts[1] to 5 and rebinds both labels.
     */
    public void updateTabCount(int tab, int count) {
        counts[tab] = count;
        tabs.bindTabs(new String[]{getString(R.string.analytics_tab_sent, counts[0]), getString(R.string.analytics_tab_unsent, counts[1])}, -1);
        // Reselects the pager's current page so that the highlighted tab matches the shown list
        // after the labels are rebound.
        tabs.selectTab(pager.getCurrentItem());
    }
}
