/*
 * Tests the history income screen opened by the router's commission history link, with and without
 * a month. open() starts the link, builds IncomeActivity from the recorded intent and waits for
 * the first row after the header. serverChart() fetches the same chart data directly through
 * HttpProxy, so assertChartOldestFirst can compare the screen's line chart with it point by point.
 * Other tests queue server answers to check the axis labels of a one-point chart, and that a
 * failed later page is asked for again behind a single footer.
 */
package com.prilavik.partner.income;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.RawResponseHandler;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.order.OrderListActivity;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.LogIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.prilavik.partner.ListPages.failedFooterAt;
import static com.prilavik.partner.ListPages.rows;
import static com.prilavik.partner.ListPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryIncomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private IncomeActivity open(String link) throws Exception {
        UrlRouter.start(app, link);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomeActivity.class.getName(), started.getComponent().getClassName());
        IncomeActivity activity = Robolectric.buildActivity(IncomeActivity.class, started).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Position 0 is the header, so waiting for position 1 means the first month row has been
        // bound.
        LogIn.waitFor(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null);
        return activity;
    }

    /** The chart the server sends for the query, in the server's order. */
    private JSONArray serverChart(String query) throws Exception {
        // A one-element array lets the anonymous callback hand back the reply. The wait polls
        // until either callback has stored something.
        final String[] reply = new String[1];
        // The query matches the screen's first page request, page size 20 and page 1, plus any
        // extra parameters such as a date.
        HttpProxy.getInstance(app).get().url(ApiConst.Companion.getHISTORY_REVENUE() + "?page_size=20&page_no=1" + query)
                .enqueue(new RawResponseHandler() {
                    @Override
                    public void onSuccess(int code, String raw) {
                        reply[0] = raw;
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure stores its message instead of a body, so the JSON parse below
                        // then fails the test.
                        reply[0] = message;
                    }
                });
        LogIn.waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]).getJSONObject("meta").getJSONArray("chart_data");
    }

    /** Each x label names the date whose y is plotted there, oldest date on the left. */
    private void assertChartOldestFirst(IncomeActivity activity, JSONArray server, boolean reversed) throws Exception {
        LineChart chart = (LineChart) activity.findViewById(R.id.line_chart);
        List<Entry> values = ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues();
        assertEquals(server.length(), values.size());
        for (int i = 0; i < values.size(); i++) {
            // When reversed is set, chart index i maps to server index length-1-i. With three
            // server points, chart index 0 holds the server's last one.
            JSONObject point = server.getJSONObject(reversed ? server.length() - 1 - i : i);
            // The label is the server date with its first five characters, the year and dash,
            // removed, which leaves month-day.
            assertEquals(point.getString("date").substring(5), chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()));
            assertEquals(Float.parseFloat(point.getString("y")), values.get(i).getY(), 0.001f);
        }
        String first = chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis());
        String last = chart.getXAxis().getValueFormatter().getFormattedValue(values.size() - 1, chart.getXAxis());
        // Labels are month-day with two digits each, so string order follows date order within a
        // year. A single point has nothing to compare.
        assertTrue(first + " before " + last, values.size() == 1 || first.compareTo(last) < 0);
    }

    @Test
    public void historyRouteShowsTheChartAndMonthRowsThatOpenTheirOrders() throws Exception {
        LogIn.as("13800000001");
        IncomeActivity activity = open("hema_partner://m.shop.example/commission/history");

        assertTrue(((TextView) activity.findViewById(R.id.line_info)).getText().toString().startsWith("最近3个月收益"));
        // Passing true expects the screen to reverse the server's points for the plain history
        // chart.
        assertChartOldestFirst(activity, serverChart(""), true);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The first month row is the current month, shown as year/month. Its click passes the same
        // month with a dash as order_date.
        String month = new SimpleDateFormat("yyyy/MM").format(new Date());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals(month, ((TextView) row.itemView.findViewById(R.id.time_label)).getText().toString());
        assertTrue(((TextView) row.itemView.findViewById(R.id.order_count)).getText().toString().startsWith("订单数"));
        row.itemView.performClick();
        Intent orders = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(month.replace('/', '-'), orders.getStringExtra("order_date"));
    }

    @Test
    public void aMonthsChartKeepsTheServersOldestFirstOrder() throws Exception {
        LogIn.as("13800000001");
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        IncomeActivity activity = open("hema_partner://m.shop.example/commission/history?order_date=" + month);

        // With a month in the link, the screen must keep the server's order as it is.
        assertChartOldestFirst(activity, serverChart("&date=" + month), false);
    }

    /** A history page of n months titled "name 1".."name n", with a one-day chart. */
    private static String months(String name, int n, boolean more) {
        // The chart always holds a single point, so any screen given this page draws a one-day
        // axis.
        return "{\"meta\":{\"has_next\":" + more + ",\"info\":\"最近3个月收益：¥1.00\",\"chart_data\":[{\"date\":\"2026-12-01\",\"y\":\"1.00\"}]},"
                + "\"results\":[" + rows(name, n, "") + "]}";
    }

    @Test
    public void aOneDayChartLabelsOnlyItsDay() throws Exception {
        LogIn.as("13800000001");
        // The first history request gets one month and a one-point chart.
        TestHeMaPartnerApplication.server.answerNext(ApiConst.Companion.getHISTORY_REVENUE(), 200, months("月", 1, false));
        IncomeActivity activity = open("hema_partner://m.shop.example/commission/history");

        LineChart chart = (LineChart) activity.findViewById(R.id.line_chart);
        // the axis runs from -1 to 1 around the one point
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(-1, chart.getXAxis()));
        assertEquals("12-01", chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainWithOneFooter() throws Exception {
        LogIn.as("13800000001");
        String url = ApiConst.Companion.getHISTORY_REVENUE();
        // Twenty months with more to come put the next page's footer at position 21, after the
        // header and the 20 rows.
        TestHeMaPartnerApplication.server.answerNext(url, 200, months("月", 20, true));
        IncomeActivity activity = open("hema_partner://m.shop.example/commission/history");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);

        TestHeMaPartnerApplication.server.answerNext(url, 500, "");
        // Queued at once: a failed page may be asked for again as soon as its footer is laid out.
        TestHeMaPartnerApplication.server.answerNext(url, 200, months("再次", 1, false));
        LogIn.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return failedFooterAt(list, 21);
        });
        // Scrolling away and back lays the failed footer out again, which triggers the repeated
        // request.
        list.scrollBy(0, -200);
        list.scrollBy(0, 400);
        LogIn.waitFor(() -> {
            list.scrollToPosition(21);
            // The wait also ends if more than 23 items appear, so a leftover footer fails the
            // count check below instead of timing out.
            return text(list, 21, R.id.time_label) != null || list.getAdapter().getItemCount() > 23;
        });
        // header, 20 months, the month asked for again and the end footer, none left between them
        assertEquals("再次 1", text(list, 21, R.id.time_label));
        assertEquals(23, list.getAdapter().getItemCount());
    }
}
