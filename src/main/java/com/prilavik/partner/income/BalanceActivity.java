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
import com.prilavik.partner.network.model.BalanceDoc;
import com.prilavik.partner.network.model.Tab;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.util.AppUtils2;

import java.util.List;

/**
 * 余额明细: the BalanceDoc header and one RecordListFragment per tab; the shown list reports its
 * accumulated total through setAccumulativeInfo.
 */
public class BalanceActivity extends BaseActivity implements ResponseCallback<BalanceDoc>, View.OnClickListener {

    private List<Tab> tabs;
    private LinearLayout tabsLayout;
    private TextView accumulativeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        findViewById(R.id.back).setOnClickListener(this);
        tabsLayout = (LinearLayout) findViewById(R.id.balance_tabs);
        accumulativeText = (TextView) findViewById(R.id.balance_accumulative);
        ApiClient.getInstance().getObject(ApiConst.Companion.getBALANCE(), BalanceDoc.class, this);
    }

    @Override
    public void onSuccess(BalanceDoc doc) {
        if (doc == null || doc.results == null) {
            return;
        }
        BalanceDoc.BalanceData data = doc.results;
        ((TextView) findViewById(R.id.balance_title)).setText(data.title);
        ((TextView) findViewById(R.id.balance_notice)).setText(data.notice);
        if (data.header_info != null) {
            ((TextView) findViewById(R.id.balance_label)).setText(data.header_info.label);
            ((TextView) findViewById(R.id.balance_price)).setText(data.header_info.price_text);
            TextView button = (TextView) findViewById(R.id.balance_button);
            button.setText(data.header_info.button_title);
            button.setTag(data.header_info.button_url);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
        }
        if (data.account != null) {
            TextView account = (TextView) findViewById(R.id.balance_account);
            account.setText(data.account.title);
            account.setTag(data.account.url);
            account.setOnClickListener(this);
        }
        tabs = data.tab;
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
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

    /**
     * Replaces the list with a new RecordListFragment for the tab, so the total shown is that
     * tab's.
     */
    private void showTab(int index) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.common_golden : R.color.text_color_3));
        }
        accumulativeText.setText("");
        RecordListFragment fragment = new RecordListFragment();
        Bundle args = new Bundle();
        args.putString("tab_id", tabs.get(index).tab_id);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.balance_content, fragment).commitAllowingStateLoss();
    }

    public void setAccumulativeInfo(String info) {
        accumulativeText.setText(info);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getTag() instanceof Integer) {
            showTab((Integer) v.getTag());
        } else if (v.getTag() != null) {
            UrlRouter.start(this, (String) v.getTag());
        }
    }
}
