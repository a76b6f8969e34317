/*
 * Turns a URL string into a screen launch. It strips one known app scheme or http(s) prefix and
 * lets SchemeHelper take the URL if it can. Otherwise it splits off the query, and a path starting
 * with SchemeConst.SCHEME_HOST is resolved by ActivityRouter and started with route and query
 * extras. URLs with no route, and all other URLs, open as H5 pages: Taobao or Tmall hosts through
 * ActivityNavigator.startUrl, the rest wrapped as the url parameter of SchemeConst.COMMON_WEB and
 * sent back through start. A "%user_pid%" placeholder needs a logged-in user first; without one,
 * the login activity is started with the URL in its "scheme" extra.
 */
package com.prilavik.partner.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.prilavik.library_common.constant.AppConst
import com.prilavik.partner.util.LoginResultCallback
import com.prilavik.partner.util.LoginHelper
import com.prilavik.partner.util.ToastUtils
import com.prilavik.partner.util.UserInfo

/**
 * 输入: context           Context上下文
 *      intent            原始intent
 *      url               解析的URL
 *      requestCode       请求码
 */
object SchemeProxy {

    /**
     * A logged-out user gets the login activity with no URL passed along, and false is returned
     * without routing.
     */
    fun start(context: Context,url: String,requiresLogin: Boolean): Boolean{
        if (requiresLogin && !UserInfo.isLoggedIn()){
            context.startActivity(Intent().setClassName(AppConst.PACKAGE_NAME,"com.prilavik.partner.login.LoginActivity"))
            return false
        }
        return start(context, url)
    }

    fun start(context: Context,url: String,requestCode: Int): Boolean {
        return start(context, url, null, requestCode)
    }

    @JvmOverloads
    fun start(context: Context?, url: String, intent: Intent? = null, requestCode: Int = -1): Boolean {
        var routeIntent = intent
        if (routeIntent == null) routeIntent = Intent()
        // 无上下文
        if (context == null) return false
        // 无url值
        if (TextUtils.isEmpty(url)) return false
        // The intent's data is the full original url, prefix and query included, whatever is
        // stripped below.
        routeIntent.data =  Uri.parse(url)
        var targetUrl  = url

        // 每个前缀都针对原始url判断，只去掉原始url的前缀
        if (url.startsWith("hema_partner://")) {
            targetUrl = url.substring("hema_partner://".length, url.length)
        }
        if (url.startsWith("hema_vip://")) {
            targetUrl = url.substring("hema_vip://".length, url.length)
        }

        if (url.startsWith("hemapartner://")) {
            targetUrl = url.substring("hemapartner://".length, url.length)
        }
        if (url.startsWith("hemavip://")) {
            targetUrl = url.substring("hemavip://".length, url.length)
        }

        if (url.startsWith("http://")) {
            targetUrl = url.substring("http://".length, url.length)
        }
        if (url.startsWith("https://")) {
            targetUrl = url.substring("https://".length, url.length)
        }

        // 当前app能处理
        if (SchemeHelper.canHandleInternally(context, targetUrl)) {
            return true
        }

        var query = ""
        // Only the first "?" splits the URL. For "m.shop.example/a?x=1?y=2", the path is
        // "m.shop.example/a" and the query is "x=1?y=2".
        if (targetUrl.contains("?")) {
            val keyWord = "?"
            val index = targetUrl.indexOf(keyWord)
            val path = targetUrl.substring(0, index)
            try {
                query = targetUrl.substring(targetUrl.indexOf(keyWord) + 1, targetUrl.length)
            } catch (e: Exception) {
                e.printStackTrace()
                query = ""
            }
            targetUrl = path
        }

        // Only the path, without the query, is matched and given to the router.
        if (targetUrl.startsWith(SchemeConst.SCHEME_HOST)) {
            // 路由
            val route = ActivityRouter.getInstance(context).resolve(targetUrl)
            // A route counts only if it has a target class or a non-empty class name. Its
            // requiresLogin flag is passed on to the navigator.
            if (route != null && (route.targetClass != null || !TextUtils.isEmpty(route.className))) {
                // Route extras get both the stripped path and the original url. Query extras get
                // the text after the first "?".
                SchemeHelper.putRouteExtras(targetUrl, url, routeIntent)
                SchemeHelper.putQueryExtras(query, routeIntent)
                ActivityNavigator.startActivity(context, route.targetClass, routeIntent, route.requiresLogin, requestCode, route.className)
                return true
            } else {
                // 跳h5的情况
                try {
                    // 跳h5 具备公共入口
                    var h5Url = url
                    if (h5Url.contains("%user_pid%")) {
                        // 需要登录
                        if (!UserInfo.isLoggedIn()){
                            val loginIntent = Intent()
                            loginIntent.putExtra("scheme",h5Url)
                            loginIntent.setClassName(AppConst.PACKAGE_NAME,"com.prilavik.partner.login.LoginActivity")
                            context.startActivity(loginIntent)
                            return true
                        }
                        // The placeholder is filled in only once the user is known to be logged
                        // in.
                        h5Url = SchemeHelper.resolveUserPid(context, h5Url)
                    }
                    // The wrapped URL goes through start again with a fresh intent and the default
                    // request code, so the caller's intent and requestCode are not reused.
                    start(context, "${SchemeConst.COMMON_WEB}?url=${Uri.encode(h5Url)}")
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }

            }
        } else {
            // 跳h5的情况
            var isTaobaoLink = false
            try {
                val uri = Uri.parse(url)
                if (uri.isHierarchical) {
                    val host = uri.host
                    // If the host is null this throws. The catch below then leaves isTaobaoLink
                    // false, so the URL goes to the common web page.
                    if (host.contains("taobao.com") || host.contains("tmall.com")) {
                        isTaobaoLink = true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val h5Url = url
            if (h5Url.contains("%user_pid%")) {
                // 登录接口
                //App登录拦截
                if (!UserInfo.isLoggedIn()){
                    val loginIntent = Intent()
                    loginIntent.putExtra("scheme",h5Url)
                    loginIntent.setClassName(AppConst.PACKAGE_NAME,"com.prilavik.partner.login.LoginActivity")
                    context.startActivity(loginIntent)
                    return true
                }else if (!LoginHelper.isLoggedIn()) {
                    //百川sdk 登录
                    LoginHelper.login(ActivityFinder.findActivity(context), object : LoginResultCallback {
                        override fun onSuccess(i: Int) {
                            start(context, SchemeHelper.resolveUserPid(context, url))
                        }

                        override fun onFailure(i: Int, msg: String) {
                            ToastUtils.showShortToast(context, msg)
                        }
                    })
                    return true
                }
            }
            // Reached when there is no placeholder or both logins hold. resolveUserPid is called
            // even when the url has no placeholder.
            val resolvedUrl = SchemeHelper.resolveUserPid(context, h5Url)
            if (isTaobaoLink) { //如果是淘宝跳转,则打开百川,不走公共h5
                ActivityNavigator.startUrl(context, resolvedUrl)
            } else {
                start(context, "${SchemeConst.COMMON_WEB}?url=${Uri.encode(resolvedUrl)}")
            }
        }
        // The off-host branch ends here and returns false even after it has opened a page, unlike
        // the SCHEME_HOST branch, which returns true.
        return false
    }
}
