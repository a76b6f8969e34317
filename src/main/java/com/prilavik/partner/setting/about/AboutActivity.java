/*
 * Shows the about screen and makes its back view act like the system back key by calling
 * onBackPressed.
 */
package com.prilavik.partner.setting.about;

import android.os.Bundle;
import android.view.View;

import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    private static final String TAG = "AboutActivity";
    private View backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        backButton = findViewById(R.id.about_back);
        // The listener is attached once in onCreate, so a click gives the same result as pressing
        // back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.onBackPressed();
            }
        });
    }
}
