/*
 * Covers the analytics screen that the timeline's share count opens, and its paging. The first
 * test clicks the count on the first material and checks the extras on the intent. It then builds
 * the activity from that intent and waits for the "shared" and "not shared" tabs to carry their
 * counts and for the first shared row to bind. The second test sends a full first page to
 * whichever tab asks first, then fails the next page and checks that scrolling back to the footer
 * asks again and appends the retried row. Replies are queued on the test server before the request
 * they answer.
 */
package com.prilavik.partner.timeline;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.prilavik.partner.ListPages.failedFooterAt;
import static com.prilavik.partner.ListPages.rows;
import static com.prilavik.partner.ListPages.text;
import static com.prilavik.partner.timeline.TimelineTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsActivityTest {

    @Test
    public void theShareCountOpensWhoSharedTheMaterialAndWhoDidNot() throws Exception {
        logIn();
        TimeLineFragment fragment = new TimeLineFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Position 1 is the first material, after the header at 0.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        Thread.sleep(600); // past the double-click guard of the tab selection
        // Clicking the material's count starts the analytics activity; nothing is built until the
        // intent is checked.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.count).performClick();
        Intent intent = nextStarted();
        assertEquals(AnalyticsActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the tab id as a string "1" and the material id as the int 101.
        assertEquals("1", intent.getStringExtra("tab_id"));
        assertEquals(101, intent.getIntExtra("material_id", 0));

        AnalyticsActivity analytics = Robolectric.buildActivity(AnalyticsActivity.class, intent).setup().get();
        TimeLineNavigator tabs = analytics.findViewById(R.id.analytics_tabs);
        // of the user and the five people they invited, only 阿青 shared material 101
        waitFor(() -> tabs.getChildCount() == 2 && ((TextView) tabs.getChildAt(1)).getText().toString().equals("未分享(5)"));
        assertEquals("已分享(1)", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("未分享(5)", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first fragment is the "shared" tab, and its list shows who shared.
        RecyclerView shared = analytics.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.item_list);
        waitFor(() -> shared.findViewHolderForAdapterPosition(0) != null);
        assertEquals("阿青", ((TextView) shared.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        // A shared row's status begins with "已发送 " followed by further text.
        assertTrue(((TextView) shared.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.label_status)).getText().toString().startsWith("已发送 "));
    }

    /** An analytics page of n people named "name 1".."name n". */
    private static String people(String name, int n, boolean more) {
        // has_next tells the list whether another page follows; rows builds the numbered people
        // with no extra fields.
        return "{\"meta\":{\"has_next\":" + more + "},\"results\":[" + rows(name, n, "") + "]}";
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAtTheListEnd() throws Exception {
        logIn();
        String url = ApiConst.Companion.getTIMELINE_ANALYTIC();
        // Only the next analytics request gets 20 people with more to come; both tabs ask, so
        // either one may receive it.
        TestHeMaPartnerApplication.server.answerNext(url, 200, people("店主", 20, true));
        // The intent is built by hand with the same extras the share count puts on it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalyticsActivity.class).putExtra("tab_id", "1").putExtra("material_id", 101);
        AnalyticsActivity analytics = Robolectric.buildActivity(AnalyticsActivity.class, intent).setup().get();
        RecyclerView[] lists = new RecyclerView[2];
        // both tabs load; the one that got the long page pages on
        waitFor(() -> {
            // The loop runs only once both fragments exist; a tab whose view is not created yet
            // leaves its slot null, and the check waits for both lists to hold rows.
            for (int i = 0; i < 2 && analytics.getSupportFragmentManager().getFragments().size() == 2; i++) {
                Fragment tab = analytics.getSupportFragmentManager().getFragments().get(i);
                lists[i] = tab.getView() == null ? null : (RecyclerView) tab.getView().findViewById(R.id.item_list);
            }
            return lists[1] != null && lists[0].getAdapter().getItemCount() > 0 && lists[1].getAdapter().getItemCount() > 0;
        });
        // The list holding exactly 20 rows is the one that got the long page and has a next page
        // to ask for.
        RecyclerView list = lists[0].getAdapter().getItemCount() == 20 ? lists[0] : lists[1];
        assertEquals(20, list.getAdapter().getItemCount());

        // The footer view is one per list: with no remove animation, a footer leaving the list is
        // free again before the next one is laid out.
        list.setItemAnimator(null);
        // The next page request fails with a 500 and no body.
        TestHeMaPartnerApplication.server.answerNext(url, 500, "");
        // Queued at once: a failed page may be asked for again as soon as its footer is laid out.
        TestHeMaPartnerApplication.server.answerNext(url, 200, people("再次", 1, false));
        // Showing the last row, index 19, binds the footer at 20, which asks for the next page and
        // gets the failure.
        list.scrollToPosition(19);
        waitFor(() -> {
            // This list has no header, so its footer sits at 20, right after rows 0 to 19.
            return failedFooterAt(list, 20);
        });
        // Scrolling away and back detaches the failed footer and lays it out again, which asks for
        // the page a second time and receives the queued one-row reply.
        list.scrollBy(0, -200);
        list.scrollBy(0, 400);
        // The retried row takes position 20, where the footer was.
        waitFor(() -> "再次 1".equals(text(list, 20, R.id.title)));
        assertEquals("再次 1", text(list, 20, R.id.title));
    }
}
