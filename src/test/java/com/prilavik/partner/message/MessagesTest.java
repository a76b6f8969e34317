/*
 * Checks the message screens against the test server: the promotion and invite lists, the VIP list
 * and paging of the promotion list. unread asks the message box endpoint directly through
 * HttpProxy, so a test can compare a group's unread count before and after a screen loads. That
 * comparison shows that opening the screen marks the group read. Lists load asynchronously, so
 * each check waits while the main looper is drained. The paging test queues server answers with
 * answerNext, drives the scroll callbacks by hand and forces a refresh failure, then checks which
 * page the next load brings.
 */
package com.prilavik.partner.message;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.RawResponseHandler;
import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.message.activities.MessageActivitiesActivity;
import com.prilavik.partner.message.invite.MessageInviteActivity;
import com.prilavik.partner.partnerinfo.vip.ViplistActivity;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.LogIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The group's unread count in the message centre, as the server tells it. */
    private int unread(String group) throws Exception {
        // The one-element array lets the anonymous handler hand back the body; a failure stores
        // its message, which also ends the wait.
        final String[] reply = new String[1];
        HttpProxy.getInstance(app).get().url(HeMaAPIConst.MESSAGEBOX).enqueue(new RawResponseHandler() {
            @Override
            public void onSuccess(int code, String raw) {
                reply[0] = raw;
            }

            @Override
            public void onFailure(int code, String message) {
                reply[0] = message;
            }
        });
        LogIn.waitFor(() -> reply[0] != null);
        // The reply's objects array holds one entry per group, each with group_id and
        // unread_count.
        JSONArray groups = new JSONObject(reply[0]).getJSONArray("objects");
        for (int i = 0; i < groups.length(); i++) {
            if (group.equals(groups.getJSONObject(i).getString("group_id"))) {
                return groups.getJSONObject(i).getInt("unread_count");
            }
        }
        // A group missing from the reply fails the test, with the group id as the message.
        throw new AssertionError(group);
    }

    private ListView loadedList(View screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.message_list_view);
        // The wait returns even if it timed out, so the callers' row-count assertions are what
        // catch a load that never came.
        LogIn.waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void promotionMessagesAreMarkedReadListedAndOpenTheirLink() throws Exception {
        LogIn.as("13800000003");
        // Unread must start above zero, or the zero check after loading would prove nothing.
        assertTrue(unread("activities") > 0);

        UrlRouter.start(app, "hema_partner://m.shop.example/message/promotion");
        // The screen is built from the intent the router recorded.
        MessageActivitiesActivity screen = Robolectric.buildActivity(MessageActivitiesActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = loadedList(screen.getWindow().getDecorView());
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // getView with no convert view inflates a fresh row, so its text is read without the list
        // laying it out.
        View row = adapter.getView(0, null, list);
        assertEquals("夏日大促会场开启", text(row, R.id.message_notice_title));
        assertEquals("爆款低至5折，快去分享", text(row, R.id.message_notice_content));
        // Loading the list has marked the group read on the server.
        assertEquals(0, unread("activities"));

        // The click opens an intent whose data is the message's link.
        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("hema_partner://m.shop.example/op/baokuan", opened.getDataString());
    }

    @Test
    public void inviteMessagesListTheInviteesWithMaskedMobilesAndStoreOwnerTags() throws Exception {
        LogIn.as("13800000001");
        assertTrue(unread("invite") > 0);
        MessageInviteActivity screen = Robolectric.buildActivity(MessageInviteActivity.class).setup().get();
        ListView list = loadedList(screen.getWindow().getDecorView());
        ListAdapter adapter = list.getAdapter();
        // the five invitees, newest first
        assertEquals(5, adapter.getCount());
        // Row 2 is a store owner, so its tag view is visible.
        View owner = adapter.getView(2, null, list);
        assertEquals("木子", text(owner, R.id.message_notice_title));
        assertTrue(text(owner, R.id.message_notice_time).startsWith("注册时间 20"));
        assertEquals(View.VISIBLE, owner.findViewById(R.id.message_notice_tag).getVisibility());
        View noNick = adapter.getView(3, null, list);
        // An invitee without a nickname shows the mobile with its middle four digits masked.
        assertEquals("138****0003", text(noNick, R.id.message_notice_title));
        assertEquals(View.GONE, noNick.findViewById(R.id.message_notice_tag).getVisibility());
        assertEquals(0, unread("invite"));
    }

    @Test
    public void vipListShowsTheCountAndTheVips() throws Exception {
        LogIn.as("13800000001");
        ViplistActivity screen = Robolectric.buildActivity(ViplistActivity.class,
                new Intent(app, ViplistActivity.class).putExtra("vip_num", "0")).setup().get();
        final TextView count = (TextView) screen.findViewById(R.id.vip_num_tv);
        LogIn.waitFor(() -> "你有5位VIP".equals(count.getText().toString()));
        ListView list = (ListView) screen.findViewById(R.id.message_list_view);
        // the header row comes first
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("大橙", text(first, R.id.viplist_item_name));
    }

    /** A page holding one message titled name. */
    private static String page(String name, boolean more) {
        // has_next tells the screen whether another page exists; the JSON is built by
        // concatenation, so name must not contain quotes.
        return "{\"meta\":{\"has_next\":" + more + "},\"objects\":[{\"group_id\":\"activities\",\"title\":\"" + name + "\"}]}";
    }

    /** Scrolls the list's end into view and lets it settle there. */
    private static void scrollToEnd(MessageActivitiesActivity screen, ListView list) {
        // First visible 1 plus 1 visible item equals the total of 2, so the last item is in view.
        screen.onScroll(list, 1, 1, 2);
        // Going idle while the end is in view is the step that should ask for the next page.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aFailedRefreshKeepsThePageTheRowsReach() throws Exception {
        LogIn.as("13800000006"); // another user: opening the screen marks the messages read
        String url = HeMaAPIConst.MESSAGEBOX_GROUPLIST;
        // The first load gets one message and has_next true, so paging stays open.
        TestHeMaPartnerApplication.server.answerNext(url, 200, page("第一页", true));
        UrlRouter.start(app, "hema_partner://m.shop.example/message/promotion");
        MessageActivitiesActivity screen = Robolectric.buildActivity(MessageActivitiesActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = loadedList(screen.getWindow().getDecorView());
        // Queued before the scroll so the second page answers the next group-list request.
        TestHeMaPartnerApplication.server.answerNext(url, 200, page("第二页", true));
        scrollToEnd(screen, list);
        // Three rows: the two one-message pages, plus the load-more row at index 2 where the error
        // text is read later.
        LogIn.waitFor(() -> list.getAdapter().getCount() == 3);

        // A 500 answer for the next group-list request, which the pull-to-refresh triggers.
        TestHeMaPartnerApplication.server.answerNext(url, 500, "{}");
        PtrFrameLayout pull = (PtrFrameLayout) screen.findViewById(R.id.message_ptr_frame);
        LogIn.waitFor(() -> {
            // The wait ends once the load-more row shows the network-error text.
            if ("网络出错了,请下拉重试".equals(text(list.getAdapter().getView(2, null, list), R.id.common_load_more_tv))) return true;
            pull.autoRefresh(false, 200); // taken once the last refresh's header has closed
            return false;
        });
        // the end asks for page 3, past the user's three messages, so no row comes twice
        scrollToEnd(screen, list);
        LogIn.waitFor(() -> list.getAdapter().getCount() != 3);
        // After the page-3 answer, two rows remain, with the second page's message still at index
        // 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("第二页", text(list.getAdapter().getView(1, null, list), R.id.message_notice_title));
    }
}
