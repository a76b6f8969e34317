/*
 * Builds an invite toast dialog, a two-text dialog and a page-load client directly, each one from
 * a bare activity, and then checks what they show or report. The dialog tests read the texts that
 * were passed in, then click the link or close controls. The client tests record every finish
 * callback, timeout callback and handler message in one list. That list shows that a finished page
 * is reported once, and that a page still loading when its timer fires yields only handler message
 * 1000.
 */
package com.prilavik.partner.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prilavik.library_common.bean.InviteToastBean;
import com.prilavik.partner.R;
import com.prilavik.partner.detail.PageLoadTimeoutClient;
import com.prilavik.partner.home.InviteToastDialog;
import com.prilavik.partner.util.PageLoadCallback;
import com.prilavik.partner.widget.CommonDialogStyleTwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.prilavik.partner.timeline.TimelineTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Dialogs and a page client that nothing opens in this version, shown directly. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedDialogsTest {

    @Test
    public void theInviteToastShowsItsTextAndItsImageOpensTheLink() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The bean comes from the same JSON shape the server sends: results carrying a title,
        // countdown_info and a scheme url.
        InviteToastBean bean = new Gson().fromJson("{\"results\":{\"title\":\"邀请好友\",\"countdown_info\":\"还剩2天\","
                + "\"url\":\"hema_partner://m.shop.example/message/promotion\"}}", InviteToastBean.class);
        InviteToastDialog dialog = new InviteToastDialog(screen, bean);
        dialog.show();
        assertEquals("邀请好友", ((TextView) dialog.findViewById(R.id.title_invite_dialog)).getText().toString());
        assertEquals("还剩2天", ((TextView) dialog.findViewById(R.id.countdown_info_invite_dialog)).getText().toString());

        // The image button routes the bean's url, which opens the message activities screen.
        dialog.findViewById(R.id.btn_invite_dialog).performClick();
        assertEquals("com.prilavik.partner.message.activities.MessageActivitiesActivity", nextStarted().getComponent().getClassName());
        dialog.findViewById(R.id.close_invite_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theStyleTwoDialogShowsTitleAndContentAndCloses() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor takes the content first and the title second, so "规则内容" is the body and
        // "规则" the title.
        CommonDialogStyleTwo dialog = new CommonDialogStyleTwo(screen, "规则内容", "规则");
        dialog.show();
        assertEquals("规则", ((TextView) dialog.findViewById(R.id.dialog_commmon_styletwo_title)).getText().toString());
        assertEquals("规则内容", ((TextView) dialog.findViewById(R.id.dialog_commmon_styletwo_content)).getText().toString());
        dialog.findViewById(R.id.dialog_commmon_styletwo_close).performClick();
        assertFalse(dialog.isShowing());
    }

    /** A page client that writes what it reports into the list. */
    static PageLoadTimeoutClient client(WebView web, List<String> reports) {
        // Each report is a plain string, so a test can compare the whole sequence with one list
        // equality.
        return new PageLoadTimeoutClient(new PageLoadCallback() {
            @Override
            public void onFinished() {
                reports.add("finished");
            }

            @Override
            public void onTimeout() {
                reports.add("timeout");
            }
        }, web, new Handler(Looper.getMainLooper(), msg -> reports.add("message " + msg.what)));
    }

    @Test
    public void aLoadedPageIsReportedOnce() {
        WebView web = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> reports = new ArrayList<>();
        PageLoadTimeoutClient client = client(web, reports);
        // The second finish for the same page must add nothing, so the list holds a single
        // "finished".
        client.onPageFinished(web, "http://127.0.0.1/page");
        client.onPageFinished(web, "http://127.0.0.1/page");
        assertEquals(List.of("finished"), reports);
    }

    @Test
    public void aPageStillLoadingAfterFiveSecondsIsReportedAsTimedOutInstead() throws Exception {
        WebView web = new WebView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> reports = new ArrayList<>();
        PageLoadTimeoutClient client = client(web, reports);
        // Starting a load arms the timeout; the test waits on real time until something is
        // reported.
        client.onPageStarted(web, "http://127.0.0.1/slow", null);
        waitFor(() -> !reports.isEmpty());
        // A finish arriving after the timeout adds nothing, and the timeout reaches only the
        // handler, as what 1000, not onTimeout.
        client.onPageFinished(web, "http://127.0.0.1/slow");
        assertEquals(List.of("message 1000"), reports);
    }
}
