package com.prilavik.partner.income;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.CommunityDoc;
import com.prilavik.partner.network.model.Tab;
import com.prilavik.partner.util.AppUtils2;

import java.util.List;

/**
 * 我的伙伴: tabs from CommunityDoc, each showing a StatisticsFragment for its tab_id.
 */
public class CommunityActivity extends BaseActivity implements ResponseCallback<CommunityDoc>, View.OnClickListener {

    private List<Tab> tabs;
    private LinearLayout tabsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        findViewById(R.id.back).setOnClickListener(this);
        tabsLayout = (LinearLayout) findViewById(R.id.community_tabs);
        ApiClient.getInstance().getObject(ApiConst.Companion.getCOMMUNITY(), CommunityDoc.class, this);
    }

    @Override
    public void onSuccess(CommunityDoc doc) {
        if (doc == null || doc.results == null || doc.results.isEmpty()) {
            return;
        }
        tabs = doc.results;
        tabsLayout.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tabView = AppUtils2.createTextView(this, tabs.get(i).title, getResources().getColor(R.color.text_color_3), 14);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTag(i);
            tabView.setOnClickListener(this);
            tabsLayout.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        showTab(0);
    }

    @Override
    public void onFailure(String msg) {
    }

    private void showTab(int index) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.common_golden : R.color.text_color_3));
        }
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle args = new Bundle();
        args.putString("tab_id", tabs.get(index).tab_id);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.community_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            showTab((Integer) v.getTag());
        }
    }
}
