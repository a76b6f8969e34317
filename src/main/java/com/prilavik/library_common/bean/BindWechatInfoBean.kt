package com.prilavik.library_common.bean

/**
 * The WeChat bind offer: its texts, which of the two steps (bind WeChat, upload the QR image) are
 * done, and where the QR image is uploaded.
 */
class BindWechatInfoBean {

    class ResultsBean {
        var title: String? = null
        var content: String? = null
        /**
         * Both are false by default, so a field missing from the answer reads as not done.
         */
        var did_bind_wechat: Boolean = false
        var did_upload_qr: Boolean = false
        var upload_qr_url: String? = null
    }
}
