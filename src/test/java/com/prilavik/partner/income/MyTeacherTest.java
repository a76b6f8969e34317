/*
 * Checks the revenue tab's teacher button. The fragment is added to a bare FragmentActivity, and
 * its sixth button opens MyteacherActivity, which shows the teacher's WeChat nick. Tapping the
 * WeChat row copies that nick to the clipboard.
 */
package com.prilavik.partner.income;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.user.LogIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTeacherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void teacherButtonOpensTheTeacherWhoseNickIsCopied() throws Exception {
        LogIn.as("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RevenueFragment tab = new RevenueFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final ViewGroup buttons = (ViewGroup) tab.getView().findViewById(R.id.buttons_layout);
        // The buttons appear only after loading, so the test waits for all six. Index 5, the last
        // one, opens the teacher screen.
        LogIn.waitFor(() -> buttons.getChildCount() == 6);

        buttons.getChildAt(5).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyteacherActivity.class.getName(), started.getComponent().getClassName());
        final MyteacherActivity teacher = Robolectric.buildActivity(MyteacherActivity.class, started).setup().get();
        // The teacher screen loads its content asynchronously, so the test waits for the nick view
        // before reading it.
        LogIn.waitFor(() -> teacher.findViewById(R.id.myteacher_nick) != null);
        assertEquals("微信号:老周", ((TextView) teacher.findViewById(R.id.myteacher_nick)).getText().toString());
        teacher.findViewById(R.id.wechat_click).performClick();
        // The clipboard holds only the nick, without the label prefix shown on screen.
        assertEquals("老周", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
