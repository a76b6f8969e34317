/*
 * Checks the earn tip that appears before a Moments share, and that checking its box stops it from
 * appearing again. After login and the tip's switch setting have loaded, the first share click
 * shows the tip. The box is checked and the tip's share button pressed, which closes the tip and
 * leads to the confirm dialog. A second share click then opens a new confirm dialog at once, and
 * no new tip is shown.
 */
package com.prilavik.partner.timeline;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.prilavik.partner.BaseApplication;
import com.prilavik.partner.R;
import com.prilavik.partner.detail.DetailBuyDialog;
import com.prilavik.partner.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.prilavik.partner.timeline.TimelineTesting.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class EarnTipTest {

    @Test
    public void theEarnTipComesBeforeAMomentsShareUntilItIsNotWantedAgain() throws Exception {
        logIn();
        installWeChat();
        // The tip depends on the switch setting fetched at login, so the test waits until it has
        // arrived.
        waitFor(() -> BaseApplication.zhuanTipSwitchJson != null);
        TimeLineFragment fragment = new TimeLineFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The share button of the first material, at position 1 after the header.
        View share = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share);

        Thread.sleep(600); // past the double-click guard of the tab selection
        share.performClick();
        Dialog tip = shown(DetailBuyDialog.class);
        ((CheckBox) tip.findViewById(R.id.dialog_detailbuy_checkbox)).setChecked(true);
        tip.findViewById(R.id.dialog_detailbuy_share).performClick();
        // The tip's share button closes the tip before the share goes on to the confirm dialog.
        assertFalse(tip.isShowing());
        waitFor(() -> shown(ConfirmDialog.class) != null);
        Dialog confirm = shown(ConfirmDialog.class);
        confirm.dismiss();

        // Waits past the double-click guard again so the second click counts.
        Thread.sleep(600);
        share.performClick();
        // A confirm dialog other than the dismissed one shows that the second share reached that
        // step.
        waitFor(() -> shown(ConfirmDialog.class) != confirm);
        assertNotSame(confirm, shown(ConfirmDialog.class));
        // The latest tip found is still the first instance, so the second share showed no new tip.
        assertSame(tip, shown(DetailBuyDialog.class));
    }
}
