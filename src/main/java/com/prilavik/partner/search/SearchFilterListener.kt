package com.prilavik.partner.search

import android.text.TextUtils
import com.prilavik.partner.util.UserInfo
import com.prilavik.partner.view.CommonSortView

/**
 * Rebuilds the search request from the sort view's current state each time a sort or filter
 * changes, then reloads the list.
 */
class SearchFilterListener(private val activity: SearchListActivity) : CommonSortView.SortChangeListener {

    override fun onSortChanged() {
        // Params are cleared first so a stale ad_id or urole from an earlier login does not stay
        // on the request.
        activity.slidingView!!.clearHttpParams()
        activity.slidingView!!.addHttpParam("q", activity.keyword!!)
        activity.slidingView!!.addHttpParam("sort", activity.sortView!!.getSort())
        // Booleans are sent as the strings "true" and "false".
        activity.slidingView!!.addHttpParam("is_tmall", if (activity.sortView!!.isOnlyTmailChecked()) "true" else "false")
        activity.slidingView!!.addHttpParam("has_coupon", if (activity.sortView!!.isHasCouponChecked()) "true" else "false")
        if (UserInfo.isLoggedIn()) {
            val pid = UserInfo.getPid()
            activity.slidingView!!.addHttpParam("urole", UserInfo.getUserRole())
            if (!TextUtils.isEmpty(pid)) {
                try {
                    // The ad id is the part of the pid after the last underscore
                    val index = pid.lastIndexOf("_")
                    if (-1 != index) {
                        // For a pid like "mm_a_b_c" this sends "c"; a pid with no underscore sends
                        // no ad_id.
                        activity.slidingView!!.addHttpParam("ad_id", pid.substring(index + 1))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // Runs whether or not the ad id step failed, since the catch only logs.
        activity.slidingView!!.refreshWithLoading()
    }
}
