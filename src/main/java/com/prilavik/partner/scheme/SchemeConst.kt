/*
 * Defines one shared host string and a set of route strings, each made by appending a
 * slash-separated path to that host, so all routes follow the host when it changes. The values
 * carry no scheme prefix and no query part; for example, HOME evaluates to m.shop.example/home.
 * The code here only builds the strings and does not read or parse them.
 */
package com.prilavik.partner.scheme

/**
 * As a Kotlin object, its properties are set up once, on first access, in declaration order. The
 * host value must stay declared above every route, because each route's initializer reads it while
 * the object is being set up. The properties are plain val rather than const val, so callers read
 * each one through the object at runtime and it is not inlined at compile time.
 */
object SchemeConst {
  /** scheme 主机 */
  val SCHEME_HOST = "m.shop.example"
  /** 首页 */
  val HOME = "$SCHEME_HOST/home"
  /** 合伙人首页 */
  val COMMISSION_HOME = "$SCHEME_HOST/commission/home"
  /** 历史收益 */
  val COMMISSION_HISTORY_INCOME = "$SCHEME_HOST/commission/history"
  /** VIP管理 */
  val COMMISSION_VIP_LIST = "$SCHEME_HOST/commission/viplist"
  /** 业绩管理 */
  val COMMISSION_PERFORMANCE_MANAGEMENT = "$SCHEME_HOST/commission/achievement"
  /** 订单管理 */
  val COMMISSION_ORDERS = "$SCHEME_HOST/commission/orders"
  /** 收益明细 */
  val COMMISSION_DETAIL = "$SCHEME_HOST/commission/detail"
  /** 消息列表 */
  val MESSAGE_LIST = "$SCHEME_HOST/message/list"
  /** 推广通知 */
  val MESSAGE_PROMOTION = "$SCHEME_HOST/message/promotion"
  /** 通知 */
  val MESSAGE_NOTICE = "$SCHEME_HOST/message/notice"
  /** 个人中心 */
  val USER_HOME = "$SCHEME_HOST/user/home"
  /** 个人信息 */
  val USER_INFO = "$SCHEME_HOST/user/info"
  /** 登录 */
  val USER_LOGIN = "$SCHEME_HOST/user/login"
  /** 注册 */
  val USER_REGISTER = "$SCHEME_HOST/user/register"
  /** 设置 */
  val USER_SET = "$SCHEME_HOST/user/set"
  /** 实名认证 */
  val USER_AUTH = "$SCHEME_HOST/user/auth"
  /** 客服 */
  val USER_SERVICE = "$SCHEME_HOST/user/kefu"
  /** 关于 */
  val USER_ABOUT = "$SCHEME_HOST/user/about"
  /** 商品详情页面 */
  val GOODS_DETAIL = "$SCHEME_HOST/goods/detail"
  /** H5页面 */
  val H5_WEB = "$SCHEME_HOST/h5/web"
  /** 通用WEBVIEW：针对微信官方类似非webview 外链 */
  val COMMON_WEB = "$SCHEME_HOST/common/web"
  /** 搜索 */
  val SEARCH = "$SCHEME_HOST/goods/search"
  /** MM优选 */
  val OPTEMPLATE_MAMAYOUXUAN = "$SCHEME_HOST/op/mamayouxuan"
  /** 金额券 */
  val OPTEMPLATE_CATEGORY_COUPONS = "$SCHEME_HOST/op/category/coupons"
  /** 品牌券 */
  val OPTEMPLATE_BRAND_COUPONS = "$SCHEME_HOST/op/brand_coupons"
  /** 唯品会 */
  val OPTEMPLATE_JV = "$SCHEME_HOST/op/jv"
  /** 京东领券 */
  val OPTEMPLATE_JIUK = "$SCHEME_HOST/op/jiuk"
  /** 新手指南：如何成为合伙人 */
  val NOVICE_PARTNER = "$SCHEME_HOST/op/novice/partner"
  /** 新手指南：如何成为VIP */
  val NOVICE_VIP = "$SCHEME_HOST/op/novice/vip"
  /** 爆款热卖 */
  val OP_BAOKUAN = "$SCHEME_HOST/op/baokuan"
  /** 淘抢榜 */
  val OP_TAOQIANG = "$SCHEME_HOST/op/taoqiang"
  /** 专题 */
  val OP_TOPIC = "$SCHEME_HOST/op/topic"
  /** 我的老师 */
  val MY_TEACHER = "$SCHEME_HOST/commission/my_teacher"
  /** 分享APP */
  val SHARE_APP = "$SCHEME_HOST/share/app"
  /** 邀请合伙人 */
  val INVITE_PARTNER = "$SCHEME_HOST/share/invite_partner"
  /** 提现 */
  val COMMISSION_CASH = "$SCHEME_HOST/commission/cash"
  /** 余额 */
  val COMMISSION_REMAINDER = "$SCHEME_HOST/commission/remainder"
  /** 账户 */
  val COMMISSION_ACCOUNT = "$SCHEME_HOST/commission/account"
  /** 我的团队 */
  val MY_PARTNER = "$SCHEME_HOST/commission/my_partner"
  /** 获取推荐码 */
  val INVITE_CODE = "$SCHEME_HOST/user/invite_code"
  /** 订单 */
  val ALIBC_ORDERS = "$SCHEME_HOST/alibc/orders"
}
