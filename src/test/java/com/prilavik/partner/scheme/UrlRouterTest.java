/*
 * Checks how UrlRouter, SchemeProxy and ActivityNavigator turn links into started activities.
 * App-scheme routes map to named activities with the query values as string extras, and main
 * routes also carry a tab index. Unknown web links go to CommonWebActivity. A %user_pid%
 * placeholder sends a logged-out user to LoginActivity, or is replaced with the logged-in user's
 * pid. Started intents are read from the application's shadow queue, and a null from nextStarted()
 * afterwards proves that only one intent was started. The pid test logs in over the passport
 * endpoints first, polling the main looper because the replies arrive asynchronously.
 */
package com.prilavik.partner.scheme;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.RawResponseHandler;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.util.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // The screen a link is opened from.
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent nextStarted() {
        // Each call removes the intent it returns, so consecutive calls walk through the started
        // intents in order and give null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    private String h5(String path) {
        // Swaps the "/shop_h5/" segment of the web host for "/h5/": a host ending in "/shop_h5/"
        // plus "faq" gives the same host ending in "/h5/faq".
        return ApiConst.Companion.getWEB_HOST().replace("/shop_h5/", "/h5/") + path;
    }

    @Test
    public void routeLinkStartsItsTargetWithTheQueryAsExtras() {
        UrlRouter.start(screen, "hema_partner://m.shop.example/message/promotion?id=7&from=push");

        Intent started = nextStarted();
        assertEquals("com.prilavik.partner.message.activities.MessageActivitiesActivity", started.getComponent().getClassName());
        // Query values arrive as string extras, so id=7 becomes the string "7", not an int.
        assertEquals("7", started.getStringExtra("id"));
        assertEquals("push", started.getStringExtra("from"));
        assertNull(nextStarted());
    }

    @Test
    public void pidLinkForLoggedOutUserStartsLoginWithTheLink() {
        String link = "http://m.shop.example/share/invite_partner?pid=%user_pid%";
        UrlRouter.start(screen, link);

        Intent started = nextStarted();
        assertEquals("com.prilavik.partner.login.LoginActivity", started.getComponent().getClassName());
        // The link is passed on unchanged, placeholder included, under the "scheme" extra.
        assertEquals(link, started.getStringExtra("scheme"));
    }

    @Test
    public void unknownLinkOpensTheCommonWebPageOnce() {
        String link = h5("faq?a=1&b=2");
        UrlRouter.start(screen, link);

        Intent started = nextStarted();
        assertEquals("com.prilavik.partner.web.CommonWebActivity", started.getComponent().getClassName());
        // The url extra keeps the whole query, both a=1 and b=2, not just the part before the
        // ampersand.
        assertEquals(link, started.getStringExtra("url"));
        assertNull(nextStarted());
    }

    @Test
    public void taobaoOrdersLinkOpensTheOrdersPageRatherThanAWebPage() {
        UrlRouter.start(screen, "http://m.shop.example/alibc/orders");

        Intent started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // A null component means the intent is implicit, resolved from its action and data rather
        // than naming an activity of the app.
        assertNull(started.getComponent());
        assertNull(nextStarted());
    }

    @Test
    public void eachAppSchemePrefixIsStripped() {
        for (String scheme : new String[]{"hema_partner://", "hema_vip://", "hemapartner://", "hemavip://"}) {
            UrlRouter.start(screen, scheme + "m.shop.example/user/set");
            // The scheme is the assertion message, so a failure names the prefix that was not
            // handled.
            assertEquals(scheme, "com.prilavik.partner.setting.SettingActivity", nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void mainRoutesSelectTheirTab() {
        String[] routes = {"home", "commission/home", "message/list", "user/home"};
        for (int tab = 0; tab < routes.length; tab++) {
            UrlRouter.start(screen, "hema_partner://m.shop.example/" + routes[tab]);
            Intent started = nextStarted();
            assertEquals("com.prilavik.partner.main.MainActivity", started.getComponent().getClassName());
            // The expected tab is the route's index in routes: home 0, commission/home 1,
            // message/list 2, user/home 3; the default -1 marks a missing extra.
            assertEquals(routes[tab], tab, started.getIntExtra("main_tab", -1));
        }
    }

    @Test
    public void pidLinkAsksForTaobaoLoginThenOpensWithTheUsersPid() throws Exception {
        String pid = logIn("13800000001");
        // An empty pid would make the expected url end in "pid=" and could not prove that a
        // substitution happened.
        assertFalse(pid.isEmpty());

        UrlRouter.start(screen, h5("invite?pid=%user_pid%"));
        // The pid link is resolved asynchronously, so the intent is not queued right after start
        // returns.
        idleUntilStarted();

        Intent started = nextStarted();
        assertEquals("com.prilavik.partner.web.CommonWebActivity", started.getComponent().getClassName());
        assertEquals(h5("invite?pid=" + pid), started.getStringExtra("url"));
    }

    private void idleUntilStarted() throws InterruptedException {
        // Polls at most 100 times, 20 ms apart, so about 2 s. It peeks instead of taking the
        // intent, leaving it queued for nextStarted().
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in through the passport endpoints and keeps the user's pid as the app does. */
    private String logIn(String phone) throws Exception {
        final String[] reply = new String[1];
        RawResponseHandler handler = new RawResponseHandler() {
            @Override
            public void onSuccess(int code, String raw) {
                // Both callbacks write reply, so await also stops on failure; a failure message
                // then reaches JSONObject and the parse fails.
                reply[0] = raw;
            }

            @Override
            public void onFailure(int code, String message) {
                reply[0] = message;
            }
        };
        HttpProxy.getInstance(app).get().url(ApiConst.Companion.getLOGIN_GET_VERIFY_CODE()).addParam("mobile", phone).enqueue(handler);
        await(reply);
        // Clearing reply makes the second await wait for the new response instead of returning at
        // once with the first one.
        reply[0] = null;
        HttpProxy.getInstance(app).get().url(ApiConst.Companion.getLOGIN_GET_VERIFY()).addParam("mobile", phone)
                .addParam("code", TestHeMaPartnerApplication.server.lastSmsCode(phone)).enqueue(handler);
        await(reply);
        String pid = new JSONObject(reply[0]).getJSONObject("results").getJSONObject("user").getString("pid");
        // Storing the pid in UserInfo is what makes the pid link test see a logged-in user with
        // this pid.
        UserInfo.INSTANCE.setPid(pid);
        return pid;
    }

    private void await(Object[] reply) throws InterruptedException {
        // Up to 250 rounds of 20 ms, so about 5 s; on timeout reply[0] stays null and the caller
        // fails later, when it parses.
        for (int i = 0; i < 250 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aLinkWithARequestCodeStartsItsTargetForAResult() {
        // With request code 7 the target is started for a result, which Robolectric records on the
        // screen's own shadow rather than the application's.
        assertTrue(SchemeProxy.INSTANCE.start(screen, "hema_partner://m.shop.example/user/set", 7));

        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.prilavik.partner.setting.SettingActivity", started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
    }

    @Test
    public void anIntentWithoutTargetOpensItsDataAndKeepsItsOwnAction() {
        // An intent with only data is started with ACTION_VIEW, while one that already has an
        // action keeps it, as the second call checks.
        ActivityNavigator.startActivity(screen, null, new Intent().setData(Uri.parse("https://m.shop.example/a")), false, -1, null);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());

        ActivityNavigator.startActivity(screen, null, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")), false, -1, null);
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
    }
}
