/*
 * Checks what happens when a session stops working. The first test signs in and empties the shared
 * cookie jar so calls needing the session are refused. It then opens MainActivity on the money tab
 * and skips started activities until WelcomeActivity appears, with main finishing and the user
 * logged out. The second test calls TokenAuthenticator directly with a 401 under a context whose
 * package name differs, and expects null. In OkHttp's Authenticator contract, null means no
 * retried request is made.
 */
package com.prilavik.partner.login;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.token.TokenAuthenticator;
import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.util.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static com.prilavik.partner.login.LoginTest.logIn;
import static com.prilavik.partner.login.LoginTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {

    @Test
    public void aSessionTheServerNoLongerKnowsSendsMainToWelcome() throws Exception {
        logIn();
        // The session is gone (as when the server lets it expire): calls that need it get 401.
        HttpProxy.getInstance(RuntimeEnvironment.getApplication()).getCookieJar().clear();

        // The money tab loads the income, which needs the session.
        Intent moneyTab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("main_tab", MainActivity.TAB_MONEY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, moneyTab).setup().get();
        Intent next = nextStarted();
        // Other screens may start first; each nextStarted call waits about five seconds and fails
        // if nothing more starts, so the loop ends at Welcome or in a failure.
        while (!WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        // Exact flags: Welcome becomes the only activity of a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(main.isFinishing());
        assertFalse(UserInfo.INSTANCE.isLoggedIn());
    }

    @Test
    public void a401InAnAppUnderAnotherPackageNameIsAnsweredWithoutARetry() throws Exception {
        // Wraps the real application and changes only the package name it reports.
        Context otherApp = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.prilavik.partner.debug";
            }
        };
        Request request = new Request.Builder().url("http://127.0.0.1/api/").build();
        Response unauthorized = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(401).message("Unauthorized").build();
        // A null route is passed; only the response and the wrapped context are given to the
        // authenticator.
        assertNull(new TokenAuthenticator(otherApp).authenticate(null, unauthorized));
    }
}
