/*
 * Launches activities from any Context, preferring an Activity found for that context and retrying
 * once with new-task flags when the first start throws a RuntimeException. startUrl wraps a URL
 * into an intent for a named web activity, startIntent launches a prepared intent, and
 * startActivity first fills in the target, then applies a login gate before launching. A failure
 * of the retry lands in an outer catch that shows the exception text as a short toast instead of
 * propagating.
 */
package com.prilavik.partner.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.util.UserInfo;

import java.net.URLEncoder;

public class ActivityNavigator {
	public static void startUrl(Context context,String url){
        Intent intent=new Intent();
        intent.setClassName(context, "com.prilavik.partner.web.AlibcWithInnerWebviewActivity");
        try {
            // Form encoding turns a b/c into a+b%2Fc, so the receiving activity must decode the
            // url extra; if encoding throws, the raw url is passed on.
            url = URLEncoder.encode(url, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The new-task flag lets the start work even when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        startIntent(context, intent);
    }

    public static void startIntent(Context context, Intent intent){
        try {
            Activity currentActivity = ActivityFinder.findActivity(context);
            if (currentActivity == null) {
                try {
                    context.startActivity(intent);
                }catch (RuntimeException e){
                    // setFlags replaces any flags already on the intent rather than adding to
                    // them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            } else {
                try {
                    currentActivity.startActivity(intent);
                }catch (RuntimeException e){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    currentActivity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            ToastUtils.showShortToast(context, e + "");
            e.printStackTrace();
        }
    }

    /**
     * 开始activity
     *
     * @param context
     * @param targetClass 对应的activtiy类
     * @param intent
     * @param requestCode -1时会使用startActivity()否则使用startActivityForResult()
     */
    public static void startActivity(Context context, Class<?> targetClass, Intent intent, boolean requiresLogin, int requestCode, String className) {
        try {
            if (targetClass != null){
                // A loaded class wins over className, which wins over a bare view intent;
                // RouteTarget leaves targetClass null when loading fails, so className is the
                // fallback.
                intent.setClass(context, targetClass);
            }else {
                if (!TextUtils.isEmpty(className)){
                    intent.setClassName(context, className);
                }else {
                    // An intent with no action and no class is opened as a view of its data; an
                    // action already set is kept.
                    if (TextUtils.isEmpty(intent.getAction())) {
                        intent.setAction(Intent.ACTION_VIEW);
                    }
                }
            }

            // A user who is not logged in is sent to the login route and the requested intent is
            // not started at all.
            if (requiresLogin && !UserInfo.INSTANCE.isLoggedIn()) {
                UrlRouter.start(context, SchemeConst.INSTANCE.getUSER_LOGIN());
            } else {
                Activity currentActivity = ActivityFinder.findActivity(context);
                if (currentActivity == null) {
                    try {
                        // Without an Activity there is no result channel, so requestCode is
                        // ignored on this path.
                        context.startActivity(intent);
                    }catch (RuntimeException e){
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                    }
                } else {
                    try {
                        // -1 means no result is wanted; any other value is delivered back to
                        // currentActivity's onActivityResult.
                        if (requestCode == -1) {
                            currentActivity.startActivity(intent);
                        } else {
                            currentActivity.startActivityForResult(intent, requestCode);
                        }
                    }catch (RuntimeException e){
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        if (requestCode == -1) {
                            currentActivity.startActivity(intent);
                        } else {
                            currentActivity.startActivityForResult(intent, requestCode);
                        }
                    }

                }
            }
        } catch (Exception e) {
            ToastUtils.showShortToast(context, e + "");
            e.printStackTrace();
        }
    }
}
