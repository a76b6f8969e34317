/*
 * Shows the teacher screen by handing the nick and pic extras of the starting intent to
 * MyteacherFragmentClick in a single container.
 */
package com.prilavik.partner.income;

import android.os.Bundle;
import android.view.View;

import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

/**
 * 我的导师: shows the teacher whose nick and picture come with the link (?nick=&pic=).
 */
public class MyteacherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myteacher);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Replace runs on every onCreate, recreation included, so a restored fragment is swapped
        // for a new one built from the same extras; either extra is null when the link omits it.
        getSupportFragmentManager().beginTransaction().replace(R.id.myteacher_content,
                new MyteacherFragmentClick(getIntent().getStringExtra("nick"), getIntent().getStringExtra("pic"))).commit();
    }
}
