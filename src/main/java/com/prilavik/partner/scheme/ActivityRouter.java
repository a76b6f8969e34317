/*
 * Maps scheme paths to activity targets through one lazily built singleton. The first getInstance
 * call fills a static table from SchemeConst paths to RouteTarget objects, and resolve strips any
 * query string before an exact lookup. Several paths share one activity, such as the main screen
 * for home, commission home, message list and user home.
 */
package com.prilavik.partner.scheme;

import android.content.Context;

import java.util.HashMap;

public class ActivityRouter {
    /**
     * Volatile so that a thread seeing a non-null instance also sees the routes written before it
     * was published, which the double-checked locking in getInstance relies on.
     */
    public static volatile ActivityRouter instance = null;

    /**
     * Static but filled only by the constructor, so it stays empty until getInstance has run once;
     * afterwards it is only read.
     */
    private static final HashMap<String, RouteTarget> routes = new HashMap<>();

    /**
     * A null schemePath throws NullPointerException; an unknown path returns null, so callers must
     * handle a missing route.
     */
    public RouteTarget resolve(String schemePath) {
        String rawPath = schemePath;
        // For example, a path followed by ?id=3 is looked up without ?id=3; everything from the
        // first ? on is dropped.
        if (schemePath.contains("?"))
            rawPath = schemePath.substring(0, schemePath.indexOf("?"));

        return routes.get(rawPath);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private ActivityRouter(Context context) {
        registerRoutes();
    }

    private void registerRoutes() {
        // Each RouteTarget here loads its class by name at once, so all these activity classes are
        // loaded when the singleton is built; all get requestCode -1 and no login requirement.
        routes.put(SchemeConst.INSTANCE.getH5_WEB(), new RouteTarget("com.prilavik.partner.web.CommonWebActivity"));
        routes.put(SchemeConst.INSTANCE.getCOMMON_WEB(), new RouteTarget("com.prilavik.partner.web.CommonWebActivity"));
        routes.put(SchemeConst.INSTANCE.getSEARCH(), new RouteTarget(APP_PACKAGE + ".search.SearchListActivity"));
        routes.put(SchemeConst.INSTANCE.getGOODS_DETAIL(), new RouteTarget(APP_PACKAGE + ".detail.DetailActivity"));
        routes.put(SchemeConst.INSTANCE.getOPTEMPLATE_MAMAYOUXUAN(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));


        routes.put(SchemeConst.INSTANCE.getOPTEMPLATE_CATEGORY_COUPONS(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));
        routes.put(SchemeConst.INSTANCE.getOPTEMPLATE_BRAND_COUPONS(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));

        routes.put(SchemeConst.INSTANCE.getNOVICE_PARTNER(), new RouteTarget(APP_PACKAGE + ".category.NovicePartnerActivity"));
        routes.put(SchemeConst.INSTANCE.getNOVICE_VIP(), new RouteTarget(APP_PACKAGE + ".category.NoviceVipActivity"));

        //首页

        routes.put(SchemeConst.INSTANCE.getHOME(), new RouteTarget(APP_PACKAGE + ".main.MainActivity"));

        //报表
        routes.put(SchemeConst.INSTANCE.getCOMMISSION_HOME(), new RouteTarget(APP_PACKAGE + ".main.MainActivity"));
        routes.put(SchemeConst.INSTANCE.getCOMMISSION_HISTORY_INCOME(), new RouteTarget(APP_PACKAGE + ".income.IncomeActivity"));
        routes.put(SchemeConst.INSTANCE.getCOMMISSION_PERFORMANCE_MANAGEMENT(), new RouteTarget(APP_PACKAGE + ".income.performance.PerformanceManagementActivity"));

        routes.put(SchemeConst.INSTANCE.getMESSAGE_LIST(), new RouteTarget(APP_PACKAGE + ".main.MainActivity"));
        routes.put(SchemeConst.INSTANCE.getMESSAGE_PROMOTION(), new RouteTarget(APP_PACKAGE + ".message.activities.MessageActivitiesActivity"));
        routes.put(SchemeConst.INSTANCE.getMESSAGE_NOTICE(), new RouteTarget(APP_PACKAGE + ".message.notice.MessageNoticeActivity"));
        //用户信息
        routes.put(SchemeConst.INSTANCE.getUSER_HOME(), new RouteTarget(APP_PACKAGE + ".main.MainActivity"));
        routes.put(SchemeConst.INSTANCE.getUSER_INFO(), new RouteTarget(APP_PACKAGE + ".user.profile.ProfileActivity"));
        routes.put(SchemeConst.INSTANCE.getCOMMISSION_ORDERS(), new RouteTarget(APP_PACKAGE + ".order.OrderListActivity"));
        //登录、注册
        routes.put(SchemeConst.INSTANCE.getUSER_LOGIN(), new RouteTarget(APP_PACKAGE + ".login.LoginActivity"));
        routes.put(SchemeConst.INSTANCE.getUSER_REGISTER(), new RouteTarget(APP_PACKAGE + ".register.RegisterActivity"));
        //设置
        routes.put(SchemeConst.INSTANCE.getUSER_SET(), new RouteTarget(APP_PACKAGE + ".setting.SettingActivity"));
        //客服
        routes.put(SchemeConst.INSTANCE.getUSER_SERVICE(), new RouteTarget(APP_PACKAGE + ".user.service.ServiceActivity"));
        //关于
        routes.put(SchemeConst.INSTANCE.getUSER_ABOUT(), new RouteTarget(APP_PACKAGE + ".setting.about.AboutActivity"));

        routes.put(SchemeConst.INSTANCE.getOP_BAOKUAN(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleOneActivity"));
        routes.put(SchemeConst.INSTANCE.getOP_TAOQIANG(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));
        routes.put(SchemeConst.INSTANCE.getOP_TOPIC(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));

        routes.put(SchemeConst.INSTANCE.getOPTEMPLATE_JIUK(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));
        routes.put(SchemeConst.INSTANCE.getOPTEMPLATE_JV(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));

        routes.put(SchemeConst.INSTANCE.getMY_TEACHER(), new RouteTarget(APP_PACKAGE + ".income.MyteacherActivity"));
        routes.put(SchemeConst.INSTANCE.getMY_PARTNER(), new RouteTarget(APP_PACKAGE + ".income.CommunityActivity"));

        routes.put(SchemeConst.INSTANCE.getCOMMISSION_CASH(), new RouteTarget(APP_PACKAGE + ".income.AccountCashActivity"));
        routes.put(SchemeConst.INSTANCE.getCOMMISSION_REMAINDER(), new RouteTarget(APP_PACKAGE + ".income.BalanceActivity"));

        routes.put(SchemeConst.INSTANCE.getCOMMISSION_ACCOUNT(), new RouteTarget(APP_PACKAGE + ".income.AccountSetActivity"));

        routes.put(SchemeConst.INSTANCE.getINVITE_CODE(), new RouteTarget(APP_PACKAGE + ".weichatcard.QRCodeActivity"));
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once built, and the
     * second check inside the lock stops two racing threads from both constructing.
     */
    public static ActivityRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityRouter.class) {
                if (instance == null) {
                    instance = new ActivityRouter(context);
                }
            }
        }
        return instance;
    }

    private static final String COMMON_ACTIVITY_PACKAGE = "com.prilavik.common.activity";

    /**
     * Prefix joined with a relative class name, giving for example
     * com.prilavik.partner.detail.DetailActivity.
     */
    public final static String APP_PACKAGE = "com.prilavik.partner";

    public final static String HOST = "m.shop.example";

}
