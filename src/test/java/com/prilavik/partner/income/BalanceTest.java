/*
 * Exercises the balance screen reached through the router's commission remainder link. Each test
 * logs in, starts the link, takes the intent the router recorded and builds BalanceActivity from
 * it. The first test checks the header texts, the two tabs and each tab's records, including the
 * end footer after a single page. The second test queues server answers so that the page after a
 * full first page fails. It then checks that scrolling back to the list end asks for that page
 * again.
 */
package com.prilavik.partner.income;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.ListPages;
import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.LogIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.prilavik.partner.ListPages.failedFooterAt;
import static com.prilavik.partner.ListPages.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String text(BalanceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void remainderRouteShowsTheHeaderAndOneRecordListPerTab() throws Exception {
        LogIn.as("13800000001");
        UrlRouter.start(app, "hema_partner://m.shop.example/commission/remainder");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), started.getComponent().getClassName());
        // Building from the recorded intent gives the activity the same extras the router put in.
        final BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, started).setup().get();

        // The header fills in asynchronously, so the other header views are checked only after the
        // accumulative text has arrived.
        LogIn.waitFor(() -> text(balance, R.id.balance_accumulative).startsWith("累计入账：¥"));
        assertEquals("账户余额(元)", text(balance, R.id.balance_label));
        // The amount is an optional minus sign, digits and exactly two decimals, for example 12.50
        // or -3.00.
        assertTrue(text(balance, R.id.balance_price).matches("-?\\d+\\.\\d\\d"));
        assertEquals("提现", text(balance, R.id.balance_button));
        ViewGroup tabs = (ViewGroup) balance.findViewById(R.id.balance_tabs);
        assertEquals(2, tabs.getChildCount());
        final RecyclerView records = (RecyclerView) balance.findViewById(R.id.recycler_view);
        LogIn.waitFor(() -> records.findViewHolderForAdapterPosition(0) != null);
        TextView status = (TextView) records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_text);
        assertEquals("已入账", status.getText().toString());
        // scrolled to the end of the single page: the end footer, not the failure one, closes the list
        LogIn.waitFor(() -> {
            // Scrolling on every poll keeps the last adapter position laid out while items are
            // still being added.
            records.scrollToPosition(records.getAdapter().getItemCount() - 1);
            RecyclerView.ViewHolder last = records.findViewHolderForAdapterPosition(records.getAdapter().getItemCount() - 1);
            TextView footer = last == null ? null : (TextView) last.itemView.findViewById(R.id.common_load_more_tv);
            return footer != null && "已经到最后了".equals(footer.getText().toString());
        });

        // The second tab shows withdrawals, and its header total reads 70.00.
        tabs.getChildAt(1).performClick();
        LogIn.waitFor(() -> text(balance, R.id.balance_accumulative).equals("累计提现：¥70.00"));
        // The list is looked up again after the switch, so the wait reads whichever list view the
        // screen now holds.
        final RecyclerView draws = (RecyclerView) balance.findViewById(R.id.recycler_view);
        LogIn.waitFor(() -> draws.getAdapter().getItemCount() == 2 && draws.findViewHolderForAdapterPosition(0) != null);
        assertEquals("提现到支付宝", ((TextView) draws.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.info_text)).getText().toString());
    }

    /** A balance page of n records titled "name 1".."name n". */
    private static String records(String name, int n, boolean more) {
        // For example, records("收入", 20, true) gives 20 rows with has_next true, so the list asks
        // for another page when its end is reached.
        return "{\"meta\":{\"has_next\":" + more + ",\"accumulative_info\":\"累计入账：¥0.00\"},\"results\":[" + rows(name, n, "") + "]}";
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAtTheListEnd() throws Exception {
        LogIn.as("13800000001");
        String url = ApiConst.Companion.getBALANCE_LIST();
        // Queued before the screen opens, so the first balance request gets 20 rows with more to
        // come.
        TestHeMaPartnerApplication.server.answerNext(url, 200, records("收入", 20, true));
        UrlRouter.start(app, "hema_partner://m.shop.example/commission/remainder");
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        LogIn.waitFor(() -> balance.findViewById(R.id.recycler_view) != null);
        final RecyclerView list = (RecyclerView) balance.findViewById(R.id.recycler_view);
        // The rows take positions 0 to 19, with no header, so the footer for the next page appears
        // at position 20.
        LogIn.waitFor(() -> list.getAdapter().getItemCount() == 20 && ListPages.text(list, 0, R.id.info_text) != null);

        // The footer view is one per list: with no remove animation, a footer leaving the list is
        // free again before the next one is laid out.
        list.setItemAnimator(null);
        // The next request, for page two, gets a server error with an empty body.
        TestHeMaPartnerApplication.server.answerNext(url, 500, "");
        // Queued at once: a failed page may be asked for again as soon as its footer is laid out.
        TestHeMaPartnerApplication.server.answerNext(url, 200, records("再次", 1, false));
        // Polls, scrolling to the end each time, until the failed page's footer shows at position
        // 20.
        LogIn.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return failedFooterAt(list, 20);
        });
        // Scrolling away and back lays the failed footer out again, and that is what triggers the
        // repeated request.
        list.scrollBy(0, -200);
        list.scrollBy(0, 400);
        // The repeated page answers with one row, which takes position 20 where the footer was.
        LogIn.waitFor(() -> {
            list.scrollToPosition(20);
            return "再次 1".equals(ListPages.text(list, 20, R.id.info_text));
        });
        assertEquals("再次 1", ListPages.text(list, 20, R.id.info_text));
    }
}
