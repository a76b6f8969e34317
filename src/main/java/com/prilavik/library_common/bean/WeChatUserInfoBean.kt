package com.prilavik.library_common.bean

/**
 * The answer to binding WeChat: whether the WeChat nick and avatar are already synced.
 */
class WeChatUserInfoBean : CommonBean() {
    /**
     * Null when the answer carries no results part.
     */
    var results: ResultsBean? = null

    class ResultsBean {
        /**
         * Stays false unless the answer sets it.
         */
        var did_sync_wechat: Boolean = false
    }
}
