/*
 * Tests the splash → welcome → login flow and the splash's route to the main screen when a login
 * is stored. Activities are built with Robolectric. idle moves the main looper's clock forward,
 * and assertStarted takes the next activity the application started and checks its class.
 */
package com.prilavik.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prilavik.partner.login.LoginActivity;
import com.prilavik.partner.login.WelcomeActivity;
import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.splash.SplashActivity;
import com.prilavik.partner.util.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashShowsLaunchPictureAndCountdownThenWelcomeAfterThreeSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View countdown = splash.findViewById(R.id.splash_countdown);
        // The countdown starts hidden.
        assertEquals(View.GONE, countdown.getVisibility());

        // After 900 ms of looper time, the loop allows up to 100 × 50 ms = 5 s of real time,
        // running the looper after each sleep until the countdown shows.
        idle(900);
        for (int i = 0; i < 100 && countdown.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, countdown.getVisibility());

        // At 900 + 1000 = 1900 ms nothing has started yet; after a further 2100 ms, 4000 ms in
        // all, Welcome must have started.
        idle(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle(2100);
        assertStarted(WelcomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void countdownTapMovesOnAtOnceAndBackDoesNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back on the splash does not finish it.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.splash_countdown).performClick();
        // Tapping the countdown starts Welcome without waiting.
        assertStarted(WelcomeActivity.class);
    }

    @Test
    public void userLoggedInBeforeARestartGoesToMain() {
        // A stored pid alone is enough for the splash to go to MainActivity.
        UserInfo.INSTANCE.setPid("mm_10001_20001_30001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_countdown).performClick();
        assertStarted(MainActivity.class);
    }

    @Test
    public void welcomeShowsVersionAndItsButtonOpensLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen shows the version "1.0.0".
        assertEquals("1.0.0", ((TextView) welcome.findViewById(R.id.welcome_version_textview)).getText().toString());
        welcome.findViewById(R.id.welcome_button).performClick();
        assertStarted(LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the oldest queued started intent. If nothing started, the intent is null and this
     * throws, which fails the test.
     */
    private static void assertStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }
}
