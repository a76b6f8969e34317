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
        SearchListActivity.getSlidingView(activity)!!.clearHttpParams()
        SearchListActivity.getSlidingView(activity)!!.addHttpParam("q", SearchListActivity.getKeyword(activity)!!)
        SearchListActivity.getSlidingView(activity)!!.addHttpParam("sort", SearchListActivity.getSortView(activity)!!.getSort())
        // Booleans are sent as the strings "true" and "false".
        SearchListActivity.getSlidingView(activity)!!.addHttpParam("is_tmall", if (SearchListActivity.getSortView(activity)!!.isOnlyTmailChecked()) "true" else "false")
        SearchListActivity.getSlidingView(activity)!!.addHttpParam("has_coupon", if (SearchListActivity.getSortView(activity)!!.isHasCouponChecked()) "true" else "false")
        if (UserInfo.isLoggedIn()) {
            val pid = UserInfo.getPid()
            SearchListActivity.getSlidingView(activity)!!.addHttpParam("urole", UserInfo.getUserRole())
            if (!TextUtils.isEmpty(pid)) {
                try {
                    // The ad id is the part of the pid after the last underscore
                    val index = pid.lastIndexOf("_")
                    if (-1 != index) {
                        // For a pid like "mm_a_b_c" this sends "c"; a pid with no underscore sends
                        // no ad_id.
                        SearchListActivity.getSlidingView(activity)!!.addHttpParam("ad_id", pid.substring(index + 1))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // Runs whether or not the ad id step failed, since the catch only logs.
        SearchListActivity.getSlidingView(activity)!!.refreshWithLoading()
    }
}
