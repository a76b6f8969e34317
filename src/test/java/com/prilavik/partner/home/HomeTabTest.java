/*
 * Drives the main activity's home tab in Robolectric: the category pager, each category's deal
 * grid, the price sort, opening a deal, and replacing the categories. categories() builds
 * MainActivity and waits until the pager has pages. deals() then selects a page and waits until
 * that page's fragment has a view and its grid has bound position 1. Every test starts from these
 * two helpers. Deal ids are read from the Deal objects tagged on the row views.
 */
package com.prilavik.partner.home;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prilavik.partner.R;
import com.prilavik.partner.main.MainActivity;
import com.prilavik.partner.network.model.Category;
import com.prilavik.partner.network.model.Deal;
import com.prilavik.partner.user.LogIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The home tab's category pager, once the categories have arrived. */
    private ViewPager categories() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast assumes the home fragment is the first fragment the activity holds.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.home_view_pager);
        // Categories arrive asynchronously, so right after setup the pager can still have zero
        // pages.
        LogIn.waitFor(() -> pager.getAdapter().getCount() > 0);
        return pager;
    }

    /** The deal grid of one category page, once its deals have arrived. */
    private RecyclerView deals(ViewPager pager, int page) throws Exception {
        pager.setCurrentItem(page);
        // The waits below only end if getItem returns the fragment the pager actually shows for
        // this page.
        CategoryFragment fragment = (CategoryFragment) ((CategoryPagerAdapter) pager.getAdapter()).getItem(page);
        LogIn.waitFor(() -> fragment.getView() != null);
        RecyclerView grid = (RecyclerView) fragment.getView().findViewById(R.id.category_recycler_view);
        // Position 0 is the header, so position 1 is the first deal. Requiring its view holder
        // means that deal has been bound, not just counted.
        LogIn.waitFor(() -> grid.getAdapter().getItemCount() > 1 && grid.findViewHolderForAdapterPosition(1) != null);
        return grid;
    }

    private static String dealAt(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // Returns null while the row is not laid out, so a wait can poll on it until it appears.
        return holder == null ? null : String.valueOf(((Deal) holder.itemView.getTag()).num_iid);
    }

    @Test
    public void theHomeTabShowsTheCategoriesAndEachOnesDeals() throws Exception {
        ViewPager pager = categories();
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("综合", pager.getAdapter().getPageTitle(0));
        assertEquals("女装", pager.getAdapter().getPageTitle(1));

        // header, the 12 deals on sale, the end footer
        assertEquals(14, deals(pager, 0).getAdapter().getItemCount());
        RecyclerView women = deals(pager, 1);
        // Following page 0's count, header plus 12 plus footer equals 14, the five items here are
        // the header, three deals and the footer.
        assertEquals(5, women.getAdapter().getItemCount());
        assertEquals("5002", dealAt(women, 1));
    }

    @Test
    public void thePriceTabReloadsTheListByPrice() throws Exception {
        RecyclerView women = deals(categories(), 1);
        // The price sort tab is found by its view tag inside the adapter header's sort layout.
        View priceTab = ((DealAdapter) women.getAdapter()).getHeaderLayout().getSortLayout().findViewWithTag("sort_2");

        priceTab.performClick();
        // The click reloads the list asynchronously, so the test waits for the new first deal
        // before checking the second one.
        LogIn.waitFor(() -> "5001".equals(dealAt(women, 1)));

        assertEquals("5003", dealAt(women, 2));
    }

    @Test
    public void aTapOnADealOpensItsDetailThroughTheRouter() throws Exception {
        RecyclerView women = deals(categories(), 1);
        // Clears earlier recorded starts so that the next started activity is the one the tap
        // opened.
        shadowOf(app).clearNextStartedActivities();

        women.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("com.prilavik.partner.detail.DetailActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a category whose id and title are both the given id.
     */
    private static Category category(String id) {
        Category category = new Category();
        category.category_id = id;
        category.title = id;
        return category;
    }

    @Test
    public void newCategoriesReplaceThePagesOfTheOldOnes() throws Exception {
        ViewPager pager = categories();
        deals(pager, 1);
        CategoryPagerAdapter adapter = (CategoryPagerAdapter) pager.getAdapter();

        // Page 1 was shown before the replacement, so it must now be a fragment for category 9
        // that is already added, not one left over from the old categories.
        adapter.setCategories(Arrays.asList(category("8"), category("9")));

        assertEquals("9", adapter.getItem(1).getArguments().getString("category_id"));
        assertTrue(adapter.getItem(1).isAdded());
    }
}
