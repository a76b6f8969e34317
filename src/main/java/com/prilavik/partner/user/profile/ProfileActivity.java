/*
 * Shows the logged-in user's nick and avatar and handles back and logout. Logout first asks for
 * confirmation, then calls the Alibc logout. On success it clears the local session and opens
 * WelcomeActivity in a fresh task; on failure it shows the returned message and closes the dialog.
 */
package com.prilavik.partner.user.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.prilavik.android.framework.StaticInfo;
import com.prilavik.partner.dialog.ConfirmDialog;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.login.SessionManager;
import com.prilavik.partner.login.WelcomeActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Clicks from the registered views go through onClick, which dispatches on view id;
 * activity_profile must contain every id looked up in initViews, or the setOnClickListener call on
 * a null result throws.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private View logoutButton;

    private TextView nameText;
    private CircleImageView avatarView;
    private View userNameLayout;
    private View userAvatarLayout;
    private View certificationLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Runs after setContentView, because each findViewById in initViews searches the inflated
        // layout.
        initViews();
    }

    /**
     * Binds the views and fills them; it relies on StaticInfo.getLoginUser() being non-null, or
     * filling the name throws.
     */
    private void initViews() {
        backButton = findViewById(R.id.profile_back);
        backButton.setOnClickListener(this);

        logoutButton = findViewById(R.id.profile_logout);
        logoutButton.setOnClickListener(this);

        nameText = (TextView) findViewById(R.id.user_name);
        avatarView = (CircleImageView) findViewById(R.id.user_avatar);
        nameText.setText(StaticInfo.getLoginUser().getNick());
        ImageUtil.getInstance().load(avatarView, StaticInfo.getLoginUser().getAvatarUrl());

        userAvatarLayout = findViewById(R.id.profile_user_avatar);
        userAvatarLayout.setOnClickListener(this);
        userNameLayout = findViewById(R.id.profile_user_name);
        userNameLayout.setOnClickListener(this);
        certificationLayout = findViewById(R.id.profile_certification);
        certificationLayout.setOnClickListener(this);
    }

    private void showLogoutDialog() {
        // The text asks whether to log out; ConfirmDialog reports both choices to one listener
        // through the isCancel flag.
        final ConfirmDialog dialog = new ConfirmDialog(this, "确定要退出登录吗？");
        dialog.setListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onButtonClick(final Dialog confirmDialog, boolean isCancel) {
                if (!isCancel) {
                    // Logout runs only on confirm; a cancel leaves the dialog to ConfirmDialog's
                    // own handling.
                    AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int loginResult) {
                            // The dialog is dismissed before the activity finishes, so its window
                            // is not left attached to a finished activity.
                            confirmDialog.dismiss();
                            // The local session is cleared only after the remote logout succeeds,
                            // so a failed logout leaves the user signed in on this screen.
                            SessionManager.getInstance().clearSession(ProfileActivity.this.getApplicationContext());
                            Intent intent = new Intent(ProfileActivity.this, WelcomeActivity.class);
                            // CLEAR_TASK takes effect only with NEW_TASK: the old screens go.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            //登出失败带上错误码和错误信息
                            Toast.makeText(ProfileActivity.this.getBaseContext(), msg, Toast.LENGTH_SHORT).show();
                            // The dialog also closes on failure, so the user can press logout
                            // again to retry.
                            confirmDialog.dismiss();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only the back and logout ids have a case; back just finishes this screen without setting
        // a result.
        switch (view.getId()) {
            case R.id.profile_back:
                finish();
                break;

            case R.id.profile_logout:
                showLogoutDialog();
                break;
        }
    }
}
