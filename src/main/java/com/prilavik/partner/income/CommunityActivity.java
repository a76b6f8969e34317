/*
 * Loads the community document once in onCreate, turns its results into tab titles on the
 * TimeLineNavigator, and shows a StatisticsFragment for whichever tab is selected. The tabs field
 * is written in onSuccess and read by showTab, so the tab list must arrive before any selection
 * can be handled. An empty, null or failed response leaves the navigator without tabs and the
 * content area empty.
 */
package com.prilavik.partner.income;

import android.os.Bundle;
import android.view.View;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.main.PositionCallback;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.CommunityDoc;
import com.prilavik.partner.network.model.Tab;
import com.prilavik.partner.timeline.TimeLineNavigator;

import java.util.List;

/**
 * 我的伙伴: tabs from CommunityDoc, each showing a StatisticsFragment for its tab_id.
 */
public class CommunityActivity extends BaseActivity implements ResponseCallback<CommunityDoc>, View.OnClickListener {

    /**
     * Set only by onSuccess; showTab indexes it by the selected position, so it stays null until a
     * non-empty response arrives.
     */
    private List<Tab> tabs;
    private TimeLineNavigator tabsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        findViewById(R.id.back).setOnClickListener(this);
        tabsLayout = (TimeLineNavigator) findViewById(R.id.community_tabs);
        // Registered before the request is sent, so it is already in place whenever the response
        // binds the tabs.
        tabsLayout.setOnTabSelectedListener(new PositionCallback() {
            @Override
            public void onPosition(int position) {
                showTab(position);
            }
        });
        ApiClient.getInstance().getObject(ApiConst.Companion.getCOMMUNITY(), CommunityDoc.class, this);
    }

    @Override
    public void onSuccess(CommunityDoc doc) {
        // An empty or missing result keeps tabs null and binds nothing, so no tab can be selected.
        if (doc == null || doc.results == null || doc.results.isEmpty()) {
            return;
        }
        tabs = doc.results;
        // Selecting the first tab shows its list through the listener.
        tabsLayout.bindTabs(Tab.titles(tabs), 0);
    }

    @Override
    public void onFailure(String msg) {
    }

    /**
     * Each selection builds a new fragment that replaces the previous one, so switching back to a
     * tab loads it from scratch.
     */
    private void showTab(int index) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle args = new Bundle();
        // The tab's tab_id is the only argument the fragment gets; index comes from the navigator
        // and must be within tabs.
        args.putString("tab_id", tabs.get(index).tab_id);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the switch go through even when the selection lands after
        // the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.community_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
