package com.prilavik.partner.scheme;

import android.content.Context;

import java.util.HashMap;

public class ActivityRouter {
    public static volatile ActivityRouter instance = null;

    /**
     * This is static and shared across instances and filled once by the constructor. HashMap is
     * not thread-safe, but registration runs inside the synchronized init.
     */
    private static final HashMap<String, RouteTarget> routes = new HashMap<>();

    /**
     * The query string is removed before lookup, for example "a/b?id=1" becomes "a/b". An unknown
     * path returns null, and a null schemePath throws.
     */
    public RouteTarget resolve(String schemePath) {
        String rawPath = schemePath;
        if (schemePath.contains("?"))
            rawPath = schemePath.substring(0, schemePath.indexOf("?"));

        RouteTarget routeTarget = routes.get(rawPath);
        return routeTarget;
    }

    /**
     * context is unused. Getting the instance with any context yields the same routes.
     */
    private ActivityRouter(Context context) {
        registerRoutes();
    }

    /**
     * Later puts with an equal key replace earlier ones, so every SchemeConst path must be
     * distinct or one route is lost.
     */
    private void registerRoutes() {
        routes.put(SchemeConst.INSTANCE.getH5Web(), new RouteTarget("com.prilavik.partner.web.CommonWebActivity"));
        routes.put(SchemeConst.INSTANCE.getCommonWeb(), new RouteTarget("com.prilavik.partner.web.CommonWebActivity"));
        routes.put(SchemeConst.INSTANCE.getSearch(), new RouteTarget(APP_PACKAGE + ".search.SearchListActivity"));
        routes.put(SchemeConst.INSTANCE.getGoodsDetail(), new RouteTarget(APP_PACKAGE + ".detail.DetailActivity"));
        // Several template paths share CategoryStyleTwoActivity. The activity must tell them apart
        // from the intent data.
        routes.put(SchemeConst.INSTANCE.getOptemplateMamayouxuan(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));


        routes.put(SchemeConst.INSTANCE.getOptemplateCategoryCoupons(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));
        routes.put(SchemeConst.INSTANCE.getOptemplateBrandCoupons(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));

        routes.put(SchemeConst.INSTANCE.getNovicePartner(), new RouteTarget(APP_PACKAGE + ".category.NovicePartnerActivity"));
        routes.put(SchemeConst.INSTANCE.getNoviceVip(), new RouteTarget(APP_PACKAGE + ".category.NoviceVipActivity"));

        //首页

        routes.put(SchemeConst.INSTANCE.getHome(), new RouteTarget(APP_PACKAGE + ".main.MainActivity"));

        //报表
        routes.put(SchemeConst.INSTANCE.getCommissionHome(), new RouteTarget(APP_PACKAGE + ".main.MainActivity"));
        routes.put(SchemeConst.INSTANCE.getCommissionHistoryIncome(), new RouteTarget(APP_PACKAGE + ".income.IncomeActivity"));
        routes.put(SchemeConst.INSTANCE.getCommissionPerformanceManagement(), new RouteTarget(APP_PACKAGE + ".income.performance.PerformanceManagementActivity"));

        routes.put(SchemeConst.INSTANCE.getMessageList(), new RouteTarget(APP_PACKAGE + ".main.MainActivity"));
        routes.put(SchemeConst.INSTANCE.getMessagePromotion(), new RouteTarget(APP_PACKAGE + ".message.activities.MessageActivitiesActivity"));
        routes.put(SchemeConst.INSTANCE.getMessageNotice(), new RouteTarget(APP_PACKAGE + ".message.notice.MessageNoticeActivity"));
        //用户信息
        routes.put(SchemeConst.INSTANCE.getUserHome(), new RouteTarget(APP_PACKAGE + ".main.MainActivity"));
        routes.put(SchemeConst.INSTANCE.getUserInfo(), new RouteTarget(APP_PACKAGE + ".user.profile.ProfileActivity"));
        routes.put(SchemeConst.INSTANCE.getCommissionOrders(), new RouteTarget(APP_PACKAGE + ".order.OrderListActivity"));
        //登录、注册
        routes.put(SchemeConst.INSTANCE.getUserLogin(), new RouteTarget(APP_PACKAGE + ".login.LoginActivity"));
        routes.put(SchemeConst.INSTANCE.getUserRegister(), new RouteTarget(APP_PACKAGE + ".login.LoginRegisterActivity"));
        //设置
        routes.put(SchemeConst.INSTANCE.getUserSet(), new RouteTarget(APP_PACKAGE + ".setting.SettingActivity"));
        //客服
        routes.put(SchemeConst.INSTANCE.getUserService(), new RouteTarget(APP_PACKAGE + ".user.service.ServiceActivity"));
        //关于
        routes.put(SchemeConst.INSTANCE.getUserAbout(), new RouteTarget(APP_PACKAGE + ".setting.about.AboutActivity"));

        routes.put(SchemeConst.INSTANCE.getOpBaokuan(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleOneActivity"));
        routes.put(SchemeConst.INSTANCE.getOpTaoqiang(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));
        routes.put(SchemeConst.INSTANCE.getOpTopic(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));

        routes.put(SchemeConst.INSTANCE.getOptemplateJiuk(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));
        routes.put(SchemeConst.INSTANCE.getOptemplateJv(), new RouteTarget(APP_PACKAGE + ".category.CategoryStyleTwoActivity"));

        routes.put(SchemeConst.INSTANCE.getMyTeacher(), new RouteTarget(APP_PACKAGE + ".income.MyteacherActivity"));
        routes.put(SchemeConst.INSTANCE.getMyPartner(), new RouteTarget(APP_PACKAGE + ".income.CommunityActivity"));

        routes.put(SchemeConst.INSTANCE.getCommissionCash(), new RouteTarget(APP_PACKAGE + ".income.AccountCashActivity"));
        routes.put(SchemeConst.INSTANCE.getCommissionRemainder(), new RouteTarget(APP_PACKAGE + ".income.BalanceActivity"));

        routes.put(SchemeConst.INSTANCE.getCommissionAccount(), new RouteTarget(APP_PACKAGE + ".income.AccountSetActivity"));

        routes.put(SchemeConst.INSTANCE.getInviteCode(), new RouteTarget(APP_PACKAGE + ".qrcode.QRCodeActivity"));
    }

    /**
     * Double-checked locking relies on instance being volatile, so a fully built router is
     * published.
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

    public final static String APP_PACKAGE = "com.prilavik.partner";

    public final static String HOST = "m.shop.example";

}
