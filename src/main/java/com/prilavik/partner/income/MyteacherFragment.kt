/*
 * Shows a nickname and a URL-loaded image, both passed to the constructor, in the
 * fragment_myteacher layout. initView fills the views from mRootView, the inflated root that
 * BaseFragment provides.
 */
package com.prilavik.partner.income

import android.annotation.SuppressLint
import android.widget.TextView
import com.prilavik.partner.BaseFragment
import com.prilavik.partner.R
import com.prilavik.android.framework.image.ImageUtil

@SuppressLint("ValidFragment")
class MyteacherFragment(private val nick: String, private val picUrl: String) : BaseFragment() {
    override fun getMainLayoutId(): Int {
        return R.layout.fragment_myteacher
    }

    override fun initView() {
        mRootView.findViewById<TextView>(R.id.myteacher_nick).text = nick
        ImageUtil.getInstance().load(mRootView.findViewById(R.id.myteacher_pic), picUrl)
    }
}
