/*
 * Produces a device identifier by trying the telephony IMEI, then the subscriber IMSI, then the
 * Wi-Fi MAC address, and keeps each value it reads in a field. Each lookup first reads its field
 * without locking, and queries the system service under its own lock only while that field is
 * still empty. The MAC uses a separate flag, so an empty MAC result is kept as well. A
 * SecurityException from a missing permission is caught and turned into an empty string.
 */
package com.prilavik.partner.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.prilavik.partner.BaseApplication

@SuppressLint("MissingPermission", "HardwareIds")
object DeviceUtils {

    // IMEI is 15 digital number.
    private var sImei = ""
    private val imeiLock = Any()

    // MCC + MNC + MIN
    private var sImsi = ""
    private val imsiLock = Any()

    private var mMacAddress = ""
    private val wifiMacLock = Object()

    /**
     * Set after the first MAC lookup even when the address came back empty, so later getWifiMac
     * calls return the stored value; updateWifiMac refreshes it regardless of this flag.
     */
    private var mHasWifiMacCached: Boolean = false

    // Falls back from IMEI to IMSI to the Wi-Fi MAC address
    val deviceId: String
        get() {
            // Each fallback runs only when the previous result is empty; for example, no IMEI and
            // no IMSI leaves the MAC address as the id.
            var devid = getImei(BaseApplication.instance)
            if (TextUtils.isEmpty(devid)) {
                devid = getImsi(BaseApplication.instance)
                if (TextUtils.isEmpty(devid))
                    devid = getWifiMac(BaseApplication.instance)
                if (TextUtils.isEmpty(devid)) devid = ""
            }

            return devid
        }

    fun getImsi(context: Context): String {
        if (!TextUtils.isEmpty(sImsi))
            return sImsi

        // The TelephonyManager query runs under imsiLock; a null subscriberId is stored as empty,
        // so the next call queries again.
        synchronized(imsiLock) {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            try {
                sImsi = manager.subscriberId ?: ""
            } catch (e: SecurityException) {
                e.printStackTrace()
                // On a permission failure nothing is stored, so the next call tries the query
                // again.
                return ""
            }

            return sImsi
        }
    }

    // IMEI is 15 digital number.
    private fun getImei(context: Context): String {
        if (!TextUtils.isEmpty(sImei))
            return sImei

        synchronized(imeiLock) {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val imei = try {
                manager.deviceId
            } catch (e: SecurityException) {
                e.printStackTrace()
                return ""
            }

            // Only a non-empty IMEI is stored; a null or empty result leaves sImei unchanged, and
            // that unchanged value is returned.
            if (!TextUtils.isEmpty(imei)) sImei = imei

            return sImei
        }
    }

    fun getWifiMac(context: Context): String {
        if (!mHasWifiMacCached) {
            synchronized(wifiMacLock) {
                updateWifiMac(context)
            }
        }
        return mMacAddress
    }

    fun updateWifiMac(context: Context) {
        // Gets WifiManager from the application context; missing connection info or a null MAC
        // yields an empty string.
        val wifiman = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifiman.connectionInfo
        mMacAddress = if (info != null) info.macAddress ?: "" else ""
        mHasWifiMacCached = true
    }

}
