/*
 * Runs search links through UrlRouter into SearchListActivity and compares the listed deals by
 * num_iid. A keyword fetches the matching deals and records the term in history. Taps on filter
 * and sort views reload the list with both choices applied. A keyword with no matches shows the
 * empty text. Tapping a filter twice before its first reply arrives must leave the unfiltered
 * list. ids() reads the sliding view's current data, so every wait polls it again.
 */
package com.prilavik.partner.search;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prilavik.library_common.bean.SearchResultBean;
import com.prilavik.partner.R;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.storage.SearchHistoryStore;
import com.prilavik.partner.user.LogIn;
import com.prilavik.partner.view.UniversalSlidingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The search screen a search link opens. */
    private SearchListActivity search(String keyword) {
        shadowOf(app).clearNextStartedActivities();
        // Uri.encode escapes the keyword, so non-ASCII and reserved characters stay inside the q
        // value.
        UrlRouter.start(app, "hema_partner://m.shop.example/goods/search?q=" + Uri.encode(keyword));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent UrlRouter started is reused, so the activity receives the link's extras.
        return Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
    }

    private static List<String> ids(SearchListActivity activity) {
        List<String> ids = new ArrayList<>();
        for (SearchResultBean.ResultsBean deal : activity.getSlidingView().getMData()) {
            ids.add(String.valueOf(deal.num_iid));
        }
        return ids;
    }

    @Test
    public void aSearchLinkListsTheMatchingDealsAndATapOpensOne() throws Exception {
        SearchListActivity activity = search("纯棉");
        LogIn.waitFor(() -> ids(activity).size() == 2);

        assertEquals(Arrays.asList("5002", "5013"), ids(activity));
        // History stores terms separated by ";" with the newest first, so the string starts with
        // this keyword.
        assertTrue(SearchHistoryStore.get("search_history").startsWith("纯棉;"));
        View cell = activity.getView(0, null, null);
        assertTrue(((TextView) cell.findViewById(R.id.item_homecategoryfragment_deal_title)).getText().toString().contains("纯棉短袖T恤女"));
        shadowOf(app).clearNextStartedActivities();
        cell.findViewById(R.id.item_homecategoryfragment_deal_container).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.prilavik.partner.detail.DetailActivity", detail.getComponent().getClassName());
        // The detail screen gets num_iid as a string extra equal to the first listed id.
        assertEquals("5002", detail.getStringExtra("num_iid"));
    }

    @Test
    public void eachFilterOrSortChangeReloadsTheListWithAllChoices() throws Exception {
        SearchListActivity activity = search("旗舰店");
        LogIn.waitFor(() -> ids(activity).size() == 8);

        activity.findViewById(R.id.view_commonquan_bg).performClick();
        // The coupon filter reduces the 8 results to 6.
        LogIn.waitFor(() -> ids(activity).size() == 6);
        activity.findViewById(R.id.view_commonsort_yongjinbili).performClick();
        // After the sort tap the same 6 deals come back in a new order, so the filter was kept
        // while sorting.
        LogIn.waitFor(() -> ids(activity).equals(Arrays.asList("5009", "5001", "5010", "5005", "5006", "5013")));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyView() throws Exception {
        SearchListActivity activity = search("没有这种东西");
        UniversalSlidingView<SearchResultBean.ResultsBean> grid = activity.getSlidingView();
        LogIn.waitFor(() -> {
            TextView text = (TextView) grid.findViewById(R.id.common_load_more_tv);
            // The empty text must be present, set and visible; the view can exist before its text
            // is filled in.
            return text != null && text.getText().toString().startsWith("您搜索的商品") && text.getVisibility() == View.VISIBLE;
        });
        assertEquals(0, grid.getMData().size());
    }

    @Test
    public void aFilterUndoneBeforeItsListArrivesShowsOnlyTheLastChoice() throws Exception {
        SearchListActivity activity = search("旗舰店");
        LogIn.waitFor(() -> ids(activity).size() == 8);
        List<String> all = ids(activity);

        // the coupon filter's page is still on its way when the second tap reloads the list
        activity.findViewById(R.id.view_commonquan_bg).performClick();
        // The second tap undoes the filter before the first filtered page has arrived.
        activity.findViewById(R.id.view_commonquan_bg).performClick();
        // ">= 8" rather than "== 8" lets the wait finish on the full list.
        LogIn.waitFor(() -> ids(activity).size() >= 8);
        Thread.sleep(300); // a late reply to the first tap is back by now
        // Waiting for an idle main looper means any reply posted for the first tap has already
        // been handled before the check.
        LogIn.waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle());
        // all was captured before the taps; a late filtered page must not replace the list.
        assertEquals(all, ids(activity));
    }
}
