/*
 * Gathers facts about the running app and device: whether a package is installed, manifest
 * meta-data, the version name, and a flat parameter map. getDeviceInfoParams builds that map by
 * calling getVersionName and getAppMetaData and adding values from DeviceUtils and UserInfo. Being
 * a singleton, the object shares one click timestamp across every caller of isDoubleClick.
 */
package com.prilavik.partner.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.text.TextUtils

object AppUtils {

    /**
     * One timestamp for the whole process, so taps on different views count against each other.
     */
    private var lastClickTime = 0L

    /**
     * True when called again within 500 ms of the previous call.
     */
    fun isDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        // With the previous call at 1000 and now 1400, the gap is 400, so this returns true. The
        // timestamp is updated even on a double, so steady rapid taps keep returning true.
        val isDouble = now - lastClickTime < 500
        lastClickTime = now
        return isDouble
    }

    fun isAppInstalled(context: Context?, packageName: String): Boolean =
            context != null && AppUtils2.isPackageInstalled(context, packageName)

    fun getAppMetaData(ctx: Context?, key: String): String? {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null
        }
        var resultData: String? = null
        try {
            val packageManager: PackageManager? = ctx.packageManager
            if (packageManager != null) {
                // Gives null when there is no meta-data bundle, the key is absent, or the package
                // lookup fails.
                val applicationInfo: ApplicationInfo? = packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    resultData = applicationInfo.metaData.getString(key)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return resultData
    }

    /**
     * 获取版本号
     */
    fun getVersionName(context: Context): String {
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        // 按当前应用的包名获取包信息
        val packInfo: PackageInfo
        // Stays empty when the package lookup throws.
        var version = ""
        try {
            packInfo = packageManager.getPackageInfo(context.packageName, 0)
            version = packInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }


    /**
     *  设备信息
     */
    fun getDeviceInfoParams(context: Context, point: Point?): HashMap<String, String> {
        var deviceInfo = HashMap<String, String>()

        deviceInfo.put("device_id", DeviceUtils.deviceId)
        deviceInfo.put("product", "partner")
        deviceInfo.put("platform", "Android")

        val versionName = getVersionName(context)
        deviceInfo.put("app_version", "$versionName")

        val osVersion = Build.VERSION.RELEASE
        deviceInfo.put("os_version", osVersion)

        val channel = getAppMetaData(context, "UMENG_CHANNEL")
        // The channel meta-data entry must exist as a string, or the !! throws.
        deviceInfo.put("channel", channel!!)

        val model = Build.MODEL
        deviceInfo.put("model", model)

        //屏幕分辨率
        if (point != null) {
            // A 1080 by 1920 point gives "1080*1920".
            deviceInfo.put("resolution", "${point.x}*${point.y}")
        }

        //用户id
        if (!TextUtils.isEmpty(UserInfo.getUserId())) {
            deviceInfo.put("user_id", UserInfo.getUserId())
        }
        return deviceInfo
    }
}
