/*
 * Checks the share dialog that the timeline's material button opens, and the one the VIP list's
 * invite button opens. openFromTimeline logs in, installs WeChat, hosts the timeline, clicks the
 * first material's button and waits until the dialog has its text and three loaded picture tiles.
 * ShareQRActivityTest reuses it as well. The tests then share to WeChat with the picture checked
 * by default, uncheck it so QQ gets the text through the copy dialog, and check that the invite
 * variant has the invite code but no pictures.
 */
package com.prilavik.partner.share;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.dialog.ShareCopyDialog;
import com.prilavik.partner.partnerinfo.vip.ViplistActivity;
import com.prilavik.partner.timeline.TimeLineFragment;
import com.prilavik.partner.view.CheckImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.prilavik.partner.timeline.TimelineTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /** Logs in, shows the timeline and opens the share dialog from the first material's button. */
    static ShareDialog openFromTimeline() throws Exception {
        logIn();
        installWeChat();
        TimeLineFragment fragment = new TimeLineFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Position 0 holds the list header, so position 1 is the first material; its holder exists
        // only once the list has loaded and been laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        Thread.sleep(600); // past the double-click guard of the tab selection
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.monents_material).performClick();
        // The dialog opens on its own; shown returns the one of that class now showing.
        ShareDialog dialog = shown(ShareDialog.class);
        ViewGroup tiles = dialog.findViewById(R.id.share_dialog_images);
        // The dialog fills asynchronously: the content text, exactly three tiles and a drawable on
        // the last tile are all awaited before any test reads it.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.share_dialog_content)).length() > 0 && tiles.getChildCount() == 3
                && ((ImageView) tiles.getChildAt(2).findViewById(R.id.view_check_imageview_img)).getDrawable() != null);
        return dialog;
    }

    @Test
    public void theMaterialButtonSharesTheTextAndTheCheckedPictureToWeChat() throws Exception {
        ShareDialog dialog = openFromTimeline();
        String content = ((TextView) dialog.findViewById(R.id.share_dialog_content)).getText().toString();
        assertTrue(content, content.contains("下单链接："));
        ViewGroup tiles = dialog.findViewById(R.id.share_dialog_images);
        // By default only the first picture is checked, and the second is not.
        assertTrue(((CheckImageView) tiles.getChildAt(0)).isChecked());
        assertFalse(((CheckImageView) tiles.getChildAt(1)).isChecked());

        dialog.findViewById(R.id.share_dialog_wechat).performClick();
        Intent weChat = nextStarted();
        // WeChat gets a multi-picture share UI whose stream list holds only the one checked
        // picture.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", weChat.getComponent().getClassName());
        assertEquals(1, weChat.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The text passed to WeChat under the "Kdescription" extra must equal the dialog's content
        // word for word.
        assertEquals(content, weChat.getStringExtra("Kdescription"));
    }

    @Test
    public void withNoPictureCheckedQQGetsTheTextThroughTheCopyDialog() throws Exception {
        ShareDialog dialog = openFromTimeline();
        ViewGroup tiles = dialog.findViewById(R.id.share_dialog_images);
        tiles.getChildAt(0).performClick(); // unchecks the first picture

        dialog.findViewById(R.id.share_dialog_qq).performClick();
        // With no picture checked, QQ is not started at once; a copy dialog showing the same
        // content comes first.
        ShareCopyDialog copy = shown(ShareCopyDialog.class);
        assertEquals(((TextView) dialog.findViewById(R.id.share_dialog_content)).getText().toString(),
                ((TextView) copy.findViewById(R.id.tv_dialog_share_copy_content)).getText().toString());
        copy.findViewById(R.id.tv_dialog_share_copy_copy).performClick();
        Intent qq = nextStarted();
        // Pressing copy sends plain text to the QQ package.
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("text/plain", qq.getType());
    }

    @Test
    public void theVipInviteOpensTheDialogWithTheInviteMessage() throws Exception {
        logIn();
        // The VIP list is built without an intent, and its invite button opens the same dialog
        // class.
        ViplistActivity vips = Robolectric.buildActivity(ViplistActivity.class).setup().get();
        vips.findViewById(R.id.invite_vip).performClick();
        ShareDialog dialog = shown(ShareDialog.class);
        TextView content = dialog.findViewById(R.id.share_dialog_content);
        waitFor(() -> content.length() > 0);
        assertTrue(content.getText().toString(), content.getText().toString().contains("邀请码：HM10001"));
        // The invite variant has no picture tiles at all.
        assertEquals(0, ((ViewGroup) dialog.findViewById(R.id.share_dialog_images)).getChildCount());
    }
}
