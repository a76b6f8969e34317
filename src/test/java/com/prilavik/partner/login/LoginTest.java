/*
 * Exercises SMS-code login against the in-process test server held by TestHeMaPartnerApplication.
 * Each test types a phone, requests a code, reads back the code the server recorded, types it and
 * presses login. Server answers arrive asynchronously, so every check that depends on them goes
 * through waitFor, which drains the main looper repeatedly. The static helpers are shared with the
 * logout, register and token tests, and logIn leaves a signed-in session that those tests build
 * on. A hand-built SMS-DELIVER PDU feeds the broadcast path that fills the code field.
 */
package com.prilavik.partner.login;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.android.framework.event.events.LoginResultEvent;
import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.user.profile.ProfileActivity;
import com.prilavik.partner.util.UserInfo;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static final String PHONE = "13800000001";

    public static class LoginListener {
        LoginResultEvent event;

        @Subscribe
        public void onLoginResult(LoginResultEvent event) {
            this.event = event;
        }
    }

    @Test
    public void phoneAndSmsCodeLogInPostTheEventAndOpenMain() throws Exception {
        LoginListener listener = new LoginListener();
        // Unregistered in the finally block because the bus is a process-wide singleton, and a
        // left-over listener would keep receiving events in later tests.
        BusProvider.getInstance().register(listener);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            enter(login, R.id.login_code, requestCode(login, PHONE));
            login.findViewById(R.id.login_btn).performClick();

            Intent next = nextStarted();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(login.isFinishing());
            assertTrue(UserInfo.INSTANCE.isLoggedIn());
            // The id and invite code are the ones the test server holds for PHONE.
            assertEquals("10001", UserInfo.INSTANCE.getUserId());
            assertEquals("HM10001", UserInfo.INSTANCE.getInviteCode());
            assertNotNull(listener.event);
        } finally {
            BusProvider.getInstance().unregister(listener);
        }
    }

    @Test
    public void aGivenSchemeIsResumedInsteadOfMain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("scheme", "hema_partner://m.shop.example/user/info");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        enter(login, R.id.login_code, requestCode(login, PHONE));
        login.findViewById(R.id.login_btn).performClick();

        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeShowsTheServerMessageAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(login, PHONE);
        // Swaps the first digit so the code is certainly wrong: 482913 becomes 982913, and a code
        // starting with 9 gets 0 instead.
        enter(login, R.id.login_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        login.findViewById(R.id.login_btn).performClick();

        waitFor(() -> "验证码错误".equals(latestToast()));
        // Asserted again because waitFor gives up silently after about five seconds.
        assertEquals("验证码错误", latestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.INSTANCE.isLoggedIn());
    }

    @Test
    public void theCodeOfAnIncomingSmsFillsTheCodeField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The pdus array and the 3gpp format extra are what the platform puts in an SMS_RECEIVED
        // broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu("10690000", "【合伙人】验证码 482913，5分钟内有效")})
                .putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the six digits of the body reach the field, not the surrounding text.
        assertEquals("482913", ((EditText) login.findViewById(R.id.login_code)).getText().toString());
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: 11 for an 11-digit number.
        pdu.write(from.length());
        // Type-of-address octet for the sender number.
        pdu.write(0x81);
        // An odd digit count is padded with F so the digits fill whole octets.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Semi-octet order writes each pair low digit first, so "10690000" gives the bytes
            // 0x01, 0x96, 0x00, 0x00.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.write(new byte[]{0x52, 0x21, 0x21, 0x21, 0x00, 0x00, 0x23}, 0, 7); // time stamp
        // UTF-16BE matches the UCS-2 coding declared above for characters in the Basic
        // Multilingual Plane.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The user data length is in octets for UCS-2; write keeps only the low 8 bits, so a body
        // must fit in 255 bytes, about 127 characters.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    /** Logs in as the main test user through the login screen. */
    static void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enter(login, R.id.login_code, requestCode(login, PHONE));
        login.findViewById(R.id.login_btn).performClick();
        nextStarted();
    }

    /** Types the phone, taps "get code" and returns the code the server sent to it. */
    static String requestCode(LoginActivity login, String phone) throws Exception {
        // The server keeps codes across tests, so the code from before the click is noted and only
        // a different one counts as the answer.
        String before = TestHeMaPartnerApplication.server.lastSmsCode(phone);
        enter(login, R.id.login_phone, phone);
        login.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> {
            String code = TestHeMaPartnerApplication.server.lastSmsCode(phone);
            return code != null && !code.equals(before);
        });
        return TestHeMaPartnerApplication.server.lastSmsCode(phone);
    }

    static void enter(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent it took;
        // getNextStartedActivity removes what it returns, so the intent cannot be read twice.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails the test when nothing started within the wait.
        assertNotNull(next[0]);
        return next[0];
    }

    static String latestToast() {
        // Reads the text from the toast_message view of the toast's custom layout, and returns
        // null when no toast was shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    /** Lets network answers arrive on the main looper until the condition holds (up to 5 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about five seconds, and returns without failing when
        // the condition never holds, so callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Draining the main looper lets callbacks posted from network threads run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
