package com.prilavik.partner.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.partner.login.WelcomeActivity;
import com.prilavik.partner.util.ClipboardSearchDetector;
import com.prilavik.partner.util.UserUtils;

/**
 * Base of the app's activities: it registers each activity on the event bus for its @Subscribe
 * methods while it lives.
 */
public class BaseActivity extends FragmentActivity {
    private ClipboardSearchDetector clipboardSearchDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach the activity even
        // while it is stopped.
        BusProvider.getInstance().register(this);
        // Created here because onResume and the focus callback use it.
        clipboardSearchDetector = ClipboardSearchDetector.create(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        clipboardSearchDetector.resume(this);
    }

    /**
     * The clipboard can be read once the window has the focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            clipboardSearchDetector.checkClipboard();
        }
    }

    @Override
    protected void onPause() {
        // The detector pauses and stops before super, the reverse of the resume order.
        clipboardSearchDetector.pause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        clipboardSearchDetector.stop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * The session is no longer valid: forget the stored login and start again from the welcome
     * screen with the old screens gone.
     */
    public void goToWelcome() {
        // Cleared before the welcome screen starts, so it never sees the old login.
        UserUtils.INSTANCE.clearUserInfo();
        // CLEAR_TASK works only with NEW_TASK; together they drop every screen of the task.
        startActivity(new Intent(this, WelcomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
