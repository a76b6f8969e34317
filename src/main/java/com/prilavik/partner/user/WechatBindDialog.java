/*
 * Shows a dialog that uses the dialog_userinfo layout and finds its two text views once the views
 * are set up. onCreateData does nothing, and no click listeners are attached to either view here.
 */
package com.prilavik.partner.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.prilavik.partner.BaseDialog;
import com.prilavik.partner.R;

public class WechatBindDialog extends BaseDialog {
    private TextView bindWechat;// 绑定微信
    private TextView uploadQrcode;//上传二维码
    protected WechatBindDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_userinfo;
    }

    @Override
    protected void initViews() {
        bindWechat = (TextView)findViewById(R.id.dialog_userinfo_bindingweichat);
        uploadQrcode = (TextView)findViewById(R.id.dialog_userinfo_uploadweichatqrcode);
    }

    @Override
    protected void onCreateData() {
    }


}
