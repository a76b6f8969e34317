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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in through the app's login screen, and waiting for network answers on the main looper. */
public final class LogIn {

    /**
     * Logs in through the real login screen: request an SMS code, read it back from the test
     * server, submit it.
     */
    public static void as(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // Cleared so the wait below sees the toast from this click, not one left by an earlier
        // test.
        ShadowToast.reset();
        login.findViewById(R.id.login_get_code).performClick();
        // The toast marks the code request as answered, so the server now holds the code.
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

    /**
     * Runs the main looper one task at a time, its clock 1 ms on after each (5 ms when nothing is
     * due), until the condition holds. One task at a time: a pull-to-refresh scroll posts itself
     * again at once, which would keep a whole idle() going for ever.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 5000 rounds; idle rounds sleep 5 ms each, so up to about 25 s of real time.
        for (int i = 0; i < 5000 && !condition.call(); i++) {
            if (main.isIdle()) {
                // The real sleep lets network threads answer. The clock advance lets delayed tasks
                // fall due.
                Thread.sleep(5);
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            } else {
                main.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(condition.call());
    }
}
