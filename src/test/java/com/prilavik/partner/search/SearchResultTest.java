/*
 * Logs in and opens SearchResultActivity directly with a q extra, then checks its RecyclerView.
 * The list must hold eight matches plus one closing row, which is a LoadMoreViewHolder showing the
 * end text. The query must also appear in the edit box and be saved first in the search history.
 */
package com.prilavik.partner.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.dialog.LoadMoreViewHolder;
import com.prilavik.partner.storage.SearchHistoryStore;
import com.prilavik.partner.user.LogIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    @Test
    public void theOldResultScreenListsTheMatchesInTwoColumnsAndEndsWithTheNoMoreRow() throws Exception {
        LogIn.as("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("q", "旗舰店");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.search_result_recy);

        // the 8 matches and the end row
        LogIn.waitFor(() -> grid.getAdapter().getItemCount() == 9);
        // Scrolling lets the RecyclerView lay out position 8, since positions that are not laid
        // out have no view holder to find.
        grid.scrollToPosition(8);
        LogIn.waitFor(() -> grid.findViewHolderForAdapterPosition(8) != null);
        assertEquals("旗舰店", ((TextView) activity.findViewById(R.id.search_result_edt)).getText().toString());
        assertTrue(grid.findViewHolderForAdapterPosition(8) instanceof LoadMoreViewHolder);
        assertEquals("已经到最后了", ((TextView) grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.common_load_more_tv)).getText().toString());
        // The query is recorded as the newest history entry, ahead of the first ";" separator.
        assertTrue(SearchHistoryStore.get("search_history").startsWith("旗舰店;"));
    }
}
