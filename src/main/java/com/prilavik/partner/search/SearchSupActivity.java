/*
 * Shows a static search help screen whose only control is a back button that closes it. The static
 * start method opens it from any activity with an explicit intent and no extras, so nothing about
 * the search is passed in.
 */
package com.prilavik.partner.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

/**
 * Search help: how to find a deal by keyword or by a copied item link.
 */
public class SearchSupActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SearchSupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_sup);
        findViewById(R.id.search_sup_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
