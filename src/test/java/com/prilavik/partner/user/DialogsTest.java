/*
 * Shows the app's user dialogs on a bare Activity and clicks through them. PhotoPickDialog is
 * checked row by row against its listener, and WechatBindDialog for non-empty entry texts.
 * BindWechatDialog is taken through a whole WeChat bind: after logging in, its bind button starts
 * WXEntryActivity, the test builds that screen and waits until the bean reports bound, and then
 * confirms a second dialog until the "设置成功" toast shows.
 */
package com.prilavik.partner.user;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavik.library_common.bean.BindWechatInfoBean;
import com.prilavik.partner.R;
import com.prilavik.partner.login.BindWechatDialog;
import com.prilavik.partner.user.profile.PhotoPickDialog;
import com.prilavik.partner.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test, so every test gets its own bare Activity as
     * the dialogs' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void photoPickRowsReachTheListenerAndCancelOnlyCloses() {
        final StringBuilder picked = new StringBuilder();
        PhotoPickDialog.PickListener listener = new PhotoPickDialog.PickListener() {
            @Override
            public void onCamera() {
                picked.append("camera ");
            }

            @Override
            public void onGallery() {
                picked.append("gallery ");
            }
        };
        // A new dialog is made per row because each click closes it. Row 0 is camera and row 1 is
        // gallery; the third row adds nothing, as the expected "camera gallery " shows.
        for (int row = 0; row < 3; row++) {
            PhotoPickDialog dialog = new PhotoPickDialog(activity, listener);
            dialog.show();
            // The rows are the children of the first view inside the content frame, so this relies
            // on one root view holding the rows directly.
            ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            rows.getChildAt(row).performClick();
            // Every row, the third included, closes the dialog.
            assertFalse(dialog.isShowing());
        }
        assertEquals("camera gallery ", picked.toString());
    }

    @Test
    public void wechatBindDialogShowsItsTwoEntries() {
        WechatBindDialog dialog = new WechatBindDialog(activity);
        dialog.show();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_userinfo_bindingweichat)).getText().length() > 0);
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_userinfo_uploadweichatqrcode)).getText().length() > 0);
    }

    @Test
    public void bindWechatDialogBindsWithWechatsCodeThenSyncsOnConfirm() throws Exception {
        LogIn.as("13800000002");
        BindWechatInfoBean.ResultsBean bean = new BindWechatInfoBean.ResultsBean();
        bean.setTitle("绑定微信");
        BindWechatDialog dialog = new BindWechatDialog(activity);
        // setWeChatInfoToUserInfo shows the dialog itself; show() is never called here.
        dialog.setWeChatInfoToUserInfo(bean);
        assertTrue(dialog.isShowing());
        assertEquals("绑定微信", ((TextView) dialog.findViewById(R.id.login_dialogbindwechat_title)).getText().toString());

        dialog.findViewById(R.id.login_dialogbindwechat_bindwechat).performClick();
        // the WeChat stand-in answers at the app's WeChat entry screen, which hands the code on
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXEntryActivity with that intent hands on the code. The bind reply comes
        // through the main looper, hence LogIn.waitFor, which also asserts at the end.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        LogIn.waitFor(() -> bean.getDid_bind_wechat());

        final Dialog offer = ShadowDialog.getLatestDialog();
        // The offer to confirm is a newer dialog, not the bind dialog itself.
        assertNotSame(dialog, offer);
        offer.findViewById(R.id.submit).performClick();
        LogIn.waitFor(() -> "设置成功".equals(LogIn.lastToast()));
    }
}
