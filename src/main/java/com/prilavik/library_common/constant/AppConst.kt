/*
 * Shared app-wide constants, held in an interface's companion object so callers read them as
 * AppConst.NAME with no instance. Every member is a read-only val except
 * SWITCH_WECHAT_LOGIN_SWITCH_CONFIG_RESULT, which is a var that any code can reassign and all code
 * then reads.
 */
package com.prilavik.library_common.constant

interface AppConst {
    companion object {
        val PACKAGE_NAME: String = "com.prilavik.partner"
        val ACTION_PARTNER_REFRESH_TOKEN: String = "com.prilavik.partner.refresh.token"
        val ACTION_SHOW_UPDATE_DIALOG: String = "com.prilavik.show.update.dialog"
        val BC_SMS_RECEIVE: Int = 1001
        val APPKEY: String = "YOUR_APP_KEY"
        val SECRET: String = "YOUR_APP_SECRET"
        /**
         * These five sort values are plain strings, so code picking a sort order must compare them
         * by string equality.
         */
        val SORT_DEFAULT: String = "zonghe"
        val SALE_DESC: String = "sales_desc"
        val SALE_ASC: String = "sales_asc"
        val PRICE_DESC: String = "price_desc"
        val PRICE_ASC: String = "price_asc"
        val INTELLGENT_WORDS_ENABLE: Boolean = true
        val WECHAT_APP_ID: String = "YOUR_WECHAT_APP_ID"
        val WECHAT_APP_SECRET: String = "YOUR_WECHAT_APP_SECRET"
        val DETAIL: String = "商品详情"
        val EMPTY: String = ""
        /**
         * JAVA_SCRIPT is the scheme prefix that makes a loaded URL run as script rather than
         * navigate.
         */
        val JAVA_SCRIPT: String = "javascript:"
        val JAVA_SCRIPT_KEY: String = "result_link="
        /**
         * The script hands the page variable result_link, the name JAVA_SCRIPT_KEY ends in, to
         * window.local_obj. JAVA_SCRIPT_LOCAL_OBJ must therefore match that object name, and
         * renaming one without the others breaks the call.
         */
        val JAVA_SCRIPT_LOCAL_KEY: String = "window.local_obj.showSource(result_link);"
        val JAVA_SCRIPT_LOCAL_OBJ: String = "local_obj"
        val EXTRA_PIC: String = "pic"
        val BRACES_LEFT: String = "{"
        val BRACES_RIGHT: String = "}"
        val COUPON_ENABLED: String = "couponEnabled"
        val USE_QUAN_PRICE: String = "useQuanPrice"
        val ZK_FINAL_PRICE: String = "zkFinalPrice"
        val COUPON_PRICE: String = "couponPrice"
        val DETAIL_JS_CONFIG: String = "detail.js.config"
        val DETAIL_COMMISSION_ACTIVATE: String = "detail.commission.activate"
        val DETAIL_JS_COUPON_CONFIG: String = "detail.js.copupon.config"
        val DETAIL_IMAGES_SHARE_QRCODE: String = "images.share.qrcode"
        val DETAIL_SHARE_GUIDE: String = "share.guide"
        val KEYS: String = "keys"
        val REDIRECT_URL: String = "http://sns.whalecloud.com"
        val UMENG_CHANNEL: String = "UMENG_CHANNEL"
        val WXAppID: String = "YOUR_WECHAT_APP_ID"
        val WXAppSecret: String = "YOUR_WECHAT_APP_SECRET"
        val QQAppID: String = "YOUR_QQ_APP_ID"
        val QQAppSecret: String = "YOUR_QQ_APP_SECRET"
        val WeiBoAppID: String = "YOUR_WEIBO_APP_ID"
        val WeiBoAppSecret: String = "YOUR_WEIBO_APP_SECRET"
        val TINGYUN_KEY: String = "YOUR_TINGYUN_KEY"
        val HEMA: String = "hema"
        val PUSH_APP_ID_KEY: Array<String> = arrayOf("YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY")
        /**
         * Only the reference is fixed by val. Any caller can still reassign the array's elements,
         * and that change is seen by every reader.
         */
        val PUSH_STYLE: Array<String> = arrayOf("init", "clicked", "arrived")
        val PUSH_EXTEND: String = "push_extend"
        val EXTEND: String = "extend"
        val PUSH_USER_NOT_ALLOW: String = "push_user_not_allow"
        val UMengAppKey: String = "YOUR_UMENG_APP_KEY"
        val SWITCH_WECHAT_LOGIN_SWITCH_CONFIG_VALUE: String = "wechat.login.switch.config"
        /**
         * Global mutable state: a value must be written here before code reads it, and readers
         * always see the last write.
         */
        var SWITCH_WECHAT_LOGIN_SWITCH_CONFIG_RESULT: String = ""
        val SEARCH_RESULT_ACTIVITY_RESULTCODE: Int = 1000
        val SEARCH_RESULT_ACTIVITY_RESULTCODE_KEY: String = "search_activity_words"
    }
}
