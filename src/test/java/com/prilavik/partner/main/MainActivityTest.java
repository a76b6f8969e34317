/*
 * Tests MainActivity's four tabs, which live as fragments in the main_content container and are
 * switched by hiding and showing rather than replacing. The helpers read the fragment manager to
 * list the tab fragments and to pick the single visible one. tap clicks a tab and drains the main
 * looper so the fragment transaction runs. Further tests cover the double-back exit with its
 * two-second window, back from a non-home tab, tab choice through a routed or new intent, the
 * message group list and recreation.
 */
package com.prilavik.partner.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.home.HomeFragment;
import com.prilavik.partner.income.RevenueFragment;
import com.prilavik.partner.login.LoginActivity;
import com.prilavik.partner.message.MessageFragment;
import com.prilavik.partner.message.activities.MessageActivitiesActivity;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.LogIn;
import com.prilavik.partner.user.profile.UserFragment;
import com.prilavik.partner.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only fragments in main_content count as tabs, and fragments placed elsewhere are skipped.
     */
    private static List<Fragment> tabs(MainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    /** The one visible tab fragment; every other added tab is hidden. */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : tabs(main)) {
            if (!f.isHidden()) {
                // Fails as soon as a second unhidden tab is found; null is returned when no tab is
                // shown.
                assertNull(visible);
                visible = f;
            }
        }
        return visible;
    }

    private static String latestToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static void tap(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // Fragment commits are posted, so the looper is drained before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabsSwitchByShowAndHideAndKeepTheirFragments() throws Exception {
        LogIn.as("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment);

        tap(main, R.id.maintab_money);
        assertTrue(shown(main) instanceof RevenueFragment);
        tap(main, R.id.maintab_message);
        Fragment message = shown(main);
        assertTrue(message instanceof MessageFragment);
        tap(main, R.id.maintab_user);
        assertTrue(shown(main) instanceof UserFragment);

        tap(main, R.id.maintab_home);
        // assertSame: returning to a tab shows the same fragment instance rather than a new one.
        assertSame(home, shown(main));
        tap(main, R.id.maintab_message);
        assertSame(message, shown(main));
        // Each tab is created once, on its first visit, so visiting all four leaves four
        // fragments.
        assertEquals(4, tabs(main).size());
    }

    @Test
    public void theMoneyTabSendsALoggedOutUserToLoginAndStaysOnHome() {
        // Leaves no signed-in user, which the LoginActivity start checked below confirms.
        UserUtils.INSTANCE.clearUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = shown(main);
        // Drops earlier recorded starts so the next one read is the one caused by the tap.
        shadowOf(app).clearNextStartedActivities();

        tap(main, R.id.maintab_money);

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertSame(home, shown(main));
        // The refused money tab is never created; only home exists.
        assertEquals(1, tabs(main).size());
    }

    @Test
    public void onHomeAFirstBackShowsTheHintAndASecondWithinTwoSecondsLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", latestToast());

        // 1.5 s passes on the main looper clock, inside the two-second window, so the second back
        // leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aBackMoreThanTwoSecondsAfterTheHintOnlyShowsItAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onBackPressed();
        // 2.1 s is past the two-second window, so the next back counts as a fresh first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clears the first toast so the check below can only see a toast raised by the second
        // press.
        ShadowToast.reset();
        main.onBackPressed();

        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", latestToast());
    }

    @Test
    public void backFromAnotherTabReturnsHomeInsteadOfLeaving() throws Exception {
        LogIn.as("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = shown(main);
        tap(main, R.id.maintab_user);

        // From the user tab, back switches to home instead of finishing.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(main.isFinishing());
        assertSame(home, shown(main));
    }

    @Test
    public void aMainTabExtraFromARouteOrANewIntentSelectsThatTab() throws Exception {
        LogIn.as("13800000001");
        shadowOf(app).clearNextStartedActivities();
        UrlRouter.start(app, "hema_partner://m.shop.example/message/list");
        // The routed intent becomes MainActivity's start intent, carrying whatever tab choice the
        // router put in it.
        Intent route = shadowOf(app).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, route).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof MessageFragment);

        UrlRouter.start(app, "hema_partner://m.shop.example/user/home");
        // pause, newIntent and resume replay delivering an intent to the already running screen.
        controller.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof UserFragment);
    }

    @Test
    public void theMessageTabListsTheGroupsAndARowOpensItsLink() throws Exception {
        LogIn.as("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        tap(main, R.id.maintab_message);
        ListView list = (ListView) shown(main).getView().findViewById(R.id.message_group_list);
        // Waits for the three groups the test server returns for this user.
        LogIn.waitFor(() -> list.getAdapter().getCount() == 3);

        shadowOf(list).performItemClick(0);

        assertEquals(MessageActivitiesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedMainScreenKeepsItsTabsAndTheOneShowing() throws Exception {
        LogIn.as("13800000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get(), R.id.maintab_message);

        // recreate destroys and rebuilds the activity through its saved state, and the restored
        // fragments must come back with the message tab still shown.
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MessageFragment);

        tap(main, R.id.maintab_home);
        assertTrue(shown(main) instanceof HomeFragment);
        // Only home and message, the two tabs visited, exist after recreation, so tapping home
        // reuses the restored fragment rather than adding another.
        assertEquals(2, tabs(main).size());
    }
}
