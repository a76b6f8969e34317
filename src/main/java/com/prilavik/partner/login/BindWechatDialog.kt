/*
 * Shows a dialog that asks the user to finish two account steps, binding WeChat and uploading a QR
 * code, and shows each step's row only while that step is pending. Callers pass in the status bean
 * through setWeChatInfoToUserInfo, which shows the dialog only when a step is missing, or through
 * refresh. initData then fills the title and content and hides the finished rows. Tapping the bind
 * row starts a WeChat login, and its result comes back on the Otto bus to answerLoginResultEvent;
 * the dialog registers on the bus in initView and unregisters in dismiss. That handler sends the
 * returned code to the bind endpoint, marks the bean as bound and may offer a profile sync through
 * syncWechatInfo.
 */
package com.prilavik.partner.login

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.otto.Subscribe
import com.prilavik.library_common.bean.BindWechatInfoBean
import com.prilavik.library_common.bean.CommonBean
import com.prilavik.library_common.bean.WeChatUserInfoBean
import com.prilavik.library_common.constant.ApiConst
import com.prilavik.library_common.event.WXEntryLoginEvent
import com.prilavik.library_common.wechat.login.WeChatLogin
import com.prilavik.library_common.f.StringUtils
import com.prilavik.partner.BaseDialog
import com.prilavik.partner.R
import com.prilavik.android.framework.event.BusProvider
import com.prilavik.partner.dialog.ConfirmDialog
import com.prilavik.android.framework.http.HttpProxy
import com.prilavik.android.framework.http.response.GsonResponseHandler
import com.prilavik.partner.scheme.UrlRouter
import com.prilavik.partner.util.AppUtils
import com.prilavik.partner.util.ToastUtils

class BindWechatDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private var layerBindWechat: LinearLayout? = null
    private var layerUploadQr: LinearLayout? = null
    private var closeButton: ImageView? = null
    private var bindWechatIcon: ImageView? = null
    private var uploadQrIcon: ImageView? = null

    override fun getContentViewID(): Int = R.layout.dialog_bindwechat

    /**
     * Status bean shared by initData, onClick and the login result handler. onClick and the
     * handler dereference it with !!, so it must be set before the dialog is clicked or receives a
     * login result.
     */
    private var bean: BindWechatInfoBean.ResultsBean? = null
    private var title: TextView? = null
    private var content: TextView? = null

    override fun initView() {
        BusProvider.getInstance().register(this)
        layerBindWechat = findViewById(R.id.login_dialogbindwechat_bindwechat)
        layerUploadQr = findViewById(R.id.login_dialogbindwechat_uploadqr)
        closeButton = findViewById(R.id.login_dialogbindwechat_close)
        bindWechatIcon = findViewById(R.id.login_dialogbindwechat_bindwechat_ic)
        uploadQrIcon = findViewById(R.id.login_dialogbindwechat_uploadqr_ic)
        title = findViewById(R.id.login_dialogbindwechat_title)
        content = findViewById(R.id.login_dialogbindwechat_content)

        closeButton!!.setOnClickListener(this)
        layerBindWechat!!.setOnClickListener(this)
        layerUploadQr!!.setOnClickListener(this)
    }

    override fun initData() {
        // Without a status bean there is nothing to show, so the dialog closes itself.
        if (bean === null) {
            dismiss()
            return
        }
        title!!.text = bean!!.title
        content!!.text = bean!!.content
        // Each row is visible only while its step is pending. For example, did_bind_wechat true
        // and did_upload_qr false leaves only the upload row visible.
        layerBindWechat!!.visibility = if (!bean!!.did_bind_wechat) View.VISIBLE else View.GONE
        layerUploadQr!!.visibility = if (!bean!!.did_upload_qr) View.VISIBLE else View.GONE
    }

    /**
     * Stores the bean and updates only the upload check icon. The text and row visibility are set
     * in initData.
     */
    fun refresh(bean: BindWechatInfoBean.ResultsBean) {
        this.bean = bean
        uploadQrIcon!!.setImageDrawable(context.resources.getDrawable(if (bean.did_upload_qr) R.drawable.ic_login_check_true else R.drawable.ic_login_check_false))
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            // An account that is already bound only gets a toast. Otherwise a WeChat login request
            // starts, and its result arrives later through answerLoginResultEvent.
            R.id.login_dialogbindwechat_bindwechat -> if (bean!!.did_bind_wechat) {
                ToastUtils.showShortToast(context, "微信绑定成功")
            } else {
                WeChatLogin.sendLoginRequest()
            }
            R.id.login_dialogbindwechat_uploadqr -> if (bean!!.did_upload_qr) {
                ToastUtils.showShortToast(context, "二维码已上传")
            } else {
                // Opens the bean's upload URL through the router, and the URL must be non-null at
                // this point.
                UrlRouter.start(context, bean!!.upload_qr_url!!)
            }
            R.id.login_dialogbindwechat_close -> {
                dismiss()
                return
            }
        }
    }

    /**
     * Stores the bean and shows the dialog only when at least one of the two steps is unfinished.
     * When both are done, the dialog stays hidden.
     */
    fun setWeChatInfoToUserInfo(bean: BindWechatInfoBean.ResultsBean) {
        this.bean = bean
        if (!bean.did_bind_wechat || !bean.did_upload_qr) {
            show()
        }
    }

    override fun dismiss() {
        // Unregistering before the parent dismiss stops login events from reaching a closed
        // dialog. It pairs with the register call in initView.
        BusProvider.getInstance().unregister(this)
        super.dismiss()
    }

    /**
     * Receives the WeChat login result sent after the bind click calls
     * WeChatLogin.sendLoginRequest.
     */
    @Subscribe
    fun answerLoginResultEvent(event: WXEntryLoginEvent) {
        // When AppUtils.isDoubleClick reports a repeat, the event is ignored and no bind request
        // is sent.
        if (!AppUtils.isDoubleClick()) {
            showLoading()
            // The authorization code from the WeChat response is the only parameter sent to the
            // bind endpoint.
            val code = event.resp.code
            HttpProxy.getInstance(context).get().url(ApiConst.WECHAT_INFO_BIND)
                    .addParam("code", code)
                    .enqueue(object : GsonResponseHandler<WeChatUserInfoBean>() {
                        override fun onSuccess(statusCode: Int, bean: WeChatUserInfoBean?) {
                            hideLoading()
                            // A meta code of 0 means the bind succeeded, and any other code shows
                            // the server's message instead.
                            if (bean!!.meta!!.code == 0) {
                                bindWechatIcon!!.setImageDrawable(context.resources.getDrawable(R.drawable.ic_login_check_true))
                                bindWechatIcon!!.invalidate()
                                // Marking the shared bean as bound makes later bind clicks show
                                // the toast instead of starting another login.
                                this@BindWechatDialog.bean!!.did_bind_wechat = true
                                // The sync offer appears only when the server reports that the
                                // WeChat profile has not been synced yet.
                                if (!bean.results!!.did_sync_wechat) {
                                    val dialog = ConfirmDialog(context, "您已成功绑定微信，是否使用微信头像昵称作为示例小铺用户信息？", "微信授权成功")
                                    dialog.setCancelText("不想使用")
                                    dialog.setConfirmText("确认使用")
                                    dialog.setListener { dialog, isCancel ->
                                        if (!isCancel) {
                                            dialog.dismiss()
                                            // The second argument is isCancel: the sync request
                                            // runs on confirm ("确认使用"); cancel only closes.
                                            syncWechatInfo()
                                        } else {
                                            dialog.dismiss()
                                        }
                                    }
                                    dialog.show()
                                }
                            } else {
                                ToastUtils.showShortToast(context, bean.meta!!.msg)
                            }
                        }

                        override fun onFailure(statusCode: Int, msg: String?) {
                            hideLoading()
                            ToastUtils.showShortToast(context, msg)
                        }
                    })
        }
    }


    private fun syncWechatInfo() {
        showLoading()
        HttpProxy.getInstance(context).get().url(ApiConst.WECHAT_INFO_SYNC)
                .enqueue(object : GsonResponseHandler<CommonBean>() {
                    override fun onSuccess(statusCode: Int, bean: CommonBean?) {
                        // Either a non-200 status or a non-zero meta code counts as failure. The
                        // server message is shown only when it is non-empty, and loading is hidden
                        // on every path.
                        if (statusCode != 200 || bean!!.meta!!.code != 0) {
                            val msg = bean!!.meta!!.msg!!
                            if (StringUtils.isNotEmpty(msg)) {
                                ToastUtils.showShortToast(context, msg)
                            }
                            hideLoading()
                            return
                        }
                        hideLoading()
                        ToastUtils.showShortToast(context, "设置成功")
                    }

                    override fun onFailure(statusCode: Int, msg: String?) {
                        ToastUtils.showShortToast(context, msg)
                        hideLoading()
                    }
                })
    }
}
