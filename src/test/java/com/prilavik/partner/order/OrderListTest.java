/*
 * Drives the commission order list under Robolectric. openOrders logs in, routes an app link
 * through UrlRouter and builds OrderListActivity from the captured intent. It then waits for the
 * sliding view's data and keeps the OrderListFragmentV2 found among the fragments. The tests bind
 * rows through that fragment's getView and check their text and badge colour. They also follow the
 * tip counter stored in SharePrefManager under orderTipKey, switch to the chart, and rebind a row
 * after the data changes. Each test calls openOrders first, because activity, list and slidingView
 * stay null until it runs.
 */
package com.prilavik.partner.order;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.prilavik.library_common.constant.PreferenceKeys;
import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.R;
import com.prilavik.partner.income.StatisticsFragment;
import com.prilavik.partner.network.model.Order;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.LogIn;
import com.prilavik.partner.util.AppUtils2;
import com.prilavik.partner.view.UniversalSlidingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private OrderListActivity activity;
    private OrderListFragmentV2 list;
    private UniversalSlidingView<Order> slidingView;

    @SuppressWarnings("unchecked")
    private void openOrders(String link) throws Exception {
        LogIn.as("13800000001");
        // Empties the queue of started intents, so the next one read is the intent UrlRouter
        // starts and not one left over from logging in.
        shadowOf(app).clearNextStartedActivities();
        UrlRouter.start(app, link);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // fragments exist when it returns.
        activity = Robolectric.buildActivity(OrderListActivity.class, started).setup().get();
        slidingView = (UniversalSlidingView<Order>) activity.findViewById(R.id.universal_sliding_view);
        // Rows can only be bound once data has arrived, and the tests read row 0, so at least one
        // order is required.
        LogIn.waitFor(() -> slidingView.getMData().size() > 0);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If several fragments match, the last one wins; if none match, list stays null and
            // row() throws.
            if (f instanceof OrderListFragmentV2) list = (OrderListFragmentV2) f;
        }
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate and bind a fresh row on every call.
        return list.getView(position, null, null);
    }

    private void tapRowAndClose(View row, int button) {
        row.findViewById(R.id.order_state_container).performClick();
        // Reads the dialog Robolectric recorded most recently; the reset at the end keeps this
        // dialog from being seen by the next tap.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(button).performClick();
        ShadowDialog.reset();
    }

    private int badgeColour(View row) {
        // Expects the badge background to be a GradientDrawable; getDefaultColor reads the plain
        // colour from its colour state list.
        return ((GradientDrawable) row.findViewById(R.id.order_state_title).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void ordersRouteListsTheOrdersAndSwitchesToTheChart() throws Exception {
        openOrders("hema_partner://m.shop.example/commission/orders");

        // The first page loaded by this route is expected to hold exactly 20 orders.
        assertEquals(20, slidingView.getMData().size());
        Order first = slidingView.getMData().get(0);
        View row = row(0);
        assertEquals(first.order_state.title, ((TextView) row.findViewById(R.id.order_state_title)).getText().toString());
        // The badge colour must equal bg_color parsed through the same AppUtils2.parseColor the
        // test uses, not just any colour.
        assertEquals(AppUtils2.parseColor(first.order_state.bg_color), badgeColour(row));
        assertEquals("订单号：" + first.order_id, ((TextView) row.findViewById(R.id.order_id)).getText().toString());
        assertEquals("¥" + first.payments, ((TextView) row.findViewById(R.id.order_payments)).getText().toString());

        row.findViewById(R.id.qr_code).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrCodeDialog);

        OrderTypeLayout switcher = (OrderTypeLayout) activity.findViewById(R.id.order_type_layout);
        // The view tagged "icon_1" inside OrderTypeLayout is the switch to the chart.
        switcher.findViewWithTag("icon_1").performClick();
        // Both conditions are needed: the chart view may exist before its data arrives
        // asynchronously.
        LogIn.waitFor(() -> activity.findViewById(R.id.bar_chart) != null && ((BarChart) activity.findViewById(R.id.bar_chart)).getData() != null);
        assertEquals(2, ((BarChart) activity.findViewById(R.id.bar_chart)).getData().getDataSetCount());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // After switching, exactly the StatisticsFragment instances are visible and every
            // other fragment is hidden.
            assertEquals(f instanceof StatisticsFragment, f.isVisible());
        }
    }

    @Test
    public void theLinksFiltersReachTheServer() throws Exception {
        // With order_type=3 in the link, every order must carry the same state title, which holds
        // only if the filter was passed on to the server.
        openOrders("hema_partner://m.shop.example/commission/orders?order_type=3");

        for (Order order : slidingView.getMData()) {
            assertEquals("已失效", order.order_state.title);
        }
    }

    @Test
    public void tipIsCountedAndDontShowAgainStopsIt() throws Exception {
        openOrders("hema_partner://m.shop.example/commission/orders");
        View row = row(0);
        SharePrefManager prefs = SharePrefManager.getDefaultInstance(app);

        // the first three tips offer "取消"; each closed tip counts, and only "好的" opens the item
        for (int i = 1; i <= 2; i++) {
            tapRowAndClose(row, R.id.cancel);
            // The counter goes up by one for each closed tip: 1 after the first cancel, 2 after
            // the second.
            assertEquals(i, prefs.getInt(PreferenceKeys.Keys.orderTipKey(), 0));
        }
        // Cancelling must start nothing, so no intent is queued after two cancels.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The third tip is closed with submit, which both counts (to 3) and opens the detail
        // screen.
        tapRowAndClose(row, R.id.submit);
        assertEquals(3, prefs.getInt(PreferenceKeys.Keys.orderTipKey(), 0));
        assertEquals("com.prilavik.partner.detail.DetailActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // from then on the tip offers "不再提示", which switches it off without opening the item
        row.findViewById(R.id.order_state_container).performClick();
        TextView dontShowAgain = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel);
        assertEquals("不再提示", dontShowAgain.getText().toString());
        dontShowAgain.performClick();
        // Switching the tip off stores -1 rather than 0, so the counter can no longer count up
        // towards the tip again.
        assertEquals(-1, prefs.getInt(PreferenceKeys.Keys.orderTipKey(), 0));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Clearing the recorded dialogs makes the null check below meaningful, since any new tip
        // would be recorded afresh.
        ShadowDialog.reset();
        row.findViewById(R.id.order_state_container).performClick();
        // With the counter at -1, a tap shows no dialog and opens the detail screen at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("com.prilavik.partner.detail.DetailActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowsBadgeTakesItsOwnColourAfterTheListChanges() throws Exception {
        openOrders("hema_partner://m.shop.example/commission/orders");
        Order first = slidingView.getMData().get(0);
        // Keeps the last order whose colour string differs from the first; if every order shares
        // one colour, other stays null and the test fails when it is used.
        Order other = null;
        for (Order order : slidingView.getMData()) {
            if (!order.order_state.bg_color.equals(first.order_state.bg_color)) other = order;
        }
        View row = row(0);
        assertEquals(AppUtils2.parseColor(first.order_state.bg_color), badgeColour(row));

        // a refresh that brings another order to the first position
        slidingView.getMData().clear();
        slidingView.getMData().add(other);
        // Passing row as convertView rebinds that view, so its badge must switch to other's colour
        // instead of keeping the first order's.
        assertEquals(AppUtils2.parseColor(other.order_state.bg_color), badgeColour(list.getView(0, row, null)));
        // row is the object that was rebound in place, so its colour no longer matches the first
        // order.
        assertNotEquals(badgeColour(row), AppUtils2.parseColor(first.order_state.bg_color));
    }
}
