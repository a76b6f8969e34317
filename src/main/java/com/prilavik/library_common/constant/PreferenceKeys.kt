/*
 * Names the preference keys through companion functions. Two of them return HeMaSPConst keys, so
 * both names read and write the same stored entry; the rest are literal strings.
 */
package com.prilavik.library_common.constant

import com.prilavik.android.framework.constant.HeMaSPConst

interface PreferenceKeys {

    companion object Keys {

        fun getIgnoreUpdateDateKey(): String = "ignore_update_date"

        fun isPartnerKey(): String = HeMaSPConst.SP_KEY_IS_PARTNER

        fun getSearchHistoryKey(): String = "search_history"

        fun getInviteCodeKey(): String = HeMaSPConst.SP_KEY_INVITE_CODE

        fun getEnableShowNickKey(): String = "enable_show_nick"

        fun orderTipKey(): String = "order_tip"
    }
}
