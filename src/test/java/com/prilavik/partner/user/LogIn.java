package com.prilavik.partner.user;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.login.LoginActivity;
import com.prilavik.partner.util.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in through the app's login screen, and waiting for network answers on the main looper. */
public final class LogIn {

    public static void as(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ShadowToast.reset();
        login.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(TestHeMaPartnerApplication.server.lastSmsCode(phone));
        login.findViewById(R.id.login_btn).performClick();
        waitFor(UserInfo.INSTANCE::isLoggedIn);
    }

    /** The text of the last toast shown (the app's toasts carry their own view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
    }

    /** Runs the main looper, its clock 20 ms on each turn, until the condition holds (5 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }
}
