package com.prilavik.partner.timeline;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the timeline and share tests share: logging in through the login screen, a plain host
 * activity for a fragment, WeChat "installed", and waiting for network answers.
 */
public class TimelineTesting {

    /** Logs in as the main test user (13800000001) through the login screen. */
    public static void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The code from before is kept so the wait below looks for a new code, not one left from
        // an earlier login.
        String before = TestHeMaPartnerApplication.server.lastSmsCode("13800000001");
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
        login.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> {
            String code = TestHeMaPartnerApplication.server.lastSmsCode("13800000001");
            return code != null && !code.equals(before);
        });
        ((EditText) login.findViewById(R.id.login_code)).setText(TestHeMaPartnerApplication.server.lastSmsCode("13800000001"));
        login.findViewById(R.id.login_btn).performClick();
        // Login is done once it starts the next screen. Reading that intent here consumes it, so
        // later nextStarted calls do not see it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
    }

    /** Shows the fragment in a plain FragmentActivity. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's view exist when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** WeChat installed, storage granted and room in the gallery, as a Moments share needs. */
    public static void installWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        // Each gallery row a share may insert needs an output stream. Rows 0 to 20 cover 21
        // inserts.
        for (int row = 0; row <= 20; row++) {
            shadowOf(app.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row), ByteArrayOutputStream::new);
        }
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The dialog of that type shown last, or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the end so the most recently shown dialog wins. Dismissed dialogs are still
        // in this list.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i))) return type.cast(dialogs.get(i));
        }
        return null;
    }

    /** The next activity the app started, waiting for it up to 10 s. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The lambda stores the intent in an array because it cannot assign a local variable.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets network answers and image loads arrive on the main looper until the condition holds (up to 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 tries of 50 ms is about 10 s. On timeout it returns quietly, so callers must assert
        // afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Runs the tasks queued on the main looper, such as network answers posted back.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
