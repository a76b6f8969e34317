/*
 * Runs a phone-number sign-up screen: the user enters a mobile number, requests an SMS code, types
 * the code and an invite code, accepts the protocol checkbox, then submits. Text watchers and the
 * checkbox keep the submit button enabled only while all three fields are non-empty and the
 * checkbox tag is true. Requesting a code starts a Handler countdown that disables the code
 * button, and both requests are signed with an uppercase MD5 over the app key, parameter
 * name/value pairs and the secret. A successful registration stores the returned fields in shared
 * preferences, then opens the Baichuan login, whose success callback copies them into
 * SessionManager, reports the session to the login callback endpoint and routes to a
 * partner-detail web page or the main screen.
 */
package com.prilavik.partner.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.squareup.otto.Subscribe;
import com.prilavik.android.framework.StaticInfo;
import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.constant.HostSetting;
import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.android.framework.event.events.CleanRegisterStatusEvent;
import com.prilavik.android.framework.event.events.LoginResultEvent;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.RawResponseHandler;
import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.util.Md5Util;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.android.framework.util.Utils;
import com.prilavik.android.framework.view.KeyboardLayout;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.web.CommonWebActivity;
import com.prilavik.partner.login.SessionManager;
import com.prilavik.partner.main.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";

    /**
     * Used both as the startActivityForResult request code and as the "request_code" extra when
     * the partner-detail page is opened for users who are not yet partners.
     */
    public static final int REQUEST_CODE = 2;
    /**
     * The only message type the countdown handler reacts to; any other what value is ignored.
     */
    private static final int MSG_COUNTDOWN = 0;

    private KeyboardLayout keyboardLayout;
    private ScrollView scrollView;
    private View backButton;
    private View registerButton;
    private ImageView clearPhoneButton;

    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeText;
    private View getCodeButton;
    private EditText inviteCodeInput;
    private TextView inviteCodeLink;
    private TextView protocolText;
    private ImageView protocolCheck;

    /**
     * Seconds left before another code may be requested; decremented once per tick and put back to
     * 60 when it reaches zero.
     */
    private int countdown = 60;
    /**
     * Blocks a second code request while one is in flight: cleared when a request starts and set
     * again in either response callback.
     */
    private boolean canSendCode = true;
    /**
     * Same guard for the register request, so repeated taps on the submit button send only one
     * request at a time.
     */
    private boolean canSubmit = true;

    /**
     * Each tick decrements the counter and, unless it hit zero, re-posts itself one second later,
     * so only one pending tick should exist at a time.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                countdown--;
                // Trace: startCountdown posts an immediate tick, 60 becomes 59 and "59" is shown;
                // after 58 more one-second ticks "1" is shown, and the next tick reaches 0, so the
                // button is re-enabled about 59 seconds after the tap.
                if (countdown == 0) {
                    getCodeButton.setEnabled(true);
                    getCodeText.setText("获取验证码");
                    getCodeText.setBackgroundResource(R.drawable.bg_login_code_enable);
                    getCodeText.setTextColor(getResources().getColor(R.color.verify_code_enable));
                    // Reset here so the next startCountdown again counts down from 60.
                    countdown = 60;
                    // 清除当前消息队列
                    countdownHandler.removeMessages(MSG_COUNTDOWN);
                } else {
                    getCodeText.setText("剩余" + countdown + "秒");
                    // Scheduling the next tick from inside the current one keeps the chain going;
                    // stopping it only needs removal of the pending MSG_COUNTDOWN message.
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    private void initViews() {
        keyboardLayout = (KeyboardLayout) findViewById(R.id.register_container);
        // When the soft keyboard opens, the form is scrolled to its end so the lower fields and
        // the submit button stay reachable.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeigh) {
                if (isActive) {
                    scrollToBottom();
                }
            }
        });
        // Tapping empty space makes the container focusable and moves focus onto it, taking focus
        // away from whichever EditText had it.
        keyboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardLayout.setFocusable(true);
                keyboardLayout.setFocusableInTouchMode(true);
                keyboardLayout.requestFocus();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.register_scroll_view);

        backButton = findViewById(R.id.register_back);
        registerButton = findViewById(R.id.register_btn);
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Starts disabled; only updateRegisterButtonState and toggleProtocolCheck turn it on, once
        // every required field is filled.
        registerButton.setEnabled(false);

        phoneInput = (EditText) findViewById(R.id.phoneNum);
        // Restricts the keyboard to digits, which matches the all-digit pattern checked by
        // isValidPhone.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        clearPhoneButton = (ImageView) findViewById(R.id.register_clear_btn);
        clearPhoneButton.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while there is text to clear, and the submit
                // state is re-evaluated on every edit.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    clearPhoneButton.setVisibility(View.GONE);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
                updateRegisterButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeInput = (EditText) findViewById(R.id.codeNum);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getCodeButton = findViewById(R.id.register_code_btn);
        getCodeButton.setOnClickListener(this);
        getCodeText = (TextView) findViewById(R.id.register_code_tv);

        inviteCodeInput = (EditText) findViewById(R.id.inviteNum);
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRegisterButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        inviteCodeLink = (TextView) findViewById(R.id.i_want_invite_code);
        inviteCodeLink.setOnClickListener(this);
        protocolText = (TextView) findViewById(R.id.user_protocol);
        protocolText.setOnClickListener(this);
        protocolCheck = (ImageView) findViewById(R.id.user_protocol_check);
        // The tag holds the accepted state as a Boolean and starts true; updateRegisterButtonState
        // and toggleProtocolCheck cast it, so it must always be set to a Boolean.
        protocolCheck.setTag(true);
        protocolCheck.setOnClickListener(this);
    }

    /**
     * Enables submit only when phone, code and invite code are all non-empty and the protocol tag
     * is true; no format check happens here, the phone pattern is checked only when a code is
     * requested.
     */
    private void updateRegisterButtonState(){
        if (!TextUtils.isEmpty(phoneInput.getText().toString())
                && !TextUtils.isEmpty(codeInput.getText().toString())
                && !TextUtils.isEmpty(inviteCodeInput.getText().toString())
                && (Boolean) protocolCheck.getTag()) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    /**
     * 获取status bar的高度
     */
    public int getStatusBarHeight(Context context) {
        // Looks up the system dimension by name in the "android" package; getIdentifier returns 0
        // when it is absent, in which case the height stays 0.
        int height = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    private void scrollToBottom() {
        // The scroll is posted with a 100 ms delay instead of run at once; the target overshoots
        // by the status bar height, and ScrollView clamps it to the real scroll range, so it lands
        // at the end.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, scrollView.getBottom() + getStatusBarHeight(getApplicationContext()));
            }
        }, 100);
    }

    private void register() {
        // Flag test and set happen on the main thread, so a second tap before the response arrives
        // returns here without sending anything.
        if (canSubmit) {
            canSubmit = false;
        } else {
            return;
        }
        // Sends code, invite code and mobile as GET parameters, plus a signature built from the
        // same three values in the same order.
        HttpProxy.getInstance(getApplicationContext()).get().url(HeMaAPIConst.REGISTER)
                .tag(this)
                .addParam("code", codeInput.getText().toString())
                .addParam("invite_code", inviteCodeInput.getText().toString())
                .addParam("mobile", phoneInput.getText().toString())
                .addParam("signature", buildRegisterSignature())
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // Reset before any parsing, so a non-200 status, bad JSON or a server
                        // error still lets the user submit again.
                        canSubmit = true;
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // A missing "status" defaults to 1 and is treated as failure; only
                                // an explicit 0 counts as success.
                                int status = object.optInt("status", 1);
                                if (status == 0) {
                                    String pid = object.optString("pid", "");
                                    String invite_code = object.optString("invite_code", "");
                                    // Any value other than 1, including a missing field (optInt
                                    // default 0), makes the user a non-partner.
                                    boolean is_partner = object.optInt("is_partner") == 1;
                                    String nick = object.optString("user_info", "");
                                    // Stored in preferences because the login callback reads them
                                    // back by these same keys after the Baichuan login finishes.
                                    SharePrefManager.getDefaultSystemInstance(getApplicationContext()).putString("sp_key_pid", pid);
                                    SharePrefManager.getDefaultSystemInstance(getApplicationContext()).putString("sp_key_invite_code", invite_code);
                                    SharePrefManager.getDefaultSystemInstance(getApplicationContext()).putBoolean("sp_key_is_partner", is_partner);
                                    SharePrefManager.getDefaultSystemInstance(getApplicationContext()).putString("sp_key_nick", nick);
                                    // Registration alone does not sign the user in; login() opens
                                    // the Baichuan login, and navigation happens in its callback.
                                    login();
                                } else {
                                    String errDesc = object.optString("err", "");
                                    // The server sends "err" URL-encoded, so it is decoded as
                                    // UTF-8 before display; an empty value falls back to a fixed
                                    // message.
                                    String msg = TextUtils.isEmpty(errDesc) ? "注册失败，请重试！" : URLDecoder.decode(errDesc, "utf-8");
                                    ToastUtils.makeToast(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        ToastUtils.makeToast(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        canSubmit = true;
                    }
                });
    }

    /**
     * Delivered by the Otto bus when a CleanRegisterStatusEvent is posted while this object is
     * registered; it resets the code UI, drops pending ticks, clears saved login info and closes
     * the screen.
     */
    @Subscribe
    public void answerCleanLoginStatusEvent(CleanRegisterStatusEvent event) {
        codeInput.setText("");
        getCodeButton.setEnabled(true);
        getCodeText.setText("获取验证码");
        getCodeText.setBackgroundResource(R.drawable.bg_login_code_enable);
        getCodeText.setTextColor(getResources().getColor(R.color.verify_code_enable));
        countdownHandler.removeMessages(MSG_COUNTDOWN);
        // Passing null removes every pending callback and message, covering anything
        // removeMessages on the line above did not.
        countdownHandler.removeCallbacksAndMessages(null);

        SessionManager.getInstance().clearLoginInfo(getApplicationContext());
        finish();
    }

    /**
     * Shows the Baichuan login; success turns the session into the app's user model, announces it
     * with LoginResultEvent(true), saves session data and reports the login to the server.
     */
    private void login() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int loginResult) {
                // The login user is set and the success event posted before any later step, so bus
                // listeners see the signed-in state even if the report request below fails.
                StaticInfo.setLoginUser(Utils.convertToUserModel(AlibcLogin.getInstance().getSession()));
                BusProvider.getInstance().post(new LoginResultEvent(true));
                // Reads back the values saved by register(); defaults are empty strings and false
                // if they were never written.
                String pid = SharePrefManager.getDefaultSystemInstance(getApplicationContext()).getString("sp_key_pid", "");
                String invite_code = SharePrefManager.getDefaultSystemInstance(getApplicationContext()).getString("sp_key_invite_code", "");
                boolean is_partner = SharePrefManager.getDefaultSystemInstance(getApplicationContext()).getBoolean("sp_key_is_partner", false);
                String nick = SharePrefManager.getDefaultSystemInstance(getApplicationContext()).getString("sp_key_nick", "");
                SessionManager.getInstance().saveLoginInfo(getApplicationContext(), pid, invite_code, nick);
                //上报人的登录状态
                String avatarUrl = AlibcLogin.getInstance().getSession().avatarUrl;
                String sessionNick = AlibcLogin.getInstance().getSession().nick;
                // The avatar URL and nick are URL-encoded before being sent; if UTF-8 were
                // unsupported, the raw session values are used instead.
                try {
                    avatarUrl = URLEncoder.encode(avatarUrl, "utf-8");
                    sessionNick = URLEncoder.encode(sessionNick, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    avatarUrl = AlibcLogin.getInstance().getSession().avatarUrl;
                    sessionNick = AlibcLogin.getInstance().getSession().nick;
                }
                // The report's success response is ignored; only a failure is shown to the user,
                // and it does not change where the user is sent next.
                HttpProxy.getInstance(getApplicationContext()).get().url(HeMaAPIConst.LOGIN_CALLBACK)
                        .addParam("code", AlibcLogin.getInstance().getSession().topAuthCode)
                        .addParam("avatar_url", avatarUrl)
                        .addParam("nick", sessionNick)
                        .addParam("invite_code", inviteCodeInput.getText().toString())
                        .tag(this)
                        .enqueue(new RawResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, String response) {
                            }

                            @Override
                            public void onFailure(int statusCode, String errorMsg) {
                                ToastUtils.makeToast(RegisterActivity.this.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });

                // Non-partners are sent to the partner-detail web page and this screen stays open;
                // partners go straight to the main screen.
                if (!is_partner) {
                    Intent intent = new Intent(RegisterActivity.this, CommonWebActivity.class);
                    intent.putExtra("common_url", HostSetting.of("http://www.partner-app.example/h5/dist/#/detailPartner"));
                    intent.putExtra("request_code", REQUEST_CODE);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ToastUtils.showShortToast(RegisterActivity.this.getActivity(), "注册成功");
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so back from
                    // MainActivity does not return to this form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.makeToast(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
                // Clears any logged-in user and posts LoginResultEvent(false) so listeners treat
                // the attempt as failed.
                StaticInfo.setLoginUser(null);
                BusProvider.getInstance().post(new LoginResultEvent(false));
            }
        });
    }

    private void clearPhone() {
        phoneInput.setText("");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from views not listed here are ignored.
        switch (v.getId()) {
            case R.id.user_protocol_check:
                toggleProtocolCheck();
                break;
            case R.id.user_protocol:
                openProtocol();
                break;
            case R.id.register_back:
                finish();
                break;
            case R.id.register_clear_btn:
                clearPhone();
                break;
            case R.id.register_code_btn:
                requestVerifyCode();
                break;
            case R.id.i_want_invite_code:
                openInviteCodeGuide();
                break;
            case R.id.register_btn:
                register();
                break;
        }
    }


    private void openProtocol() {
        CommonWebActivity.start(this, HostSetting.of("http://www.partner-app.example/h5/dist/#/protocol"));
    }

    private void openInviteCodeGuide() {
        CommonWebActivity.start(this, HostSetting.of("http://www.partner-app.example/h5/dist/#/getInviteCode"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler does not update views of a destroyed
        // activity.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler = null;
    }

    /**
     * The string is app key, "mobile", the number, then the secret; for 13812345678 the middle
     * part is "mobile13812345678". The MD5 hex is uppercased before sending.
     */
    private String buildVerifyCodeSignature(){
        StringBuffer sb = new StringBuffer();
        sb.append(HeMaAPIConst.APPKEY);
        sb.append("mobile");
        sb.append(phoneInput.getText().toString());
        sb.append(HeMaAPIConst.SECRET);
        String signature = Md5Util.md5(sb.toString()).toUpperCase();
        // only the hashed signature is logged, never the secret
        Log.d("reg_debug", "register verify code signature = " + signature);
        return signature;
    }

    /**
     * Name/value pairs follow the order code, invite_code, mobile, matching the request
     * parameters; for code 1234, invite AB and mobile 13812345678 the middle part is
     * "code1234invite_codeABmobile13812345678", then the secret is appended.
     */
    private String buildRegisterSignature(){
        StringBuffer sb = new StringBuffer();
        sb.append(HeMaAPIConst.APPKEY);
        sb.append("code");
        sb.append(codeInput.getText().toString());
        sb.append("invite_code");
        sb.append(inviteCodeInput.getText().toString());
        sb.append("mobile");
        sb.append(phoneInput.getText().toString());
        sb.append(HeMaAPIConst.SECRET);
        String signature = Md5Util.md5(sb.toString()).toUpperCase();
        // only the hashed signature is logged, never the secret
        Log.d("reg_debug", "register register signature = " + signature);
        return signature;
    }

    /**
     * Validates the number first; invalid input shows a toast and neither starts the countdown nor
     * sends a request.
     */
    private void requestVerifyCode() {
        final String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone) || !isValidPhone(phone)) {
            ToastUtils.makeToast(getApplicationContext(), "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request is sent, so the button is disabled at once and
        // stays disabled for the whole countdown whatever the response.
        if (canSendCode) {
            canSendCode = false;
            startCountdown();
        } else {
            return;
        }
        HttpProxy.getInstance(getApplicationContext()).get().url(HeMaAPIConst.GET_REGISTER_VERIFY_CODE)
                .addParam("mobile", phone)
                .addParam("signature", buildVerifyCodeSignature())
                .tag(this)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        // Re-enables requests as soon as any response arrives, but the code button
                        // itself stays disabled until the countdown finishes.
                        canSendCode = true;
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            try {
                                JSONObject object = new JSONObject(response);
                                int status = object.optInt("status", 1);
                                // Only a non-zero status produces a message; status 0 means the
                                // code was sent and nothing is shown.
                                if (status != 0) {
                                    String errDesc = object.optString("err", "");
                                    errDesc = URLDecoder.decode(errDesc, "UTF-8");
                                    ToastUtils.makeToast(getApplicationContext(), errDesc, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        canSendCode = true;
                    }
                });
    }

    /**
     * Pending ticks are removed before the first one is sent, so a restart cannot leave two tick
     * chains running and counting twice as fast.
     */
    private void startCountdown() {
        getCodeButton.setEnabled(false);
        getCodeText.setBackgroundResource(R.drawable.bg_login_code_disable);
        getCodeText.setTextColor(getResources().getColor(R.color.verify_code_disable));
        countdownHandler.removeMessages(MSG_COUNTDOWN);
        countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    /**
     * Requires exactly 11 digits starting with 1 whose second digit is 3 to 9: "13812345678"
     * passes, "12345678901" fails on its second digit and "1381234567" fails on length.
     */
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            return phone.matches("[1][3-9]\\d{9}");
        }
    }

    /**
     * Flips the Boolean tag and icon; unchecking always disables submit, while checking re-applies
     * the same three non-empty field checks as updateRegisterButtonState.
     */
    private void toggleProtocolCheck() {
        boolean pass = (Boolean) protocolCheck.getTag();
        if (pass) {
            protocolCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_uncheck));
            protocolCheck.setTag(false);
            registerButton.setEnabled(false);
        } else {
            protocolCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_checked));
            protocolCheck.setTag(true);
            if (!TextUtils.isEmpty(phoneInput.getText().toString())
                    && !TextUtils.isEmpty(codeInput.getText().toString())
                    && !TextUtils.isEmpty(inviteCodeInput.getText().toString())) {
                registerButton.setEnabled(true);
            } else {
                registerButton.setEnabled(false);
            }
        }
    }
}
