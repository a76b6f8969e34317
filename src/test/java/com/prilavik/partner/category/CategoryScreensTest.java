/*
 * Opens category screens through hema_partner links, the way the app's router does, and checks
 * what they show once data has loaded. route gives the Intent that UrlRouter starts for a path,
 * and each activity is built from that Intent. LogIn.waitFor waits until the pager or grid has
 * been filled. ids reads the grid's deals in adapter order for comparison.
 */
package com.prilavik.partner.category;

import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.prilavik.library_common.bean.CategoryBaokuanBean;
import com.prilavik.library_common.bean.OptemplateBean;
import com.prilavik.partner.R;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.LogIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears earlier started intents so the one returned is the one this link started; it is null
     * if the link started nothing.
     */
    private Intent route(String path) {
        shadowOf(app).clearNextStartedActivities();
        UrlRouter.start(app, "hema_partner://m.shop.example/" + path);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Each item is cast to OptemplateBean.ResultsBean, and its num_iid is returned as a string in
     * adapter order.
     */
    private static List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(String.valueOf(((OptemplateBean.ResultsBean) grid.getAdapter().getItem(i)).num_iid));
        }
        return ids;
    }

    @Test
    public void theBaokuanLinkShowsATabForEachCategoryWithHotDeals() throws Exception {
        CategoryStyleOneActivity activity = Robolectric.buildActivity(CategoryStyleOneActivity.class, route("op/baokuan")).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.category_style_one_pager);
        LogIn.waitFor(() -> pager.getAdapter().getCount() > 0);

        // Four category tabs. The first is titled "女装", and each page fragment gets category_style
        // "baokuan".
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("女装", pager.getAdapter().getPageTitle(0));
        assertEquals("baokuan", ((CategoryStyleOneCateAdapter) pager.getAdapter()).getItem(0).getArguments().getString("category_style"));
    }

    @Test
    public void theNoviceLinkShowsTheCheapDealsAndReloadsOnAPullOrAFilter() throws Exception {
        NoviceVipActivity activity = Robolectric.buildActivity(NoviceVipActivity.class, route("op/novice/vip")).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.novice_vip_grid);
        // Three deals arrive, in the order 5007, 5011, 5008.
        LogIn.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("5007", "5011", "5008"), ids(grid));

        // The filter reloads the grid: 5007 drops out and the order of the rest is kept.
        activity.findViewById(R.id.view_commonquan_bg).performClick();
        LogIn.waitFor(() -> ids(grid).equals(Arrays.asList("5011", "5008")));

        // a pull: the handler the screen installs, without the header's animation
        boolean[] reloaded = {false};
        // Registered after the filter load, so only a later change notification sets the flag. The
        // one-element array lets the inner class change it.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // Builds the handler the screen installs and calls onRefreshBegin directly, skipping the
        // header's pull animation. The reload keeps the filtered list.
        new NoviceVipRefreshHandler(activity).onRefreshBegin((PtrFrameLayout) activity.findViewById(R.id.novice_vip_refresh));
        LogIn.waitFor(() -> reloaded[0]);
        assertEquals(Arrays.asList("5011", "5008"), ids(grid));
    }

    @Test
    public void newBaokuanCategoriesReplaceThePagesOfTheOldOnes() throws Exception {
        CategoryStyleOneActivity activity = Robolectric.buildActivity(CategoryStyleOneActivity.class, route("op/baokuan")).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.category_style_one_pager);
        LogIn.waitFor(() -> pager.getAdapter().getCount() > 0);
        CategoryStyleOneCateAdapter adapter = (CategoryStyleOneCateAdapter) pager.getAdapter();
        CategoryBaokuanBean.ResultsBean shoes = new CategoryBaokuanBean.ResultsBean();
        shoes.category_id = "9";
        shoes.category_name = "鞋包";

        // Replaces the four categories with one. Page 0 must then be a fragment with category_id
        // "9" that is already added, not the old "女装" page.
        adapter.setData(Collections.singletonList(shoes));

        assertEquals("9", adapter.getItem(0).getArguments().getString("category_id"));
        assertTrue(adapter.getItem(0).isAdded());
    }
}
