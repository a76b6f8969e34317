/*
 * Drives the settings screen and the hidden test screens through Robolectric: it opens
 * SettingActivity from a scheme URL, then clicks its rows and checks the version, cache size,
 * toasts and follow-on activities. Each follow-on activity is taken from the intent the shadow
 * application recorded last and then built with Robolectric. The tap tests check that six quick
 * taps on the version row reveal the test entry, and that a five-second pause starts the count
 * again. The token test types an item id, waits for the asynchronous reply and checks that the
 * copy button puts the shown text on the clipboard.
 */
package com.prilavik.partner.setting;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.setting.about.AboutActivity;
import com.prilavik.partner.test.TestActivity;
import com.prilavik.partner.test.TestCreateTbToken;
import com.prilavik.partner.user.LogIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * One application instance is shared by every helper and test here, so started intents and
     * system services such as the clipboard are read from the same place they were written.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingActivity openSettings() {
        // The router only records a started intent on the shadow application; the next line pops
        // that intent and builds the activity with it, running create through resume via setup.
        UrlRouter.start(app, "hema_partner://m.shop.example/user/set");
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Assumes the view with this id is a TextView; any other view type fails with a
     * ClassCastException.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowVersionClearTheCacheAndOpenAboutAndTheTestScreen() throws Exception {
        // A logged-in user is needed here because the test screen at the end shows that user's
        // fields.
        LogIn.as("13800000001");
        SettingActivity settings = openSettings();
        View root = settings.getWindow().getDecorView();
        // The version row must match the versionName the package manager reports for this app.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(root, R.id.setting_version));
        assertTrue(text(root, R.id.setting_size).length() > 0);

        // After clearing, the size row reads "0KB" and a success toast is the last one shown.
        root.findViewById(R.id.setting_clean_cache).performClick();
        assertEquals("0KB", text(root, R.id.setting_size));
        assertEquals("清除成功", LogIn.lastToast());

        root.findViewById(R.id.setting_about).performClick();
        // The About screen is built from the intent that the About row started; its back button
        // must finish it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.about_back).performClick();
        assertTrue(about.isFinishing());

        View test = root.findViewById(R.id.setting_test);
        // The entry is checked before each of the six taps, so it stays hidden after taps one to
        // five and only shows after the sixth.
        for (int tap = 0; tap < 6; tap++) {
            assertEquals(View.GONE, test.getVisibility());
            root.findViewById(R.id.setting_version).performClick();
        }
        assertEquals(View.VISIBLE, test.getVisibility());
        test.performClick();
        TestActivity fields = Robolectric.buildActivity(TestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        LinearLayout rows = (LinearLayout) fields.findViewById(R.id.test_container);
        // The seventh row (child index 5) holds the nickname, with its label and value on two
        // lines.
        assertEquals("Nick：\n小河", ((TextView) rows.getChildAt(5)).getText().toString());
    }

    @Test
    public void versionTapsSpreadOverMoreThanFiveSecondsStartCountingAgain() {
        SettingActivity settings = openSettings();
        View version = settings.findViewById(R.id.setting_version);
        View test = settings.findViewById(R.id.setting_test);
        for (int tap = 0; tap < 5; tap++) {
            version.performClick();
        }
        // Advancing the main looper by five seconds puts the next tap outside the window the first
        // five taps opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // this tap only ends the old window; six more are needed
        version.performClick();
        for (int tap = 0; tap < 5; tap++) {
            version.performClick();
        }
        // Five taps after the window-ending tap still leave the entry hidden, and the sixth shows
        // it.
        assertEquals(View.GONE, test.getVisibility());
        version.performClick();
        assertEquals(View.VISIBLE, test.getVisibility());
    }

    @Test
    public void tokenScreenShowsTheTokenOfTheTypedItemAndCopiesIt() throws Exception {
        LogIn.as("13800000001");
        // A bare Activity is built only so that the token screen has something to be started from.
        TestCreateTbToken.start(Robolectric.buildActivity(Activity.class).setup().get());
        TestCreateTbToken screen = Robolectric.buildActivity(TestCreateTbToken.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final TextView token = (TextView) screen.findViewById(R.id.test_createtbtoken_tbtoken);

        // With the id field empty, create shows a toast and leaves the token view blank, so no
        // request is sent.
        screen.findViewById(R.id.test_createtbtoken_create).performClick();
        assertEquals("num_iid不能为空", LogIn.lastToast());
        assertEquals("", token.getText().toString());

        ((EditText) screen.findViewById(R.id.test_createtbtoken_edt)).setText("5001");
        screen.findViewById(R.id.test_createtbtoken_create).performClick();
        // The reply arrives asynchronously, so the test polls until the shown text contains the
        // "tpwd" key.
        LogIn.waitFor(() -> token.getText().toString().contains("\"tpwd\""));
        screen.findViewById(R.id.test_createtbtoken_copy).performClick();
        // The clipboard must hold exactly the text shown in the token view.
        assertEquals(token.getText().toString(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
