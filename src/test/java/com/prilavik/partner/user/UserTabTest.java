/*
 * Checks the user tab and the screens it links to against the test server. Most tests log in
 * through LogIn.as, host UserFragment in a bare FragmentActivity and wait on the main looper until
 * the nickname from the profile reply appears; clicks are then checked by the class name of the
 * next started activity. Other tests open the profile, service and invite-card screens through
 * UrlRouter links and check what they show or save. A login as 13800000001 is expected to show
 * "小河", and 13800000004 "木子".
 */
package com.prilavik.partner.user;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.android.framework.event.events.LoginResultEvent;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.profile.ProfileActivity;
import com.prilavik.partner.user.profile.UserFragment;
import com.prilavik.partner.user.service.ServiceActivity;
import com.prilavik.partner.util.AppStorage;
import com.prilavik.partner.util.UserInfo;
import com.prilavik.partner.weichatcard.QRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * commitNow makes the view exist on return, but the profile data arrive later, so callers wait
     * for the text.
     */
    private View showUserTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment fragment = new UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the screen started
     * by the click just before; with none, getComponent throws.
     */
    private String startedClass() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userTabShowsTheUserAndItsLinksOpenTheirScreens() throws Exception {
        LogIn.as("13800000001");
        final View tab = showUserTab();
        final TextView nick = (TextView) tab.findViewById(R.id.nickname);
        LogIn.waitFor(() -> "小河".equals(nick.getText().toString()));

        String code = UserInfo.INSTANCE.getInviteCode();
        // The tab shows the code with a space after each character: "AB12" appears as "A B 1 2 ",
        // trailing space included.
        assertEquals(code.replaceAll("(.)", "$1 "), ((TextView) tab.findViewById(R.id.invite_code)).getText().toString());
        // four grid icons with a divider between each two
        assertEquals(7, ((LinearLayout) tab.findViewById(R.id.module_layout)).getChildCount());
        tab.findViewById(R.id.btn_copy).performClick();
        // The copy button puts the bare code, without the spaces, on the clipboard.
        assertEquals(code, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        tab.findViewById(R.id.user_info).performClick();
        assertEquals(ProfileActivity.class.getName(), startedClass());
        tab.findViewById(R.id.btn_settings).performClick();
        assertEquals("com.prilavik.partner.setting.SettingActivity", startedClass());
        tab.findViewById(R.id.btn_qrcode).performClick();
        assertEquals(QRCodeActivity.class.getName(), startedClass());
        LinearLayout rows = (LinearLayout) tab.findViewById(R.id.item_layout);
        // The row is found by its text rather than its position. If no row reads "活动消息", nothing
        // is clicked and startedClass throws on the missing intent.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView && "活动消息".equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        assertEquals("com.prilavik.partner.message.activities.MessageActivitiesActivity", startedClass());
    }

    @Test
    public void userTabLoadedLoggedOutFillsInOnTheLoginEvent() throws Exception {
        // Logs out through the HTTP layer so the tab is created with no user.
        HttpProxy.getInstance(app).logout();
        final View tab = showUserTab();
        final TextView nick = (TextView) tab.findViewById(R.id.nickname);

        // the login screen posts the login event
        LogIn.as("13800000004");
        // The tab was created while logged out, so the nickname can only come from its handling of
        // the login event.
        LogIn.waitFor(() -> "木子".equals(nick.getText().toString()));
    }

    @Test
    public void aReplyWithoutResultsLeavesTheTabToTheNextLoad() throws Exception {
        LogIn.as("13800000001");
        // The queued profile reply has only a meta block. Posting LoginResultEvent triggers
        // another load, whose normal reply must set the nickname.
        TestHeMaPartnerApplication.server.answerNext(ApiConst.Companion.getUSER_PROFILE(), 200, "{\"meta\":{\"code\":0,\"msg\":\"\"}}");
        final View tab = showUserTab();
        final TextView nick = (TextView) tab.findViewById(R.id.nickname);
        BusProvider.getInstance().post(new LoginResultEvent(true));
        LogIn.waitFor(() -> "小河".equals(nick.getText().toString()));
    }

    @Test
    public void aReplyAfterTheUserLeftTheTabIsDropped() throws Exception {
        LogIn.as("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment left = new UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        // The first fragment is removed at once, so any profile reply it asked for arrives after
        // it has left.
        host.getSupportFragmentManager().beginTransaction().remove(left).commitNow();

        final TextView nick = (TextView) showUserTab().findViewById(R.id.nickname);
        LogIn.waitFor(() -> "小河".equals(nick.getText().toString()));
        // Gives late replies time to arrive and then runs them; the test passes if handling them
        // throws nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileRouteShowsTheLoggedInUsersNick() throws Exception {
        LogIn.as("13800000001");
        // The /user/info route starts ProfileActivity, and the nickname is checked right after
        // setup, with no waiting.
        UrlRouter.start(app, "hema_partner://m.shop.example/user/info");
        Intent started = shadowOf(app).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started).setup().get();
        assertEquals("小河", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void serviceRouteFetchesThePartnerInfoAndShowsTheServiceQr() throws Exception {
        LogIn.as("13800000001");
        UrlRouter.start(app, "hema_partner://m.shop.example/user/kefu");
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final ImageView qr = (ImageView) service.findViewById(R.id.service_qrcode);
        // The QR image appears only after the network answers, so the test waits for a drawable.
        LogIn.waitFor(() -> qr.getDrawable() != null);
    }

    @Test
    public void inviteCardDrawsTheQrWithTheInviteCodeAndSavesIt() throws Exception {
        LogIn.as("13800000001");
        UrlRouter.start(app, "hema_partner://m.shop.example/user/invite_code");
        QRCodeActivity card = Robolectric.buildActivity(QRCodeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final ImageView qr = (ImageView) card.findViewById(R.id.weichatcard_qrcode);
        LogIn.waitFor(() -> qr.getDrawable() != null);
        // The same spaced format as on the tab.
        assertEquals(UserInfo.INSTANCE.getInviteCode().replaceAll("(.)", "$1 "),
                ((TextView) card.findViewById(R.id.weichatcard_invtcode)).getText().toString());

        card.findViewById(R.id.weichatcard_save).performClick();
        // The file is checked right after the click, so saving writes WeiChatQRCode.png under
        // ROOT_DIR before performClick returns.
        assertTrue(new File(AppStorage.ROOT_DIR, "WeiChatQRCode.png").length() > 0);
    }
}
