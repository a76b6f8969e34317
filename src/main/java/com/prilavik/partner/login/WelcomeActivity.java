/*
 * Shows a welcome screen whose button opens LoginActivity and closes this screen, and shows the
 * installed package's version name in a label. onCreate inflates the layout before initViews runs,
 * because initViews looks up its views in that layout.
 */
package com.prilavik.partner.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity";

    private View welcomeButton;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        //初始化欢迎界面
        initViews();
    }

    /**
     * Wires the button and fills in the version label once, from onCreate.
     */
    private void initViews() {

        welcomeButton = findViewById(R.id.welcome_button);
        welcomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                // finish takes this screen off the back stack, so Back from the login screen does
                // not come back here.
                finish();
            }
        });
        versionText = (TextView) findViewById(R.id.welcome_version_textview);
        PackageManager pm = getBaseContext().getPackageManager();
        PackageInfo pi;
        try {
            // Flags 0 asks for no extra package details, since only versionName is used. If the
            // lookup throws, the label keeps the text the layout gave it.
            pi = pm.getPackageInfo(getBaseContext().getPackageName(), 0);
            if (pi != null) {
                versionText.setText(pi.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
