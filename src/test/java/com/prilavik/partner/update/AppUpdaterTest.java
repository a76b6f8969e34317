/*
 * Drives the in-app update check end to end under Robolectric. Each test starts MainActivity,
 * which asks the test server for a release, then polls the main looper until a ConfirmDialog whose
 * submit button reads "马上更新" shows. The tests then click submit or cancel and check the outcome:
 * the download handed to an ACTION_VIEW installer intent, a retry after a 500, no offer when the
 * version code is 2, the activity finishing on a forced beta release, and a skip date stored in
 * preferences. updateDialog and waitFor use the same sleep-then-idle loop and differ only in how
 * many 50 ms rounds they allow.
 */
package com.prilavik.partner.update;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.prilavik.library_common.constant.PreferenceKeys;
import com.prilavik.library_common.f.DateUtil;
import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.dialog.ConfirmDialog;
import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.user.LogIn;
import com.prilavik.partner.util.AppStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    /**
     * The parent of ROOT_DIR is taken as the storage root, so this holds only while ROOT_DIR sits
     * directly under the external storage directory.
     */
    @Before
    public void keepExternalStorageWhereAppStorageFoundIt() {
        // AppStorage resolves its directories once per process; each test here gets a new
        // external storage directory, so point it back at the one the process started with.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppStorage.ROOT_DIR).getParentFile().toPath());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // updateDialog(true) waits up to 5 s, and the message starts with the release notes from
        // the test server.
        ConfirmDialog dialog = updateDialog(true);
        assertTrue(dialog.getMessage().startsWith("1. 新增素材分享"));
        // Submit starts the download while the dialog stays open, and its message turns into the
        // progress text that is checked once the installer intent has arrived.
        dialog.findViewById(R.id.submit).performClick();

        // installerStarted skips any started activity whose action is not ACTION_VIEW, so an
        // earlier start of another screen does not satisfy it.
        Intent install = installerStarted();
        // The APK is handed over as a content URI under the app's file provider authority, with
        // the package-archive MIME type.
        assertEquals("com.prilavik.partner.Fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(dialog.getMessage().contains("下载中:"));
        assertTrue(new File(AppStorage.DOWNLOAD_DIR, "update.apk").length() > 0);
        // A normal update leaves MainActivity open, unlike the forced case below.
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFailedDownloadCanBeStartedAgain() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ConfirmDialog dialog = updateDialog(true);
        // The APK URL is the base URL with "/api/" swapped for the APK path. The second click must
        // still reach the installer, so the 500 affects only the first attempt.
        TestHeMaPartnerApplication.server.answerNext(TestHeMaPartnerApplication.server.baseUrl()
                .replace("/api/", "/apk/partner-2.apk"), 500, "{}");
        dialog.findViewById(R.id.submit).performClick();
        // waitFor returns silently on timeout, so the assert after it is what fails the test if
        // the toast never shows.
        waitFor(() -> "fail status=500".equals(LogIn.lastToast()));
        assertEquals("fail status=500", LogIn.lastToast());

        dialog.findViewById(R.id.submit).performClick();
        installerStarted();
    }

    /** Waits for the downloaded package to be handed to the installer and gives that intent. */
    private static Intent installerStarted() throws Exception {
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] install = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so intents of other screens
            // are dropped while polling.
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) install[0] = next;
            return install[0] != null;
        });
        // waitFor gives up after 100 rounds of 50 ms without failing, and this assert turns that
        // timeout into a failure.
        assertNotNull(install[0]);
        return install[0];
    }

    @Test
    public void theSameVersionIsOfferedNothing() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // With the installed version code set to 2, the test expects no dialog;
        // updateDialog(false) waits only 2 s before giving null.
        info.setLongVersionCode(2);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(updateDialog(false));
    }

    @Test
    public void cancellingAForcedUpdateLeavesTheApp() throws Exception {
        // The server's forced release is for the beta channel.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "beta");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConfirmDialog dialog = updateDialog(true);
        // On the forced release, cancel finishes MainActivity instead of just closing the dialog.
        dialog.findViewById(R.id.cancel).performClick();

        assertTrue(main.isFinishing());
    }

    @Test
    public void cancellingANormalUpdateSkipsItForTheRestOfTheDay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        updateDialog(true).findViewById(R.id.cancel).performClick();
        assertFalse(main.isFinishing());
        // Cancelling stores the current date under the ignore-update key, and DateUtil.isToday
        // checks that stored string.
        String ignored = SharePrefManager.getDefaultInstance(main).getString(PreferenceKeys.Keys.getIgnoreUpdateDateKey(), "");
        assertTrue(DateUtil.isToday(ignored));

        // A second MainActivity on the same day reads the stored date and shows nothing within 2
        // s.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(updateDialog(false));

        // A day later it is offered again.
        SharePrefManager.getDefaultInstance(main).putString(PreferenceKeys.Keys.getIgnoreUpdateDateKey(), "2000-01-01 08:00:00");
        // With the date rewritten to a past day (2000-01-01 08:00:00), this activity offers the
        // update again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(updateDialog(true));
    }

    /** The update dialog once it shows, waiting up to 5 s when one is expected and 2 s otherwise. */
    private static ConfirmDialog updateDialog(boolean expected) throws InterruptedException {
        // The loop overwrites found, so the last matching showing dialog in the shown list wins.
        ConfirmDialog[] found = new ConfirmDialog[1];
        BooleanSupplier shown = () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ConfirmDialog && d.isShowing()
                        && "马上更新".equals(((TextView) d.findViewById(R.id.submit)).getText().toString())) {
                    found[0] = (ConfirmDialog) d;
                }
            }
            return found[0] != null;
        };
        // Waits up to 100 rounds of 50 ms (5 s) when a dialog is expected and 40 rounds (2 s)
        // otherwise. Each round sleeps so the server thread can answer, then runs the main-looper
        // work that is due.
        for (int i = 0; i < (expected ? 100 : 40) && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return found[0];
    }

    /**
     * Same loop as updateDialog with a 100-round (5 s) cap; it returns without failing when the
     * condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
