/*
 * Fills the balance screen from a BALANCE request: title, notice, header price with an optional
 * button, an optional account link, and then the tab bar. Choosing a tab replaces the content with
 * a RecordListFragment for that tab's tab_id. Links are stored as view tags and opened by onClick
 * through UrlRouter.
 */
package com.prilavik.partner.income;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.main.PositionCallback;
import com.prilavik.partner.network.ApiClient;
import com.prilavik.partner.network.ResponseCallback;
import com.prilavik.partner.network.model.BalanceDoc;
import com.prilavik.partner.network.model.Tab;
import com.prilavik.partner.timeline.TimeLineNavigator;
import com.prilavik.partner.scheme.UrlRouter;

import java.util.List;

/**
 * 余额明细: the BalanceDoc header and one RecordListFragment per tab; the shown list reports its
 * accumulated total through setAccumulativeInfo.
 */
public class BalanceActivity extends BaseActivity implements ResponseCallback<BalanceDoc>, View.OnClickListener {

    /**
     * Set only in onSuccess, before bindTabs, so showTab can index it when a selection arrives.
     */
    private List<Tab> tabs;
    private TimeLineNavigator tabsLayout;
    private TextView accumulativeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        findViewById(R.id.back).setOnClickListener(this);
        tabsLayout = (TimeLineNavigator) findViewById(R.id.balance_tabs);
        tabsLayout.setOnTabSelectedListener(new PositionCallback() {
            @Override
            public void onPosition(int position) {
                showTab(position);
            }
        });
        accumulativeText = (TextView) findViewById(R.id.balance_accumulative);
        // Until the answer arrives the views stay as the layout defines them, and a failure leaves
        // them that way.
        ApiClient.getInstance().getObject(ApiConst.Companion.getBALANCE(), BalanceDoc.class, this);
    }

    @Override
    public void onSuccess(BalanceDoc doc) {
        // An empty answer leaves the screen as laid out and creates no tabs.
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
            // The url rides in the view tag; onClick opens any tagged view other than back.
            button.setTag(data.header_info.button_url);
            button.setOnClickListener(this);
            // The button is made visible only when header_info is present.
            button.setVisibility(View.VISIBLE);
        }
        if (data.account != null) {
            TextView account = (TextView) findViewById(R.id.balance_account);
            account.setText(data.account.title);
            account.setTag(data.account.url);
            account.setOnClickListener(this);
        }
        tabs = data.tab;
        // With no tabs nothing is bound, and no list fragment is created here.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        // Selecting the first tab shows its list through the listener.
        tabsLayout.bindTabs(Tab.titles(tabs), 0);
    }

    @Override
    public void onFailure(String msg) {
    }

    /**
     * Replaces the list with a new RecordListFragment for the tab, so the total shown is that
     * tab's.
     */
    private void showTab(int index) {
        // Cleared first, so the previous tab's total does not show while the new list loads.
        accumulativeText.setText("");
        RecordListFragment fragment = new RecordListFragment();
        Bundle args = new Bundle();
        // tab_id is the only argument the list fragment receives.
        args.putString("tab_id", tabs.get(index).tab_id);
        fragment.setArguments(args);
        // replace drops the previous list fragment; commitAllowingStateLoss lets the swap go
        // through even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.balance_content, fragment).commitAllowingStateLoss();
    }

    public void setAccumulativeInfo(String info) {
        accumulativeText.setText(info);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getTag() != null) {
            // Only the header button and the account link get tags, each a url string set in
            // onSuccess, which is why the cast to String holds.
            UrlRouter.start(this, (String) v.getTag());
        }
    }
}
