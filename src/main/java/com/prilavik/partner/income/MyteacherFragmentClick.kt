/*
 * Shows the same nickname and URL image as MyteacherFragment, but labels the nickname as a WeChat
 * ID and makes its row copy that ID when tapped.
 */
package com.prilavik.partner.income

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import com.prilavik.partner.BaseFragment
import com.prilavik.partner.R
import com.prilavik.android.framework.image.ImageUtil
import com.prilavik.partner.util.ClipboardUtil
import com.prilavik.partner.util.ToastUtils

@SuppressLint("ValidFragment")
class MyteacherFragmentClick(
    private val nick: String,
    private val picUrl: String
) : BaseFragment() {
    override fun getMainLayoutId(): Int {
        return R.layout.fragment_myteacher_click
    }

    override fun initView() {
        mRootView.findViewById<TextView>(R.id.myteacher_nick).text = "微信号:" + nick
        val wechatRow = mRootView.findViewById<LinearLayout>(R.id.wechat_click)
        ImageUtil.getInstance().load(mRootView.findViewById(R.id.myteacher_pic), picUrl)
        // Only the raw nick goes to the clipboard, without the label prefix shown on screen. A
        // short toast then confirms the copy.
        wechatRow.setOnClickListener {
            ClipboardUtil.copyToClipboard(activity, nick)
            ToastUtils.showShortToast(context, "微信号已复制成功！")
        }
    }
}
