/*
 * Holds the app key and secret placeholders and the full address of every shop API endpoint, each
 * one built by appending a path to BASE_HOST. The strings are joined once, when the class
 * initializes. Every field is static but not final, so callers can reassign them at runtime.
 */
package com.prilavik.android.framework.constant;

public class HeMaAPIConst {
    public static String APPKEY = "YOUR_APP_KEY";
    public static String SECRET = "YOUR_APP_SECRET";
    /**
     * BASE_HOST must stay declared above the fields that use it, because static fields initialize
     * in text order. If it moved below them, LAUNCH would read the unset null value and become
     * "nulloperation/v1/launch/partner". Assigning BASE_HOST later does not rebuild any of the
     * URLs below.
     */
    public static String BASE_HOST = HostSetting.of("http://api.shop.example/api/");

    /**
     * Most endpoints come in partner and vip pairs that differ only in the last path segment.
     * Callers pick the one that matches the running app.
     */
    public static String LAUNCH = BASE_HOST + "operation/v1/launch/partner";
    public static String LAUNCH_VIP = BASE_HOST + "operation/v1/launch/vip";
    public static String UPDATE_PARTNER = BASE_HOST + "appconfig/v1/updatenotify/partner";
    /**
     * This is the vip counterpart of UPDATE_PARTNER, even though its name has no suffix.
     */
    public static String UPDATE = BASE_HOST + "appconfig/v1/updatenotify/vip";
    public static String CATEGORY_PARTNER = BASE_HOST + "operation/v1/category/partner";
    public static String CATEGORY_VIP = BASE_HOST + "operation/v1/category/vip";
    public static String INDEX_PARTNER = BASE_HOST + "operation/v1/index/partner";
    public static String INDEX_VIP = BASE_HOST + "operation/v1/index/vip";
    // 淘宝品牌券
    public static String COUPONBRAND = BASE_HOST + "items/list/v1/couponbrand";

    public static String PARTNERINFO = BASE_HOST + "weishang/v1/parterinfo";//-个人信息
    // 消息盒子
    public static String MESSAGEBOX = BASE_HOST + "messagebox/v1/list";
    public static String MESSAGEBOX_GROUPLIST = BASE_HOST + "messagebox/v1/grouplist";
    public static String MESSAGE_BOX_TO_READ = BASE_HOST + "messagebox/v1/toread";

    public static String VIP_LIST = BASE_HOST + "weishang/v1/myvip";//我的VIP
    public static String SEARCH_PARTNER = BASE_HOST + "search/v1/psearch";//关键字搜索
    public static String SEARCH = BASE_HOST + "search/v1/search";//关键字搜索

    public static String MATERIAL = BASE_HOST + "operation/v1/item_material";//素材详情
    public static String SEARCH_WORDS = BASE_HOST + "operation/v1/words";//热词

    public static String SHARE_INDEX = BASE_HOST + "operation/v1/share_index";

    public static String ADD_MATERIAL_DOWNLOAD_COUNT = BASE_HOST + "operation/v1/add_material_download_count";//素材下载数量+1
    public static String ADD_MATERIAL_SHARE_COUNT = BASE_HOST + "operation/v1/add_material_share_count";//分享数量+1
    public static String SHARE_CONFIG = BASE_HOST + "operation/v1/shareconfig";

    public static String TBWD = BASE_HOST + "weishang/v1/tpwd";//生成淘口令
    public static String LOGIN_CALLBACK = BASE_HOST + "passport/callback/partner";
    public static String LOGIN_CALLBACK_VIP = BASE_HOST + "passport/callback/vip";
    public static String TB_INFO = BASE_HOST + "weishang/v1/tbinfo";//淘宝信息
    public static String GET_LOGIN_VERIFY_CODE = BASE_HOST + "passport/login";//获取手机登录验证码
    public static String GET_REGISTER_VERIFY_CODE = BASE_HOST + "passport/register";//获取手机注册验证码
    public static String LOGIN = BASE_HOST + "passport/verify_login";//手机登录
    public static String REGISTER = BASE_HOST + "passport/verify_register";//手机注册
    public static String SHARE_INFO = BASE_HOST + "operation/v1/share_info";//分享信息
    public static String TBKPID = BASE_HOST + "items/list/v1/tbkpid";
}
