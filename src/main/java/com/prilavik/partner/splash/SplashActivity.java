/*
 * Shows a full-screen splash and then opens the main screen for a logged-in user or the welcome
 * screen otherwise. onCreate reads the force-kill extra, starts a launch-image request after 800
 * ms and queues a navigation message for 1500 ms. If the server returns a picture URL, the pending
 * navigation is replaced by one 3000 ms later and a countdown view appears that can be tapped to
 * skip. One Handler carries both timers and is cleared in onDestroy.
 */
package com.prilavik.partner.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.android.framework.StaticInfo;
import com.prilavik.android.framework.bean.Launch;
import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.state.ProcessState;
import com.prilavik.partner.login.WelcomeActivity;
import com.prilavik.partner.main.MainActivity;

public class SplashActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Boolean intent extra. When it is true and the user is logged in, the main screen is started
     * in a fresh task.
     */
    public static final String FORCE_KILL_EXTRA = "force_kill";
    private static final String TAG = "SplashActivity";
    private static final int MSG_NAVIGATE = 1;
    private ImageView splashImage;
    private TextView countdownView;
    private boolean forceKillFlag = false;

    /**
     * Created on the main thread with no explicit looper, so its messages and runnables run on the
     * UI thread, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NAVIGATE:
                    goToNextScreen();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProcessState.getInstance().setState(1);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//hide the title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//hide the status bar
        setContentView(R.layout.activity_splash);
        readForceKillExtra();
        bindViews();
        // Timeline example: the request starts at 800 ms and navigation is due at 1500 ms. If a
        // picture arrives at 1200 ms, navigation moves to 4200 ms. With no picture, it stays at
        // 1500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLaunchImage();
            }
        }, 800);
        handler.sendEmptyMessageDelayed(MSG_NAVIGATE, 1500);
    }

    private void readForceKillExtra() {
        if (getIntent() != null) {
            forceKillFlag = getIntent().getBooleanExtra(FORCE_KILL_EXTRA, false);
            Log.d("devtrace", "forcetokill = " + forceKillFlag);
        }
    }

    private void goToNextScreen() {
        // Clears full-screen mode before the next screen shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (StaticInfo.isLoginUser()) {
            if (forceKillFlag) {
                // When the caller asked for a forced restart, the main screen is launched with
                // NEW_TASK | CLEAR_TASK so older activities in the task are dropped.
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    private void bindViews() {
        splashImage = (ImageView) findViewById(R.id.splash_img);
        countdownView = (TextView) findViewById(R.id.splash_countdown);
        countdownView.setOnClickListener(this);
    }

    private void loadLaunchImage() {
        HttpProxy.getInstance(getApplicationContext())
                .get()
                .url(HeMaAPIConst.LAUNCH)
                .enqueue(new GsonResponseHandler<Launch>() {
                    @Override
                    public void onSuccess(int statusCode, Launch response) {
                        handleLaunchResponse(statusCode, response);
                    }

                    // Only the first launch entry's pic_url is used. A non-200 status, a null at
                    // any level, an empty list, an empty URL or a thrown exception all leave the
                    // original 1500 ms navigation untouched.
                    public void handleLaunchResponse(int statusCode, Launch response) {
                        try {
                            if (200 == statusCode) {
                                if (response != null) {
                                    if (response.getLaunch() != null) {
                                        if (response.getLaunch().size() > 0) {
                                            if (!TextUtils.isEmpty(response.getLaunch().get(0).getPic_url())) {
                                                // Removing the queued navigation first keeps a
                                                // single MSG_NAVIGATE pending, so the delayed one
                                                // below replaces it rather than adding a second.
                                                handler.removeMessages(MSG_NAVIGATE);
                                                ImageUtil.getInstance().load(splashImage, response.getLaunch().get(0).getPic_url());
                                                countdownView.setVisibility(View.VISIBLE);
                                                //delay3s to exit start page
                                                handler.sendEmptyMessageDelayed(MSG_NAVIGATE, 3000);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the original timer still navigates.
                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                    }
                });
    }

    /**
     * Back does nothing here. The splash ends only by timer or by tapping the countdown.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_countdown:
                goToNextScreen();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every queued message and runnable, including the image-load post, so nothing runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
