/*
 * Static login helpers that register the SMS receiver, check a response meta and store the
 * logged-in user's fields. The fields go into UserInfo, shared preferences, the push client and
 * the Alibc trade SDK. setUserInfo is the central path, and it calls pushSetUserInfo and
 * setAlibcTradeSDKPId when a user id or pid is present. Third-party calls are wrapped so that
 * their exceptions are printed rather than thrown to the caller.
 */
package com.prilavik.partner.login

import android.content.Context
import android.text.TextUtils
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.prilavik.library_common.constant.PreferenceKeys
import com.prilavik.library_framework.prefs.SharePrefManager
import com.prilavik.partner.base.BaseActivity
import com.prilavik.partner.bean.Login
import com.prilavik.partner.broadcastreceiver.SmsReceiveBroadcastReceiver
import com.prilavik.partner.util.ToastUtils
import com.prilavik.partner.util.UserInfo
import com.xiaomi.mipush.sdk.MiPushClient

class LoginUtils {
    companion object {

        /**
         * A registration error is caught and printed, so it never propagates to the calling
         * activity.
         */
        fun registerSmsReceiver(activity: BaseActivity) {
            try {
                SmsReceiveBroadcastReceiver.register(activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns true only for meta code 0. For any other code it shows the message when it is
         * non-empty and returns false; for example, code 1 with an empty msg returns false without
         * a toast.
         */
        fun isMetaSuccess(context: Context, meta: Login.MetaBean): Boolean {
            var isSuccess = true
            if (meta.code != 0) {
                if (!TextUtils.isEmpty(meta.msg)) {
                    ToastUtils.showShortToast(context, meta.msg)
                }
                isSuccess = false
            }
            return isSuccess
        }

        /**
         * Each non-empty field is copied on its own, so an empty value never overwrites what
         * UserInfo already holds. A null user changes nothing.
         */
        fun setUserInfo(context: Context, user: Login.ResultsBean.User?) {
            if (user != null) {
                if (!TextUtils.isEmpty(user.pid)) {
                    UserInfo.setPid(user.pid)
                    setAlibcTradeSDKPId(user.pid)
                }
                if (!TextUtils.isEmpty(user.user_avatar)) {
                    UserInfo.setUserAvatar(user.user_avatar)
                }
                if (!TextUtils.isEmpty(user.user_id)) {
                    UserInfo.setUserId(user.user_id)
                    pushSetUserInfo(context, user.user_id)
                }
                if (!TextUtils.isEmpty(user.user_role)) {
                    UserInfo.setUserRole(user.user_role)
                }
                if (!TextUtils.isEmpty(user.invite_code)) {
                    UserInfo.setInviteCode(user.invite_code)
                }
                if (!TextUtils.isEmpty(user.nickname)) {
                    UserInfo.setNickname(user.nickname)
                }
                if (!TextUtils.isEmpty(user.phone_alias)) {
                    UserInfo.setPhoneAlias(user.phone_alias)
                }
                // A value of -1 leaves the stored partner flag unchanged. A value of 1 stores
                // true, and any other value stores false.
                if (user.is_partner != -1) {
                    SharePrefManager.getMainInstance(context).putBoolean(PreferenceKeys.Keys.isPartnerKey(), user.is_partner == 1)
                }
            }
        }

        /**
         * Binds the user id as the push account. Empty ids are skipped, and SDK exceptions are
         * printed.
         */
        fun pushSetUserInfo(context: Context, user_id: String) {
            if (!TextUtils.isEmpty(user_id)) {
                try {
                    MiPushClient.setUserAccount(context, user_id, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * Installs the pid as the Alibc Taoke parameter, and any exception from the SDK is printed
         * rather than rethrown.
         */
        fun setAlibcTradeSDKPId(user_pid: String) {
            try {
                val taokeParams = AlibcTaokeParams()
                taokeParams.setPid(user_pid) //设置pid
                AlibcTradeSDK.setTaokeParams(taokeParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
