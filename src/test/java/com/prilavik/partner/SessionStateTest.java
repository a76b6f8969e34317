/*
 * Checks that a login stored through UserInfo is still seen by StaticInfo after its in-memory user
 * is dropped, as after a restart, and that UserUtils.clearUserInfo then logs out in both places.
 */
package com.prilavik.partner;

import com.prilavik.android.framework.StaticInfo;
import com.prilavik.partner.util.UserInfo;
import com.prilavik.partner.util.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionStateTest {

    @Test
    public void oneStoredLoginStateSurvivesARestartAndLogoutClearsIt() {
        UserInfo.INSTANCE.setPid("mm_10001_20001_30001");
        UserInfo.INSTANCE.setNickname("river");
        UserInfo.INSTANCE.setUserId("10001");
        // A new process starts with nothing in memory.
        StaticInfo.sLoginUser = null;

        assertTrue(StaticInfo.isLoginUser());
        assertTrue(UserInfo.INSTANCE.isLoggedIn());
        // The nick and user id come back from what UserInfo stored.
        assertEquals("river", StaticInfo.getLoginUser().getNick());
        assertEquals("10001", StaticInfo.getLoginUser().getUserId());

        // After this, both views report no login and getLoginUser returns null.
        UserUtils.INSTANCE.clearUserInfo();
        assertFalse(StaticInfo.isLoginUser());
        assertFalse(UserInfo.INSTANCE.isLoggedIn());
        assertNull(StaticInfo.getLoginUser());
    }
}
