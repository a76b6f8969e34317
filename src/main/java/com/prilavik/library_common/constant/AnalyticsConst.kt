/*
 * Defines the event-name strings used to tag analytics events, grouped by app area: home, search,
 * item, send, income and mine. Each group has a prefix string, and the other keys in the group
 * join that prefix to a suffix, giving names such as "home_clk_banner" or "income_list_all". The
 * mine prefix has no trailing underscore, so its suffixes supply one, giving "mine_taobao". The
 * strings carry no behavior; callers read them from the companion object and pass them on as event
 * names.
 */
package com.prilavik.library_common.constant

/**
 * The interface declares no members of its own and only hosts the companion object, so keys are
 * read as AnalyticsConst.HOME_CLK_BANNER.
 */
interface AnalyticsConst {
    /**
     * The initializers run in declaration order, which is why each prefix is declared above the
     * keys built from it.
     */
    companion object {
        /**
         * 首页
         */
        val HOME_TAG = "home_"

        /**
         * Home keys follow a nav_ or clk_ pattern after the prefix; "home_" plus "nav_daysale"
         * gives "home_nav_daysale".
         */
        val HOME_NAV_DAYSALE = HOME_TAG + "nav_daysale"

        val HOME_CLK_BANNER = HOME_TAG + "clk_banner"

        val HOME_CLK_9 = HOME_TAG + "clk_9"

        val HOME_CLK_HOT = HOME_TAG + "clk_hot"

        val HOME_CLK_JUHUASUAN = HOME_TAG + "clk_juhuasuan"

        val HOME_CLK_TAO = HOME_TAG + "clk_taobuying"

        val HOME_CLK_TAOBAOSALE = HOME_TAG + "clk_taobaosale"

        val HOME_CLK_NEWBIEHELP = HOME_TAG + "clk_newbiehelp"

        val HOME_CLK_ITEM = HOME_TAG + "clk_item"

        val HOME_CLK_SYNTHESIS = HOME_TAG + "clk_synthesis"

        val HOME_CLK_HOTSALE = HOME_TAG + "clk_hotsale"

        val HOME_CLK_PRICE = HOME_TAG + "clk_price"

        val HOME_CLK_SHARE = HOME_TAG + "clk_share"

        val HOME_CLK_SEARCH = HOME_TAG + "clk_search"

        /**
         * 搜索
         */

        val SEARCH_TAG = "search_"

        /**
         * SEARCH_CLK_SYNTHESIS yields "search_clk_synthesis", which stays distinct from the home
         * key "home_clk_synthesis" even though both use the same suffix.
         */
        val SEARCH_KEYWORDS = SEARCH_TAG + "keywords"

        val SEARCH_CLKKEYWORDS = SEARCH_TAG + "clkkeywords"

        val SEARCH_HELP = SEARCH_TAG + "searchHelh"

        val SEARCH_CLEAR = SEARCH_TAG + "clear"

        val SEARCH_COUPON = SEARCH_TAG + "coupon"

        val SEARCH_CAT = SEARCH_TAG + "cat"

        val SEARCH_CLK_SYNTHESIS = SEARCH_TAG + "clk_synthesis"

        val SEARCH_CLK_HOTSALE = SEARCH_TAG + "clk_hotsale"

        val SEARCH_CLK_PRICE = SEARCH_TAG + "clk_price"

        /**
         * 商品
         */

        val ITME_TAG = "item_"

        //点击商品
        val ITME = "itme"

        //商品分享
        val ITME_SHARE = ITME_TAG + "share"

        //点击领券
        val ITME_COUPON = ITME_TAG + "coupon"

        //点击购买
        val ITME_BUY = ITME_TAG + "buy"

        //点击免费赚钱
        val ITME_SELL = ITME_TAG + "sell"

        //点击赚钱 微信
        val ITME_SELL_WECHAT = ITME_TAG + "sell_wechat"

        //点击赚钱 朋友圈
        val ITME_SELL_MOMENTS = ITME_TAG + "sell_moments"

        //朋友圈点击分享
        val ITME_MOMENTS_CLKSEND = ITME_TAG + "moments_clksend"

        //朋友圈点击复制
        val ITME_MOMENTS_COPY = ITME_TAG + "moments_copy"

        //点击赚钱 QQ
        val ITME_SELL_QQ = ITME_TAG + "sell_qq"

        //点击赚钱 微博
        val ITME_SELL_WEIBO = ITME_TAG + "sell_weibo"

        //点击赚钱 复制文案
        val ITME_SELL_COPY = ITME_TAG + "sell_copy"

        //点击赚钱 复制淘口令
        val ITME_SELL_COPYTAOBAO = ITME_TAG + "sell_copytaobao"

        //点击赚钱 赚钱海报
        val ITME_SELL_GRAPHIC = ITME_TAG + "sell_graphic"

        //点击赚钱 取消
        val ITME_SELL_CANCEL = ITME_TAG + "sell_cancel"

        /**
         * Joins the item prefix to "sell_copydc" to give "item_sell_copydc". The plain ITME key
         * above is "itme", with no prefix.
         */
        val ITME_SELL_COPYDC = ITME_TAG + "sell_copydc"

        /**
         * 素材列表
         */
        val SEND_TAG = "send_"

        /**
         * Material-list keys use the "send_" prefix, so this one is "send_banner".
         */
        val SEND_BANNER = SEND_TAG + "banner"

        val SEND_KEY = SEND_TAG + "key"

        val SEND_BUY = SEND_TAG + "buy"

        val SEND_COPY = SEND_TAG + "copy"

        val SEND_INFO = SEND_TAG + "info"

        val SEND_IMG = SEND_TAG + "img"


        /**
         * 收入
         */

        var INCOME = "income_"

        //收益规则
        var INCOME_RULE = INCOME + "rule"

        //我要加盟
        var INCOME_ADD = INCOME + "add"

        //日收益
        var INCOME_DAY = INCOME + "day"

        //月收益
        var INCOME_MONTH = INCOME + "month"

        //已结算
        var INCOME_BUY = INCOME + "buy"

        //待结算
        var INCOME_WAIT = INCOME + "wait"

        //我要提现
        var INCOME_CASH = INCOME + "cash"

        //会员邀请
        var INCOME_INVITE = INCOME + "invite"

        //我的会员
        var INCOME_GROUP = INCOME + "group"

        //账单 记录
        var INCOME_LIST = INCOME + "list"

        //账单全部
        var INCOME_LIST_ALL = INCOME + "list_all"

        //账单待支付
        var INCOME_LIST_PAY = INCOME + "list_pay"

        //账单成功
        var INCOME_LIST_OK = INCOME + "list_ok"

        //账单失败
        var INCOME_LIST_CANCEL = INCOME + "list_cancel"

        /**
         * The income keys are var, but each derived value is computed once when it is initialized.
         * Reassigning INCOME later would not change INCOME_LIST_FORM or the keys around it.
         */
        var INCOME_LIST_FORM = INCOME + "list_form"

        var INCOME_LIST_CHART = INCOME + "list_chart"

        /**
         * Yields "income_list_back", the last of the list-related income keys.
         */
        var INCOME_LIST_BACK = INCOME + "list_back"

        //我的师傅
        var INCOME_MASTER = INCOME + "master"


        /**
         * 我的
         */
        var MINE = "mine"

        //我的淘宝
        var MINE_TAOBAO = MINE + "_taobao"

        //安全退出
        var MINE_OUT = MINE + "_out"

        //设置
        var MINE_SET = MINE + "_set"

        //邀请
        var MINE_INVITE = MINE + "_invite"

        //分享
        var MINE_SHARE = MINE + "_share"

        //复制二维码
        var MINE_COPYQR = MINE + "_copyqr"

        //生成二维码
        var MINE_MAKEQR = MINE + "_makeqr"

        //上传二维码
        var MINE_UOLOADQR = MINE + "_uoloadqr"

        //淘宝列表
        var MINE_TAOBAOLISTS = MINE + "_taobaolists"

        //联系客服
        var MINE_SERVICE = MINE + "_service"

    }

}
