/*
 * Shows the history revenue list in a single container, passing the optional order_date extra from
 * the starting intent to HistoryRevenueFragment as its argument.
 */
package com.prilavik.partner.income;

import android.os.Bundle;
import android.view.View;

import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

/**
 * 历史收益: hosts HistoryRevenueFragment; the link's order_date, when given, filters it.
 */
public class IncomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment already added, so adding only
        // on a fresh start avoids stacking a second copy.
        if (savedInstanceState == null) {
            HistoryRevenueFragment fragment = new HistoryRevenueFragment();
            Bundle args = new Bundle();
            // A missing extra puts null under order_date.
            args.putString("order_date", getIntent().getStringExtra("order_date"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.income_content, fragment).commit();
        }
    }
}
