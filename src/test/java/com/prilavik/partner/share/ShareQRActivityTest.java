/*
 * Follows the share dialog's QR and poster buttons into their activities and checks that each one
 * saves a PNG card named after the item id. The detail QR card waits for its QR image and saves on
 * a button press. The poster fills itself, saves and finishes on its own. The last test edits the
 * dialog's bean before the poster starts, so a password holding dollar signs and an avatar that
 * does not load are both covered. The saved helper confirms a file by listing the storage root.
 */
package com.prilavik.partner.share;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.bean.ShareDialogBean;
import com.prilavik.partner.util.AppStorage;
import com.prilavik.partner.util.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.prilavik.partner.timeline.TimelineTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareQRActivityTest {

    /**
     * Matches files by prefix and .png suffix in the storage root; an absent folder gives a null
     * listing and so false, and two matches also give false, so exactly one file must carry the
     * prefix.
     */
    static boolean saved(String prefix) {
        String[] names = new File(AppStorage.ROOT_DIR).list((dir, name) -> name.startsWith(prefix) && name.endsWith(".png"));
        return names != null && names.length == 1;
    }

    @Test
    public void theQrCardShowsTheDealWithItsQrAndSavesTheCard() throws Exception {
        ShareDialog dialog = ShareDialogTest.openFromTimeline();
        dialog.findViewById(R.id.share_dialog_qrcode).performClick();
        Intent intent = nextStarted();
        // The QR button must start the detail QR activity, and that intent is then used to build
        // it.
        assertEquals(ShareDetailQRActivity.class.getName(), intent.getComponent().getClassName());

        ShareDetailQRActivity card = Robolectric.buildActivity(ShareDetailQRActivity.class, intent).setup().get();
        ImageView qr = card.findViewById(R.id.detail_img_qrcode);
        // The QR image is produced asynchronously, so the card is polled until it has a drawable.
        waitFor(() -> qr.getDrawable() != null);
        assertNotNull(qr.getDrawable());
        card.findViewById(R.id.detail_img_save).performClick();
        // The file name holds item id 5005 from the timeline material.
        assertTrue(saved("lanjing_detailqr_5005_"));
    }

    @Test
    public void thePosterFillsWaitsForItsPicturesSavesAndCloses() throws Exception {
        ShareDialog dialog = ShareDialogTest.openFromTimeline();
        dialog.findViewById(R.id.share_dialog_poster).performClick();
        Intent intent = nextStarted();
        assertEquals(ShareTuWenQRActivity.class.getName(), intent.getComponent().getClassName());

        ShareTuWenQRActivity poster = Robolectric.buildActivity(ShareTuWenQRActivity.class, intent).setup().get();
        // The poster saves and then finishes itself without any click, so finishing is what the
        // test waits for.
        waitFor(poster::isFinishing);
        assertTrue(poster.isFinishing());
        assertTrue(saved("lanjing_tuwenqr_5005_"));
    }

    @Test
    public void aPosterWithADollarInItsPasswordAndAnAvatarThatFailsStillSavesAndCloses() throws Exception {
        ShareDialog dialog = ShareDialogTest.openFromTimeline();
        dialog.findViewById(R.id.share_dialog_poster).performClick();
        Intent intent = nextStarted();
        ShareDialogBean bean = (ShareDialogBean) intent.getSerializableExtra("bean");
        // The content carries the %tpwd% placeholder, and the password holds "$1", which a regex
        // replacement string would treat as a group reference; the poster must show it literally.
        bean.content = "好物 %tpwd%";
        bean.deal_tpwd = "$1abc$";
        // A new item id, so the saved file can be told apart from the one the poster test writes.
        bean.num_iid = "6006";
        intent.putExtra("bean", bean);
        // The avatar points at missing.png on the test server; the poster must still save and
        // close when that load gives no picture.
        UserInfo.INSTANCE.setUserAvatar(TestHeMaPartnerApplication.server.baseUrl() + "missing.png");

        ShareTuWenQRActivity poster = Robolectric.buildActivity(ShareTuWenQRActivity.class, intent).setup().get();
        // The placeholder is replaced by the password as written: "好物 %tpwd%" becomes "好物 $1abc$".
        assertEquals("好物 $1abc$", ((TextView) poster.findViewById(R.id.share_dialog_tuwenqr_desc)).getText().toString());
        waitFor(poster::isFinishing);
        // The saved name takes its id from the edited bean, 6006.
        assertTrue(saved("lanjing_tuwenqr_6006_"));
    }
}
