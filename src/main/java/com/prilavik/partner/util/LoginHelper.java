/*
 * Wraps the Baichuan trade SDK. The open methods show the cart, orders, an item detail or any URL
 * through AlibcTrade.show, and login, logout and isLoggedIn go through AlibcLogin. The trade
 * callbacks have empty bodies, so no result from an opened page reaches the caller. openInWebView
 * instead loads the page into the caller's WebView. Each TimeoutWebViewClient reports to a
 * PageLoadCallback at most once: onFinished when the page ends, or onTimeout if progress is below
 * 100 one second after a page starts. AlertWebChromeClient turns JavaScript alerts into toasts.
 */
package com.prilavik.partner.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录跳转工具类
 *
 */
public class LoginHelper {

    /**
     * OpenType.Auto lets the SDK choose how to show the cart; no extra parameters are sent.
     */
    public static void openCart(Activity activity) {
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
        AlibcMyCartsPage myCartsPage = new AlibcMyCartsPage();
        Map<String, String> exParams = new HashMap<>();
        AlibcTrade.show(activity, myCartsPage, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Uses Native when the com.taobao.taobao package is installed and Auto otherwise.
     */
    public static void openPage(Activity activity, String url) {
        AlibcPage alibcPage = new AlibcPage(url);
        AlibcShowParams showParams = new AlibcShowParams(AppUtils2.isPackageInstalled(activity, "com.taobao.taobao")
                ? OpenType.Native : OpenType.Auto, false);
        Map<String, String> exParams = new HashMap<>();
        AlibcTrade.show(activity, alibcPage, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Always uses H5, even when that app is installed.
     */
    public static void openH5Page(Activity activity, String url) {
        AlibcPage alibcPage = new AlibcPage(url);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
        Map<String, String> exParams = new HashMap<>();
        AlibcTrade.show(activity, alibcPage, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

    /**
     * id is passed to AlibcDetailPage as the item to show, with the Auto open type.
     */
    public static void openDetailPage(Activity activity, String id) {
        AlibcDetailPage alibcBasePage = new AlibcDetailPage(id);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto, false);
        Map<String, String> exParams = new HashMap<>();
        AlibcTrade.show(activity, alibcBasePage, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Orders always open as H5.
     */
    public static void openOrders(Activity activity) {
        AlibcMyOrdersPage myOrdersPage = new AlibcMyOrdersPage(0, true);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
        Map<String, String> exParams = new HashMap<>();
        AlibcTrade.show(activity, myOrdersPage, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Any exception from the SDK is reported as not logged in.
     */
    public static boolean isLoggedIn() {
        try {
            return AlibcLogin.getInstance().isLogin();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * callback may be null, and the result is then dropped. On success, the SDK code is passed
     * through.
     */
    public static void login(Activity activity, final LoginResultCallback callback) {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
                if (callback != null) {
                    callback.onSuccess(code);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, "获得淘宝授权，开启优惠购物之旅");
                }
            }
        });
    }

    /**
     * Unlike login, a failure passes the SDK's own message through; callback may be null.
     */
    public static void logout(Activity activity, final LoginResultCallback callback) {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
                if (callback != null) {
                    callback.onSuccess(code);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public static void openInWebView(Activity activity, WebView webView, String url, PageLoadCallback listener) {
        AlibcPage alibcPage = new AlibcPage(url);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
        Map<String, String> exParams = null;
        // Two separate TimeoutWebViewClient instances are made: one is set here and one is given
        // to the SDK. Each has its own timer and its own listener reference, so one clearing its
        // listener does not stop the other from calling it.
        webView.setWebViewClient(new TimeoutWebViewClient(listener, webView));
        AlibcTrade.show(activity, webView, new TimeoutWebViewClient(listener, webView), new AlertWebChromeClient(), alibcPage, showParams, null, exParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Reports at most one result per instance: whichever of onPageFinished or the timeout check
     * runs first calls the listener and then nulls it. Example: if a page is at 60% progress when
     * the check runs at 1000 ms, it gets onTimeout, and a later onPageFinished reports nothing.
     */
    private static class TimeoutWebViewClient extends WebViewClient {

        private PageLoadCallback listener;
        private WebView webView;

        TimeoutWebViewClient(PageLoadCallback listener, WebView webView) {
            this.listener = listener;
            this.webView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return false;
        }

        /**
         * Timer of the most recently started page; only onPageStarted replaces it.
         */
        private Timer timer;
        /**
         * Delay before the first progress check: one second.
         */
        private long timeoutMillis = 1000;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            try {
                // Each page start stops the previous page's Timer and replaces the field. The task
                // runs on that Timer's thread and checks the WebView on the UI thread.
                if (timer != null) {
                    timer.cancel();
                }
                final Timer pageTimer = new Timer();
                timer = pageTimer;
                // After the delay, the task runs every 1 ms, and each run posts a check to the
                // WebView's thread. While progress is 100, the check does nothing and the timer
                // keeps running until onPageFinished or the next onPageStarted cancels it.
                pageTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        TimeoutWebViewClient.this.webView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 根据getProgress区分页面是否加载完毕
                                if (TimeoutWebViewClient.this.webView.getProgress() < 100) {
                                    // 已超时
                                    if (TimeoutWebViewClient.this.listener != null) {
                                        TimeoutWebViewClient.this.listener.onTimeout();
                                        TimeoutWebViewClient.this.listener = null;
                                    }
                                    // Stops further runs. Checks already posted may still run, but
                                    // with listener null they cannot report again.
                                    pageTimer.cancel();
                                    pageTimer.purge();
                                }
                            }
                        });
                    }
                }, timeoutMillis, 1);// 延迟timeoutMillis后每1毫秒执行一次
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Cancels the timer without clearing the field, so the next onPageStarted cancels it
            // again, which Timer allows.
            if (timer != null) {
                timer.cancel();
            }
            if (listener != null) {
                listener.onFinished();
                listener = null;
            }
        }
    }

    private static class AlertWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            result.confirm();
            ToastUtils.showShortToast(webView.getContext(), message);
            return true;
        }
    }
}
