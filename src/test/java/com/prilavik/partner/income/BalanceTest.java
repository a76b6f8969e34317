package com.prilavik.partner.income;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.LogIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        final BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, started).setup().get();

        LogIn.waitFor(() -> text(balance, R.id.balance_accumulative).startsWith("累计入账：¥"));
        assertEquals("账户余额(元)", text(balance, R.id.balance_label));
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
            records.scrollToPosition(records.getAdapter().getItemCount() - 1);
            RecyclerView.ViewHolder last = records.findViewHolderForAdapterPosition(records.getAdapter().getItemCount() - 1);
            TextView footer = last == null ? null : (TextView) last.itemView.findViewById(R.id.common_load_more_tv);
            return footer != null && "已经到最后了".equals(footer.getText().toString());
        });

        tabs.getChildAt(1).performClick();
        LogIn.waitFor(() -> text(balance, R.id.balance_accumulative).equals("累计提现：¥70.00"));
        final RecyclerView draws = (RecyclerView) balance.findViewById(R.id.recycler_view);
        LogIn.waitFor(() -> draws.getAdapter().getItemCount() == 2 && draws.findViewHolderForAdapterPosition(0) != null);
        assertEquals("提现到支付宝", ((TextView) draws.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.info_text)).getText().toString());
    }
}
