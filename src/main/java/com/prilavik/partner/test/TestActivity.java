/*
 * Debug screen that lists the logged-in user's stored fields as blue text rows, or a single "not
 * logged in" row. Each row is built in code and appended to a container from the layout.
 */
package com.prilavik.partner.test;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.android.framework.StaticInfo;
import com.prilavik.android.framework.util.DisplayUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

public class TestActivity extends BaseActivity {

    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        container = (LinearLayout) findViewById(R.id.test_container);
        showLoginInfo();
    }

    /**
     * Each row is a label, a newline, then the value. Rows appear in this fixed order. Because the
     * values are joined by string concatenation, a null value shows as the text "null".
     */
    private void showLoginInfo() {
        if (StaticInfo.isLoginUser()) {
            addInfoRow("登陆状态：\n已登陆");
            addInfoRow("UserId：\n" + StaticInfo.getLoginUser().getUserId());
            addInfoRow("Pid：\n" + StaticInfo.getLoginUser().getPid());
            addInfoRow("OpenId：\n" + StaticInfo.getLoginUser().getOpenId());
            addInfoRow("OpenSid：\n" + StaticInfo.getLoginUser().getOpenSid());
            addInfoRow("Nick：\n" + StaticInfo.getLoginUser().getNick());
            addInfoRow("AvatarUrl：\n" + StaticInfo.getLoginUser().getAvatarUrl());
            addInfoRow("TopAccessToken：\n" + StaticInfo.getLoginUser().getTopAccessToken());
            addInfoRow("TopAuthCode：\n" + StaticInfo.getLoginUser().getTopAuthCode());
            addInfoRow("TopExpireTime：\n" + StaticInfo.getLoginUser().getTopExpireTime());
        } else {
            addInfoRow("未登陆");
        }
    }

    /**
     * Rows are appended to the container, so they stack in the order they are added.
     */
    private void addInfoRow(String info) {
        container.addView(createInfoView(info));
    }

    private TextView createInfoView(String info) {
        TextView infoView = new TextView(getActivity());
        infoView.setText(info);
        infoView.setTextColor(Color.BLUE);
        infoView.setTextSize(14);
        // Adds 10 dp of vertical padding, converted to pixels for the current screen. The
        // setTextSize call above is in scaled pixels, the TextView default unit.
        infoView.setPadding(0, DisplayUtil.dipToPX(getActivity(), 10), 0, DisplayUtil.dipToPX(getActivity(), 10));
        return infoView;
    }



}
