/*
 * Checks logout from the profile screen. logIn first leaves a cookie for the test server's URL.
 * The logout button then opens a confirm dialog, and its submit button must clear UserInfo and the
 * cookie jar. It must also start WelcomeActivity as a new, cleared task and finish the profile
 * screen.
 */
package com.prilavik.partner.login;

import android.app.Dialog;
import android.content.Intent;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.user.profile.ProfileActivity;
import com.prilavik.partner.util.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

import static com.prilavik.partner.login.LoginTest.logIn;
import static com.prilavik.partner.login.LoginTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void confirmedLogoutClearsTheLoginAndCookiesAndOpensWelcomeAlone() throws Exception {
        logIn();
        HttpUrl api = HttpUrl.get(TestHeMaPartnerApplication.server.baseUrl());
        HttpProxy http = HttpProxy.getInstance(RuntimeEnvironment.getApplication());
        // Precondition: the jar must hold a cookie for the API, or the emptiness check at the end
        // would prove nothing.
        assertFalse(http.getCookieJar().loadForRequest(api).isEmpty());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.profile_logout).performClick();
        // The confirm dialog is the most recently shown dialog, and its submit button is what
        // performs the logout.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.submit).performClick();

        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, welcome.getFlags());
        assertTrue(profile.isFinishing());
        assertFalse(UserInfo.INSTANCE.isLoggedIn());
        // The same HttpProxy instance is queried again, so this reads the jar that logout cleared.
        assertTrue(http.getCookieJar().loadForRequest(api).isEmpty());
    }
}
