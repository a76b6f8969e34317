/*
 * Opens the deal detail screen through goods/detail links and checks the fields it shows, the
 * picture viewer, the dialog for a deal that is gone, and a repeated initDetail. detail routes the
 * link and builds DetailActivity from the resulting Intent. The tests wait with LogIn.waitFor
 * until the title or the dialog appears.
 */
package com.prilavik.partner.detail;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.dialog.ConfirmDialog;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.user.LogIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The detail screen a deal link opens. */
    private DetailActivity detail(String numIid) {
        // Clears earlier started intents so the next one is the intent for this link.
        shadowOf(app).clearNextStartedActivities();
        UrlRouter.start(app, "hema_partner://m.shop.example/goods/detail?num_iid=" + numIid);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aDealLinkShowsTheDealAndAPictureOpensTheViewer() throws Exception {
        DetailActivity activity = detail("5001");
        // The deal name in the title shows that the detail has loaded.
        LogIn.waitFor(() -> text(activity, R.id.detail_title).contains("夏季碎花连衣裙"));

        assertEquals("¥99.00", text(activity, R.id.detail_price));
        assertEquals("已售5230件", text(activity, R.id.detail_count));
        assertEquals("30元优惠券", text(activity, R.id.detail_coupon_info));
        // The reserve price is shown without the "¥" that the price carries.
        assertEquals("193.50", text(activity, R.id.detail_reserve_price));
        // "1/3" is the pager's counter: the first of three pictures.
        assertEquals("1/3", text(activity, R.id.detail_viewpager_num));
        assertEquals("法式碎花，收腰显瘦", text(activity, R.id.detail_item_description));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_user_role_tip_container).getVisibility());
        LinearLayout pics = (LinearLayout) activity.findViewById(R.id.detail_pics_container);
        // The same three pictures are also laid out in the pictures container.
        assertEquals(3, pics.getChildCount());

        // Tapping the picture at index 1 opens the viewer on that picture, so its counter reads
        // "2/3".
        pics.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageViewerDialog);
        assertEquals("2/3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void aGoneDealOffersOnlyToCloseTheScreen() throws Exception {
        // For this deal, a ConfirmDialog saying "商品已失效" appears, and its submit button finishes
        // the screen.
        DetailActivity activity = detail("5016");
        LogIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("商品已失效", ((TextView) dialog.findViewById(R.id.content)).getText().toString());

        dialog.findViewById(R.id.submit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondLoadOfTheDetailShowsItsPicturesOnce() throws Exception {
        DetailActivity activity = detail("5001");
        LogIn.waitFor(() -> text(activity, R.id.detail_title).contains("夏季碎花连衣裙"));
        DetailInfoFragment info = (DetailInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.detail_container);

        // Runs initDetail again with the bean the fragment already holds. The container must still
        // hold 3 pictures, not 6.
        info.initDetail(info.getMDetailBean());

        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.detail_pics_container)).getChildCount());
    }
}
