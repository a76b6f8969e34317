/*
 * Tests the revenue tab fragment hosted in a plain FragmentActivity: its header, estimates, image
 * and buttons, the red dot driven by stored push keys, the screens each section opens, and when
 * the tab reloads. The time of the last load is stored as a minute number in AppPrefs' profit
 * value. The reload test sets that value back by some minutes, then resumes the host or posts bus
 * events, and reads whether the value was rewritten.
 */
package com.prilavik.partner.income;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.android.framework.event.BusProvider;
import com.prilavik.android.framework.event.events.LoginResultEvent;
import com.prilavik.library_common.constant.AppConst;
import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.R;
import com.prilavik.partner.user.LogIn;
import com.prilavik.partner.util.AppPrefs;
import com.prilavik.partner.util.MessageEvent;
import com.prilavik.partner.view.CommonListItem;
import com.prilavik.partner.weichatcard.QRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RevenueTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One host controller per test instance. Pausing and resuming it runs the fragment's resume
     * path in the reload test.
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();

    private View showTab() throws Exception {
        RevenueFragment fragment = new RevenueFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View tab = fragment.getView();
        // The tab counts as loaded once the balance text is no longer empty.
        LogIn.waitFor(() -> ((TextView) tab.findViewById(R.id.explicit_revenue)).getText().length() > 0);
        return tab;
    }

    private String startedClass() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static int minute() {
        // Minutes since the epoch, the unit in which the stored load time is compared.
        return (int) (System.currentTimeMillis() / 1000 / 60);
    }

    @Test
    public void revenueTabShowsItsSectionsAndOpensTheirLinks() throws Exception {
        LogIn.as("13800000001");
        // These stored push keys mark history and teacher as new. So the history button shows a
        // red dot, and the second button does not.
        SharePrefManager.getMainInstance(app).putString(AppConst.Companion.getPUSH_EXTEND(),
                "{\"key\":\"income_tab\",\"data\":{\"push_keys\":[\"history\",\"teacher\"]}}");
        View tab = showTab();

        assertEquals("可提现余额(元)", ((TextView) tab.findViewById(R.id.explicit_revenue_label)).getText().toString());
        assertTrue(((TextView) tab.findViewById(R.id.explicit_revenue)).getText().toString().matches("-?\\d+\\.\\d\\d"));
        assertEquals("收益规则", ((TextView) tab.findViewById(R.id.explicit_revenue_rule)).getText().toString());
        // four estimates with a separator between each two
        assertEquals(7, ((ViewGroup) tab.findViewById(R.id.revenue_layout)).getChildCount());
        // One image is shown, and tapping it opens the QR code screen.
        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.image_container)).getChildCount());
        ((ViewGroup) tab.findViewById(R.id.image_container)).getChildAt(0).performClick();
        assertEquals(QRCodeActivity.class.getName(), startedClass());

        ViewGroup buttons = (ViewGroup) tab.findViewById(R.id.buttons_layout);
        assertEquals(6, buttons.getChildCount());
        View history = buttons.getChildAt(0);
        assertEquals(View.VISIBLE, history.findViewById(R.id.red_dot).getVisibility());
        assertEquals(View.GONE, buttons.getChildAt(1).findViewById(R.id.red_dot).getVisibility());
        history.performClick();
        assertEquals(IncomeActivity.class.getName(), startedClass());
        // Opening history hides its dot and removes only its key from the stored push data. The
        // teacher key stays.
        assertEquals(View.GONE, history.findViewById(R.id.red_dot).getVisibility());
        String pushExtend = SharePrefManager.getMainInstance(app).getString(AppConst.Companion.getPUSH_EXTEND(), "");
        assertFalse(pushExtend.contains("history"));
        assertTrue(pushExtend.contains("teacher"));

        // Both the balance header and the first row, settled income, lead to the balance screen.
        tab.findViewById(R.id.explicit_revenue_layout).performClick();
        assertEquals(BalanceActivity.class.getName(), startedClass());
        LinearLayout rows = (LinearLayout) tab.findViewById(R.id.rows_container);
        CommonListItem settled = (CommonListItem) rows.getChildAt(0);
        assertEquals("累计结算收入", ((TextView) settled.findViewById(R.id.item_common_label)).getText().toString());
        settled.findViewById(R.id.item_common_container).performClick();
        assertEquals(BalanceActivity.class.getName(), startedClass());
    }

    @Test
    public void tabReloadsFiveMinutesAfterItsLastLoadAndOnLogin() throws Exception {
        LogIn.as("13800000001");
        showTab();
        // The first load writes a minute, so a non-zero value means it has finished.
        LogIn.waitFor(() -> AppPrefs.getProfit(app) != 0);

        // resumed two minutes after the last load: no reload, the load minute stays
        AppPrefs.setProfit(minute() - 2, app);
        host.pause().resume();
        assertTrue(minute() - AppPrefs.getProfit(app) >= 2);

        // six minutes: reloads, and the new load stores its own minute
        AppPrefs.setProfit(minute() - 6, app);
        host.pause().resume();
        // A fresh load stores the current minute, which brings the gap down to at most one.
        LogIn.waitFor(() -> minute() - AppPrefs.getProfit(app) <= 1);

        AppPrefs.setProfit(minute() - 6, app);
        // A message event carrying "0" leaves the stored minute alone, while one carrying "1"
        // reloads the tab.
        BusProvider.getInstance().post(new MessageEvent("0"));
        assertTrue(minute() - AppPrefs.getProfit(app) >= 6);
        BusProvider.getInstance().post(new MessageEvent("1"));
        LogIn.waitFor(() -> minute() - AppPrefs.getProfit(app) <= 1);

        // a reload stores a new minute only when none is stored, so 0 shows the login reload
        AppPrefs.setProfit(0, app);
        // A successful login event reloads the tab, which writes a minute in place of the stored
        // 0.
        BusProvider.getInstance().post(new LoginResultEvent(true));
        LogIn.waitFor(() -> AppPrefs.getProfit(app) != 0);
    }
}
