/*
 * Checks the clipboard search prompt. Before each test, the clipboard holds text with an item link
 * and the detector's last-seen text is reset. Bringing an activity to the front with window focus
 * should show a ConfirmDialog holding the resolved item title, and confirming starts
 * SearchListActivity with that title as q. The same clip is offered only once, and when the app is
 * background-restricted the clipboard is not read at all.
 */
package com.prilavik.partner.search;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.prilavik.partner.BaseApplication;
import com.prilavik.partner.R;
import com.prilavik.partner.dialog.ConfirmDialog;
import com.prilavik.partner.user.LogIn;
import com.prilavik.partner.util.ClipboardSearchDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClipboardSearchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void copyAnItemLink() {
        // These static fields keep their values between tests in the same process, so both are set
        // again before every test.
        BaseApplication.isDebugMode = true;
        // The restricted-app test later checks that this reset value is still in place.
        ClipboardSearchDetector.lastClipText = "";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", "好物分享 https://item.example/detail?id=5001"));
    }

    /** Any screen of the app, brought to the front. */
    private static ActivityController<SearchSupActivity> front() {
        // setup() does not deliver window focus, so it is sent explicitly after the activity is
        // resumed.
        return Robolectric.buildActivity(SearchSupActivity.class).setup().windowFocusChanged(true);
    }

    private static void idleABit() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            // idleFor advances the main looper clock by 20 ms, and the sleep gives background
            // threads real time; 50 rounds cover about one second.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void aCopiedItemIsOfferedAsASearchOnce() throws Exception {
        ActivityController<SearchSupActivity> screen = front();
        LogIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("夏季碎花连衣裙 法式收腰", ((TextView) dialog.findViewById(R.id.content)).getText().toString());

        shadowOf(app).clearNextStartedActivities();
        dialog.findViewById(R.id.submit).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("夏季碎花连衣裙 法式收腰", search.getStringExtra("q"));

        // Resetting keeps the earlier dialog from counting in the null check below.
        ShadowDialog.reset();
        // Pausing, resuming and refocusing repeats the trigger with the same clip, and no second
        // dialog may follow.
        screen.pause().resume().windowFocusChanged(true);
        idleABit();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRestrictedAppDoesNotReadTheClipboard() throws Exception {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setBackgroundRestricted(true);
        front();
        idleABit();
        assertNull(ShadowDialog.getLatestDialog());
        // lastClipText still holds the value set in copyAnItemLink, showing the clipboard was
        // never read.
        assertEquals("", ClipboardSearchDetector.lastClipText);
    }
}
