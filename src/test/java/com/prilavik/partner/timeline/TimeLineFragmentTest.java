/*
 * Checks the timeline fragment against the test server: list contents, a full Moments share, login
 * on a logged-out share, reload after a long pause, and unusual replies. Tests queue replies with
 * answerNext before the fragment loads, then wait for the list to bind before they read its rows.
 * Position 0 is always the header with the banner and tabs, the materials follow, and a footer
 * comes last. The share test checks the clipboard, the poster, the saved pictures and the WeChat
 * intent together. The reload test counts the list requests by reading the "test" log tag.
 */
package com.prilavik.partner.timeline;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.BaseApplication;
import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.dialog.ConfirmDialog;
import com.prilavik.partner.login.LoginActivity;
import com.prilavik.partner.util.AppStorage;
import com.prilavik.partner.util.PausePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static com.prilavik.partner.ListPages.failedFooterAt;
import static com.prilavik.partner.ListPages.rows;
import static com.prilavik.partner.ListPages.text;
import static com.prilavik.partner.timeline.TimelineTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeLineFragmentTest {

    @Test
    public void theFirstTabListsItsMaterialsAndAMomentsShareEndsInWeChatWithThePoster() throws Exception {
        BaseApplication.shareQrCodeSwitch = null; // left from an earlier test; this start's answer is still queued
        logIn();
        installWeChat();
        // The login start fetches the QR switch asynchronously, and for this account it is "1".
        waitFor(() -> BaseApplication.shareQrCodeSwitch != null);
        assertEquals("1", BaseApplication.shareQrCodeSwitch);
        BaseApplication.zhuanTipSwitchJson = null; // the "earn" tip before a share has its own test

        TimeLineFragment fragment = new TimeLineFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Waits for both the item count and the first material's holder, since the count can rise
        // before layout binds the rows.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null);

        // The banner pager has two pages.
        assertEquals(2, ((ViewPager) fragment.getView().findViewById(R.id.banner_view_pager)).getAdapter().getCount());
        // header, tab 1's four materials (newest first), the no-more footer
        assertEquals(6, list.getAdapter().getItemCount());
        TextView description = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.description);
        // Before a share, the description shows the text followed by a placeholder where the link
        // and password will go.
        assertTrue(description.getText().toString().startsWith("每天一包坚果，营养又健康！口令｛分享渠道后自动生成链接与口令｝\n"));

        Thread.sleep(600); // past the double-click guard of the tab selection
        // Sharing copies the text to the clipboard and builds the poster before the confirm dialog
        // shows.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share).performClick();
        waitFor(() -> shown(ConfirmDialog.class) != null);

        ConfirmDialog confirm = shown(ConfirmDialog.class);
        String copied = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("下单链接："));
        // the poster (first picture) carries the QR code of the short link; all three pictures are saved under the item id
        assertNotNull(((ImageView) fragment.getView().findViewById(R.id.share_dialog_tuwenqr_qr)).getDrawable());
        for (int i = 0; i < 3; i++) {
            // Pictures are saved as 5005_0.jpg, 5005_1.jpg and 5005_2.jpg.
            assertTrue(new File(AppStorage.SAVE_DIR, "5005_" + i + ".jpg").exists());
        }

        // Confirming sends one picture stream to the WeChat Moments UI, together with the copied
        // text as its description.
        confirm.findViewById(R.id.submit).performClick();
        Intent weChat = nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", weChat.getComponent().getClassName());
        assertNotNull(weChat.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(copied, weChat.getStringExtra("Kdescription"));
    }

    @Test
    public void aLoggedOutShareGoesToLogin() throws Exception {
        // There is no logIn here, so share must divert to the login screen.
        TimeLineFragment fragment = new TimeLineFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        Thread.sleep(600);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aListLeftForHalfAnHourReloadsWhenShownAgain() throws Exception {
        // The controller is kept so the test can pause, stop, start and resume the host activity
        // itself.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TimeLineFragment fragment = new TimeLineFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The number of list requests so far, taken once the first load is done.
        int loads = listLoads();

        controller.pause().stop();
        // The pause time is stored in minutes since the epoch; setting it to now minus 31 puts the
        // gap over half an hour.
        PausePrefs.setCircleOnPause((int) (System.currentTimeMillis() / 60000) - 31, controller.get());
        controller.start().resume();
        waitFor(() -> listLoads() > loads);
        // Resuming after the long gap adds exactly one list request.
        assertEquals(loads + 1, listLoads());
    }

    /**
     * Each request logs its URL under the "test" tag, so counting the entries that contain the
     * material_list path counts the list loads.
     */
    static int listLoads() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
            if (item.msg.contains("operation/v1/material_list")) n++;
        }
        return n;
    }

    /** A timeline page of n materials without pictures, titled "name 1".."name n". */
    private static String materials(String name, int n, boolean more) {
        // Each material carries an empty image array, so rows without pictures are exercised.
        return "{\"meta\":{\"has_next\":" + more + "},\"results\":[" + rows(name, n, ",\"image\":[]") + "]}";
    }

    @Test
    public void aMaterialWithoutPicturesIsListed() throws Exception {
        // Only the first timeline request gets the one-material page.
        TestHeMaPartnerApplication.server.answerNext(ApiConst.Companion.getTIMELINE(), 200, materials("无图", 1, false));
        TimeLineFragment fragment = new TimeLineFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> text(list, 1, R.id.title) != null);
        assertEquals("无图 1", text(list, 1, R.id.title));
    }

    @Test
    public void aHeaderWithoutBannerStillShowsTheTabsAndTheList() throws Exception {
        // The banner reply has a tab list but no banner field, yet the header and the tabs must
        // still show.
        TestHeMaPartnerApplication.server.answerNext(ApiConst.Companion.getTIMELINE_BANNER(), 200,
                "{\"results\":{\"tab\":[{\"tab_id\":\"1\",\"title\":\"每日爆款\"}]}}");
        TimeLineFragment fragment = new TimeLineFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertNotNull(list.findViewHolderForAdapterPosition(1));
        // The holder at position 0 is the header view, which owns the tab navigator.
        TimeLineNavigator tabs = ((TimeLineHeadView) list.findViewHolderForAdapterPosition(0).itemView).getTimeLineNavigator();
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    @Test
    public void tabsBoundAgainWithFewerTabsHighlightTheChosenOne() {
        TimeLineNavigator tabs = new TimeLineNavigator(RuntimeEnvironment.getApplication());
        // Binding three tabs with index 2 chosen, then only two with index 1, must leave the
        // second tab highlighted.
        tabs.bindTabs(new String[]{"一", "二", "三"}, 2);
        tabs.bindTabs(new String[]{"一", "二"}, 1);
        int brown = RuntimeEnvironment.getApplication().getResources().getColor(R.color.text_color_brown);
        assertEquals(brown, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAtTheListEnd() throws Exception {
        String url = ApiConst.Companion.getTIMELINE();
        // The first page brings 20 materials with more to come.
        TestHeMaPartnerApplication.server.answerNext(url, 200, materials("素材", 20, true));
        TimeLineFragment fragment = new TimeLineFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> text(list, 1, R.id.title) != null);

        // The footer view is one per list: with no remove animation, a footer leaving the list is
        // free again before the next one is laid out.
        list.setItemAnimator(null);
        TestHeMaPartnerApplication.server.answerNext(url, 500, "");
        // Queued at once: a failed page may be asked for again as soon as its footer is laid out.
        TestHeMaPartnerApplication.server.answerNext(url, 200, materials("再次", 1, false));
        // Materials fill positions 1 to 20 after the header, so scrolling to 20 binds the footer
        // at 21, which asks for the next page and fails.
        list.scrollToPosition(20);
        waitFor(() -> {
            return failedFooterAt(list, 21);
        });
        // Scrolling up and back lays the failed footer out again, so the page is asked for a
        // second time and gets the one-row reply.
        list.scrollBy(0, -200);
        list.scrollBy(0, 400);
        waitFor(() -> "再次 1".equals(text(list, 21, R.id.title)));
        // The retried material "再次 1" takes position 21, where the footer was.
        assertEquals("再次 1", text(list, 21, R.id.title));
    }
}
