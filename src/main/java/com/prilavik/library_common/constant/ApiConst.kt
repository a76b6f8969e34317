/*
 * Gathers the server endpoint URLs used across the app as constants, read by callers as
 * ApiConst.HOME and the like. Three base hosts are declared first. Every endpoint after them is a
 * string template that appends a path to API_HOST or WEB_HOST. The templates are evaluated once,
 * when the companion object is first initialized, so from then on each endpoint is a fixed String.
 */
package com.prilavik.library_common.constant

import com.prilavik.android.framework.constant.HostSetting

/**
 * Kotlin interfaces cannot hold fields directly, so the constants live in the companion object,
 * and no implementing class is needed to reach them.
 */
interface ApiConst {

    companion object {
        //api url
        val API_HOST = HostSetting.of("https://api.shop.example/api/")
        val WEB_HOST = HostSetting.of("https://www.shop.example/shop_h5/")
        /**
         * Unlike the two hosts above, PASSPORT_HOST is a plain String. None of the passport
         * endpoints below are built from it; they use API_HOST with a passport/ path instead.
         */
        val PASSPORT_HOST = "https://passport.shop.example/api/"
        //首页
        val HOME = "${API_HOST}operation/v1/home"
        //我的用户
        val MY_MANAGERS = "${API_HOST}commissionmanage/v1/my_managers_v2"
        //设置账户
        val SET_ACCOUNT = "${API_HOST}commissionmanage/v1/set_account"
        //账户佣金
        val ALL_COMMISSION = "${API_HOST}commissionmanage/v1/all_commission"
        //账户余额
        val ACCOUNT_BANALCE = "${API_HOST}commissionmanage/v1/account_balance"
        //绩效管理
        val PERFORMANCE_TAB = "${API_HOST}commissionmanage/v1/performance_tab"
        val PERFORMANCE_DETAIL = "${API_HOST}commissionmanage/v1/performance_detail"
        //提现
        val WITHDRAW_CASH_PAGE = "${API_HOST}commissionmanage/v1/withdraw_cash_page"
        val APPLY_WITHDRAW_CASH2 = "${API_HOST}commissionmanage/v1/apply_withdraw_cash2"
        val SEND_VERIFY_CODE = "${API_HOST}commissionmanage/v1/send_verify_code"

        //我的
        val PERSIONAL_CENTER = "${API_HOST}weishang/v1/personal_center"
        //爆款
        val CATEGORY_BAOKUAN = "${API_HOST}operation/v1/category/baokuan"
        /**
         * Same URL as OPTEMPLATE_BAOKUAN further down; both constants resolve to the
         * optemplate/v1/baokuan path.
         */
        val BAOKUAN = "${API_HOST}optemplate/v1/baokuan"
        //搜索
        val Q_SEARCH_V2 = "${API_HOST}search/v1/q_search_v2"
        //橱窗
        val TOPIC = "${API_HOST}optemplate/v1/topic"
        //分享配置
        val SHARE_CONFIG = "${API_HOST}operation/v1/shareconfig"
        /**
         * The version 2 share config path is kept alongside version 1, and callers pick one by
         * constant name.
         */
        val SHARE_CONFIG_V2 = "${API_HOST}operation/v2/shareconfig"
        val SHARE_INFO = "${API_HOST}operation/v1/share_info"
        val UP_MATERIAL_INFO = "${API_HOST}operation/v1/up_material_info"
        val TPWD = "${API_HOST}weishang/v1/tpwd"
        //版本更新
        val UPDATE_PARTNER = "${API_HOST}appconfig/v1/updatenotify/partner"

        val MESSAGEBOX_GROUPLIST = "${API_HOST}messagebox/v1/grouplist"   //组消息

        val SEARCH_WORDS = "${API_HOST}operation/v1/words"
        val LOGIN_CALLBACK = "${API_HOST}passport/callback/partner"
        val TBKPID = "${API_HOST}items/list/v1/tbkpid"
        val INTELLIGENT_WORDS = "${API_HOST}items/list/v1/suggest"
        val PERFORMANCE_MANAGEMENT = "${API_HOST}commissionmanage/v1/performance_manage"
        val DETAIL = "${API_HOST}items/list/v1/detail"
        // the only entry that can be replaced at runtime
        var PUSH_MOBILE_INFO = "${API_HOST}push/v1/mobile/info"
        val LOG_OUT = "${API_HOST}passport/log_out"
        /**
         * Resolves to the same personal_center URL as PERSIONAL_CENTER.
         */
        val USER_PROFILE = "${API_HOST}weishang/v1/personal_center"
        val AVATAR_UPLOAD = "${API_HOST}passport/upload_avatar"
        val REGISTER_GET_VERIFY_CODE = "${API_HOST}passport/register/get_verify_code/partner"
        val REGISTER_UPGRADE_PARTNER = "${API_HOST}passport/register/partner"
        val LOGIN_GET_VERIFY_CODE = "${API_HOST}passport/login/get_verify_code/partner"
        val LOGIN_GET_VERIFY = "${API_HOST}passport/login/partner"
        val SHORT_URL = "${API_HOST}operation/v1/short_url"
        val OPTEMPLATE_ITEMS = "${API_HOST}optemplate/v1/items"
        val OPTEMPLATE_NOVICE = "${API_HOST}optemplate/v1/novice"
        val SEARCH_KEY = "${API_HOST}search/v1/search_key"
        /**
         * Same path as OPTEMPLATE_ITEMS.
         */
        val CATEGORY = "${API_HOST}optemplate/v1/items"
        val DEALS = "${API_HOST}items/list/v1/deals"
        val CATEGORY_ALL = "${API_HOST}operation/v1/category/partner"
        val ALTER_NAME = "${API_HOST}passport/alter_nick"
        val TIMELINE_BANNER = "${API_HOST}operation/v1/material_banner"
        val TIMELINE = "${API_HOST}operation/v1/material_list"
        val TIMELINE_ANALYTIC = "${API_HOST}operation/v1/material_statis"
        /**
         * Built on WEB_HOST rather than API_HOST, and it already carries a query string, so
         * callers adding parameters must join them with & rather than ?.
         */
        val URL_USER_PROTOCOL_PARTNER = "${WEB_HOST}dist/protocol?type=2"
        val URL_GET_INVITE_CODE = "${WEB_HOST}dist/getInviteCode"
        val HISTORY_REVENUE = "${API_HOST}commissionmanage/v2/history_income"
        val OPTEMPLATE_COUPONS = "${API_HOST}optemplate/v1/coupons"
        val OPTEMPLATE_BRAND_COUPONS = "${API_HOST}optemplate/v1/brand_coupons"
        val OPTEMPLATE_MAMAYOUXUAN = "${API_HOST}optemplate/v1/mama_youxuan"
        val OPTEMPLATE_BAOKUAN = "${API_HOST}optemplate/v1/baokuan"
        val CONFIG_SWITCH = "${API_HOST}appconfig/v1/config/switch"
        val ORDER_LIST = "${API_HOST}commissionmanage/v2/order_list"
        /**
         * Identical to ORDER_LIST.
         */
        val ORDER_RECYCLER = "${API_HOST}commissionmanage/v2/order_list"
        val REVENUE = "${API_HOST}commissionmanage/v2/all_income"
        /**
         * v3 counterpart of REVENUE; COMMUNITY_TWO below pairs with COMMUNITY the same way.
         */
        val REVENUE_TWO = "${API_HOST}commissionmanage/v3/all_income"
        val COMMUNITY = "${API_HOST}commissionmanage/v2/association_tab"
        val COMMUNITY_TWO = "${API_HOST}commissionmanage/v3/association_tab"
        val COMMUNITY_LIST = "${API_HOST}commissionmanage/v2/association_detail"
        val BALANCE = "${API_HOST}commissionmanage/v2/account_balance_top"
        val BALANCE_LIST = "${API_HOST}commissionmanage/v2/account_balance"
        val ORDER_DAY_CHART = "${API_HOST}commissionmanage/v1/order_day_chart"
        val TIP = "${API_HOST}operation/v1/tip"
        val WECHAT_USERINFO = "${API_HOST}passport/v2/wechat_userinfo"
        val WECHAT_INFO_SYNC = "${API_HOST}passport/wechat_info/sync"
        val WECHAT_INFO_BIND = "${API_HOST}passport/wechat_info/bind"
        val WECHAT_BIND_INFO = "${API_HOST}passport/wechat_bind_info"
        val WECHAT_BIND_CANCLE = "${API_HOST}passport/wechat_info/cancel_bind"
        val ANONYMOUS_SET = "${API_HOST}passport/anonymous/set"
        val INVITE_TOAST = "${API_HOST}operation/v1/h5/invite/toast"
    }
}
