/*
 * Response handler for registration calls whose success and failure callbacks both ignore the
 * result.
 */
package com.prilavik.partner.login

import com.prilavik.android.framework.http.response.RawResponseHandler

class RegisterSuccessHandler internal constructor() : RawResponseHandler() {

    override fun onSuccess(statusCode: Int, response: String) {}

    override fun onFailure(statusCode: Int, error_msg: String) {}
}
