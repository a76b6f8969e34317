/*
 * Opens the my-partner link through the router and checks the community screen's statistics for
 * both tabs. The daily tab fills a sliding list with 20 entries and a bar chart with two series of
 * 20 values each. The monthly tab shows six entries. Data arrives asynchronously, so each check
 * first waits on the tab count or the list size.
 */
package com.prilavik.partner.income;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.prilavik.partner.R;
import com.prilavik.partner.bean.BarChartBean;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.LogIn;
import com.prilavik.partner.view.UniversalSlidingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void myPartnerRouteShowsOneStatisticsChartAndListPerTab() throws Exception {
        LogIn.as("13800000001");
        UrlRouter.start(app, "hema_partner://m.shop.example/commission/my_partner");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the intent the router recorded, so it gets the link's extras.
        final CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, started).setup().get();

        final ViewGroup tabs = (ViewGroup) community.findViewById(R.id.community_tabs);
        // Waits until both tabs exist before reading the first tab's label.
        LogIn.waitFor(() -> tabs.getChildCount() == 2);
        assertEquals("按日统计", ((TextView) tabs.getChildAt(0)).getText().toString());
        final UniversalSlidingView<BarChartBean.ResultsBean> days = (UniversalSlidingView<BarChartBean.ResultsBean>) community.findViewById(R.id.statistics_recycler);
        LogIn.waitFor(() -> days.getMData().size() == 20);
        BarChart chart = (BarChart) community.findViewById(R.id.bar_chart);
        // Two data sets with one bar per day, so 20 days give 20 values in the first set.
        assertEquals(2, chart.getData().getDataSetCount());
        assertEquals(20, chart.getData().getDataSetByIndex(0).getValues().size());
        // both series stand out from the chart's background
        int background = ((ColorDrawable) chart.getBackground()).getColor();
        assertNotEquals(background, chart.getData().getDataSetByIndex(0).getColor());
        assertNotEquals(background, chart.getData().getDataSetByIndex(1).getColor());
        // The grid adapter's view for position 0 is built directly, without a layout pass, to read
        // the date label it binds.
        TextView date = (TextView) days.getGridView().getAdapter().getView(0, null, days.getGridView()).findViewById(R.id.tv_data);
        assertEquals(days.getMData().get(0).date_info, date.getText().toString());

        tabs.getChildAt(1).performClick();
        // The sliding view is found again on each poll, so the wait still works if the tab switch
        // replaces it.
        LogIn.waitFor(() -> ((UniversalSlidingView<BarChartBean.ResultsBean>) community.findViewById(R.id.statistics_recycler)).getMData().size() == 6);
        UniversalSlidingView<BarChartBean.ResultsBean> months = (UniversalSlidingView<BarChartBean.ResultsBean>) community.findViewById(R.id.statistics_recycler);
        // Month entries read as a four-digit year, a dash and a two-digit month.
        assertTrue(months.getMData().get(0).date_info.matches("\\d{4}-\\d\\d"));
    }
}
