/*
 * Keeps up to two child fragments in one container and switches between them with show and hide.
 * The fragments array and the current index are the shared state, and onPosition is the only place
 * that changes them, called once from onCreate and then by OrderTypeLayout. Only the order list
 * gets the intent's filters as arguments.
 */
package com.prilavik.partner.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.income.StatisticsFragment;
import com.prilavik.partner.main.PositionCallback;

/**
 * 订单明细: position 0 is the order list (the link's order_type, order_date and settle_state filter
 * it), position 1 the statistics bar chart; OrderTypeLayout switches between them.
 */
public class OrderListActivity extends BaseActivity implements PositionCallback {

    /**
     * Indexed by position, so only 0 and 1 are valid; a null slot means that fragment has not been
     * created yet.
     */
    private final Fragment[] fragments = new Fragment[2];
    /**
     * -1 means nothing is shown yet, which skips the hide step on the first call.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((OrderTypeLayout) findViewById(R.id.order_type_layout)).setOnTabSelectedListener(this);
        onPosition(0);
    }

    /**
     * Each fragment is added on first use and only hidden afterwards, so it keeps its pages.
     */
    @Override
    public void onPosition(int position) {
        // Reselecting the shown position does nothing, so no duplicate add or show is committed.
        if (position == current) {
            return;
        }
        Fragment fragment = fragments[position];
        if (fragment == null) {
            Bundle args = new Bundle();
            if (position == 0) {
                String orderType = getIntent().getStringExtra("order_type");
                // order_type arrives as a string extra: missing or empty becomes 0, otherwise it
                // must be an integer string, e.g. "2" gives 2, or parseInt throws
                // NumberFormatException.
                args.putInt("order_type", TextUtils.isEmpty(orderType) ? 0 : Integer.parseInt(orderType));
                args.putString("order_date", getIntent().getStringExtra("order_date"));
                args.putString("settle_state", getIntent().getStringExtra("settle_state"));
                fragment = new OrderListFragmentV2();
            } else {
                // StatisticsFragment gets an empty argument bundle here, unlike in
                // CommunityActivity where a tab_id is passed.
                fragment = new StatisticsFragment();
            }
            fragment.setArguments(args);
            fragments[position] = fragment;
            getSupportFragmentManager().beginTransaction().add(R.id.order_content, fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        if (current != -1) {
            // The old fragment is hidden in its own transaction after the new one is shown; e.g.
            // going from 0 to 1 adds StatisticsFragment and then hides the order list, and going
            // back shows the existing list instead of creating it again.
            getSupportFragmentManager().beginTransaction().hide(fragments[current]).commitAllowingStateLoss();
        }
        current = position;
    }
}
