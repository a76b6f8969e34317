/*
 * Drives phone login in two requests: one asks the server for an SMS code for the typed number,
 * the other sends number and code back to log in. Both go through HttpProxy tagged with this
 * activity, and their failure handlers toast the server's error text. On a successful meta the
 * user is stored through LoginUtils, a LoginResultEvent(true) is posted on the bus, and the screen
 * gives way to MainActivity or to the link in the "scheme" extra. An SMS receiver is registered
 * through LoginUtils when the screen is created.
 */
package com.prilavik.partner.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.android.framework.event.events.LoginResultEvent;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.bean.Login;
import com.prilavik.partner.bean.LoginGetVerifyCode;
import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.util.ToastUtils;

/**
 * Login by phone and SMS code; the "scheme" extra is the link to resume after logging in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneInput = (EditText) findViewById(R.id.login_phone);
        codeInput = (EditText) findViewById(R.id.login_code);
        findViewById(R.id.login_get_code).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        LoginUtils.Companion.registerSmsReceiver(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_get_code:
                requestVerifyCode();
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    /**
     * Sends the typed number as "mobile" without any local check, so an empty or malformed number
     * is left for the server to reject through meta.msg or onFailure.
     */
    private void requestVerifyCode() {
        HttpProxy.getInstance(getApplicationContext()).get().url(ApiConst.Companion.getLOGIN_GET_VERIFY_CODE())
                .addParam("mobile", phoneInput.getText().toString())
                .tag(this)
                .enqueue(new GsonResponseHandler<LoginGetVerifyCode>() {
                    @Override
                    public void onSuccess(int statusCode, LoginGetVerifyCode response) {
                        // Only a non-empty meta message is toasted; a reply without text gives no
                        // feedback.
                        if (!TextUtils.isEmpty(response.meta.msg)) {
                            ToastUtils.showShortToast(getActivity(), response.meta.msg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtils.showShortToast(getActivity(), error_msg);
                    }
                });
    }

    /**
     * Both fields are read at tap time; empty fields go out as empty strings and are judged by the
     * server.
     */
    private void login() {
        HttpProxy.getInstance(getApplicationContext()).get().url(ApiConst.Companion.getLOGIN_GET_VERIFY())
                .addParam("mobile", phoneInput.getText().toString())
                .addParam("code", codeInput.getText().toString())
                .tag(this)
                .enqueue(new GsonResponseHandler<Login>() {
                    @Override
                    public void onSuccess(int statusCode, Login response) {
                        // isMetaSuccess decides whether the reply counts as a login; when it
                        // returns false nothing below runs and the form stays open.
                        if (LoginUtils.Companion.isMetaSuccess(getActivity(), response.meta)) {
                            LoginUtils.Companion.setUserInfo(getActivity(), response.results.user);
                            // The event is posted after the user info is saved, so subscribers
                            // that react to it can already read the new login.
                            BusProvider.getInstance().post(new LoginResultEvent(true));
                            String scheme = getIntent().getStringExtra("scheme");
                            // Without a scheme extra the login lands on MainActivity; with one,
                            // that link is opened through UrlRouter instead.
                            if (TextUtils.isEmpty(scheme)) {
                                startActivity(new Intent(getActivity(), MainActivity.class));
                            } else {
                                UrlRouter.start(getActivity(), scheme);
                            }
                            // finish runs after the next screen is started, so going back from
                            // there does not return to the login form.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtils.showShortToast(getActivity(), error_msg);
                    }
                });
    }
}
