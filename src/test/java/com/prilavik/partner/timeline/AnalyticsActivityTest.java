package com.prilavik.partner.timeline;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prilavik.partner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        Thread.sleep(600); // past the double-click guard of the tab selection
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.count).performClick();
        Intent intent = nextStarted();
        assertEquals(AnalyticsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("tab_id"));
        assertEquals(101, intent.getIntExtra("material_id", 0));

        AnalyticsActivity analytics = Robolectric.buildActivity(AnalyticsActivity.class, intent).setup().get();
        TimeLineNavigator tabs = analytics.findViewById(R.id.analytics_tabs);
        // of the user and the five people they invited, only 阿青 shared material 101
        waitFor(() -> tabs.getChildCount() == 2 && ((TextView) tabs.getChildAt(1)).getText().toString().equals("未分享(5)"));
        assertEquals("已分享(1)", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("未分享(5)", ((TextView) tabs.getChildAt(1)).getText().toString());
        RecyclerView shared = analytics.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.item_list);
        waitFor(() -> shared.findViewHolderForAdapterPosition(0) != null);
        assertEquals("阿青", ((TextView) shared.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) shared.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.label_status)).getText().toString().startsWith("已发送 "));
    }
}
