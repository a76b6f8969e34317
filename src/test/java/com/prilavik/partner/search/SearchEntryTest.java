/*
 * Covers the search entry screens and the FlowLayout that holds the history chips. History saved
 * through SearchHelper shows newest first in SearchActivity. A send action in the edit box starts
 * SearchListActivity with the typed text. SearchFragment clears the history store it shares with
 * SearchActivity, and it lists suggestions as the user types. The FlowLayout tests add chips of
 * fixed sizes, then measure and lay them out, checking wrapping within padding, MATCH_PARENT chips
 * and plain ViewGroup.LayoutParams.
 */
package com.prilavik.partner.search;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.storage.SearchHistoryStore;
import com.prilavik.partner.user.LogIn;
import com.prilavik.partner.util.SearchHelper;
import com.prilavik.partner.view.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theEntryScreenShowsTheHistoryAndSearchesOnSend() {
        SearchHelper.saveSearchHistory(app, "坚果");
        SearchHelper.saveSearchHistory(app, "耳机");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        FlowLayout chips = (FlowLayout) activity.findViewById(R.id.search_history_list);
        assertEquals(2, chips.getChildCount());
        // The term saved second is the first chip, so the history is shown newest first.
        assertEquals("耳机", ((TextView) chips.getChildAt(0)).getText().toString());

        EditText edit = (EditText) activity.findViewById(R.id.search_edt);
        edit.setText("咖啡");
        // The send action on the edit box starts the search without any button press.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("咖啡", search.getStringExtra("q"));
    }

    @Test
    public void clearingTheHistoryClearsTheStoreForBothEntryScreens() {
        SearchHelper.saveSearchHistory(app, "坚果");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SearchFragment fragment = new SearchFragment();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FlowLayout chips = (FlowLayout) fragment.getView().findViewById(R.id.search_history_list);
        assertEquals(1, chips.getChildCount());

        fragment.getView().findViewById(R.id.search_cleanhis).performClick();
        // The counts are checked after a pause and resume, so the cleared state must also hold
        // once the screen comes back to the front.
        host.pause().resume();

        assertEquals(0, chips.getChildCount());
        // The store holds an empty string after clearing, and a fresh SearchActivity built
        // afterwards shows no chips either.
        assertEquals("", SearchHistoryStore.get("search_history"));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(0, ((FlowLayout) activity.findViewById(R.id.search_history_list)).getChildCount());
    }

    @Test
    public void typingShowsSuggestionsAndATapSearchesTheWord() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchFragment fragment = new SearchFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView words = (ListView) fragment.getView().findViewById(R.id.words_list_view);

        ((EditText) fragment.getView().findViewById(R.id.search_edt)).setText("咖");
        // Suggestions arrive asynchronously, and the list becomes visible once they do.
        LogIn.waitFor(() -> words.getVisibility() == View.VISIBLE);

        assertEquals(1, words.getAdapter().getCount());
        assertEquals("咖啡", words.getAdapter().getItem(0));
        shadowOf(app).clearNextStartedActivities();
        // Only the position matters here; the null view and id 0 are placeholders accepted by
        // performItemClick.
        words.performItemClick(null, 0, 0);
        assertEquals("咖啡", shadowOf(app).getNextStartedActivity().getStringExtra("q"));
    }

    /** The history chips' layout, measured at the given width spec and laid out at its measured size. */
    private static FlowLayout laidOut(FlowLayout flow, int widthSpec) {
        // The height is UNSPECIFIED, so the layout chooses its own height from its rows, and
        // layout then uses the measured size.
        flow.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
        return flow;
    }

    private FlowLayout chips(int... widths) {
        FlowLayout flow = new FlowLayout(app);
        for (int width : widths) {
            // Every chip is 10 tall, so each new row starts 10 below the previous one.
            flow.addView(new View(app), new FlowLayout.FlowLayoutParams(width, 10));
        }
        return flow;
    }

    @Test
    public void theChipLayoutWrapsInsideItsPaddingAsItMeasured() {
        FlowLayout flow = chips(100, 100, 30);
        flow.setPadding(20, 0, 20, 0);

        // 250 minus 20 + 20 padding leaves 210. Chips of 100 and 100 fill 200, and adding 30 would
        // make 230, so the third chip wraps to a second row at top 10, giving a height of 20.
        laidOut(flow, MeasureSpec.makeMeasureSpec(250, MeasureSpec.AT_MOST));
        assertEquals(20, flow.getMeasuredHeight());
        assertEquals(10, flow.getChildAt(2).getTop());

        // EXACTLY fixes the measured width at 250, and the wrapping must match the AT_MOST pass.
        laidOut(flow, MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY));
        assertEquals(250, flow.getMeasuredWidth());
        assertEquals(10, flow.getChildAt(2).getTop());
    }

    @Test
    public void aChipAsTallAsItsRowKeepsTheWidthItMeasured() {
        FlowLayout flow = chips(100);
        // Child 0 uses WRAP_CONTENT width and child 1 MATCH_PARENT width, both MATCH_PARENT
        // height, ahead of the fixed 100-wide chip.
        flow.addView(new View(app), 0, new FlowLayout.FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flow.addView(new View(app), 1, new FlowLayout.FlowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        laidOut(flow, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));

        // With no padding and an exact 300 width, both of the first two chips are expected to span
        // the full 300.
        assertEquals(300, flow.getChildAt(0).getWidth());
        assertEquals(300, flow.getChildAt(1).getWidth());
    }

    @Test
    public void aChipAddedWithPlainLayoutParamsIsLaidOut() {
        FlowLayout flow = new FlowLayout(app);
        // Plain ViewGroup.LayoutParams rather than FlowLayoutParams; the chip must still be laid
        // out at its 100 width.
        flow.addView(new View(app), new ViewGroup.LayoutParams(100, 10));

        laidOut(flow, MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));

        assertEquals(100, flow.getChildAt(0).getWidth());
    }
}
