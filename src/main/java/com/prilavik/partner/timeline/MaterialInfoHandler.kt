/*
 * Raw response handler whose failure and success callbacks are both empty, so any response is
 * discarded.
 */
package com.prilavik.partner.timeline

import com.prilavik.android.framework.http.response.RawResponseHandler

class MaterialInfoHandler: RawResponseHandler() {
    override fun onFailure(statusCode: Int, error_msg: String) {
    }

    override fun onSuccess(statusCode: Int, response: String) {

    }

}
