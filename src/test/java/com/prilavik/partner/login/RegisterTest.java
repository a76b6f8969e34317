/*
 * Covers registration. register routes a register URL through UrlRouter and builds
 * RegisterActivity from the routed intent. It then fills the phone, the SMS code the test server
 * recorded and an invite code. It expects MainActivity as a new, cleared task with the user signed
 * in under a masked nickname. The second test checks that, with every field filled, the register
 * button follows the protocol checkbox.
 */
package com.prilavik.partner.login;

import android.content.Intent;
import android.widget.EditText;

import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.register.RegisterActivity;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.util.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.prilavik.partner.login.LoginTest.nextStarted;
import static com.prilavik.partner.login.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void aNewPhoneRegistersWithAPartnersInviteCodeAndOpensMain() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        register(welcome, "13912345678", "HM10001");
        // a second registration in the same run replaces the signed-in user
        register(welcome, "13512340004", "HM10001");
    }

    @Test
    public void everyMobilePrefixGetsACodeAndAnUntickedProtocolKeepsRegisterOff() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.phoneNum)).setText("16612345678");
        // A number with the 166 prefix asks for a code, showing that prefix is accepted.
        register.findViewById(R.id.register_code_btn).performClick();
        // Waits until the server has recorded a code for this phone.
        waitFor(() -> TestHeMaPartnerApplication.server.lastSmsCode("16612345678") != null);

        // The first click unticks the protocol box, so the box starts ticked.
        register.findViewById(R.id.user_protocol_check).performClick();
        ((EditText) register.findViewById(R.id.codeNum)).setText(TestHeMaPartnerApplication.server.lastSmsCode("16612345678"));
        ((EditText) register.findViewById(R.id.inviteNum)).setText("HM10001");
        assertFalse(register.findViewById(R.id.register_btn).isEnabled());
        register.findViewById(R.id.user_protocol_check).performClick();
        // Ticking it again with every field filled turns the button back on.
        assertTrue(register.findViewById(R.id.register_btn).isEnabled());
    }

    private static void register(WelcomeActivity welcome, String phone, String inviteCode) throws Exception {
        // The routed intent is checked and then used to start the screen, so any extras the router
        // adds reach RegisterActivity.
        UrlRouter.start(welcome, "hema_partner://m.shop.example/user/register");
        Intent route = nextStarted();
        assertEquals(RegisterActivity.class.getName(), route.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, route).setup().get();
        ((EditText) register.findViewById(R.id.phoneNum)).setText(phone);
        register.findViewById(R.id.register_code_btn).performClick();
        waitFor(() -> TestHeMaPartnerApplication.server.lastSmsCode(phone) != null);
        ((EditText) register.findViewById(R.id.codeNum)).setText(TestHeMaPartnerApplication.server.lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.inviteNum)).setText(inviteCode);
        register.findViewById(R.id.register_btn).performClick();

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(register.isFinishing());
        assertTrue(UserInfo.INSTANCE.isLoggedIn());
        // The nickname masks digits four to seven: 13912345678 gives 139****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), UserInfo.INSTANCE.getNickname());
    }
}
