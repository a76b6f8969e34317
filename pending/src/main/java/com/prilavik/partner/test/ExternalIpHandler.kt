/*
 * Shows the device's external IP inside NetInfoActivity from a raw HTTP response. Both callbacks
 * first dismiss the activity's loading dialog. On success the JSON object is cut out of the
 * response text, its "cip" field is read, and a grey TextView is appended to the activity's
 * container. Any exception while parsing is printed and ignored.
 */
package com.prilavik.partner.test

import android.graphics.Color
import android.widget.TextView
import com.prilavik.android.framework.http.response.RawResponseHandler
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

@NBSInstrumented
class ExternalIpHandler(private val activity: NetInfoActivity): RawResponseHandler() {
    override fun onFailure(statusCode: Int, error_msg: String) {
        activity.loadingDialog!!.dismiss()
    }

    override fun onSuccess(statusCode: Int, response: String) {
        try {
            activity.loadingDialog!!.dismiss()
            // The response wraps a JSON object; cut it out from the first '{' up to the first '}'
            val jsonString = response.substring(response.indexOf("{"), response.indexOf("}"))
            val jsonObject = NBSJSONObjectInstrumentation.init(jsonString + "}")
            val context = activity.getContext()
            val mtv = TextView(context)
            mtv.setTextColor(Color.parseColor("#333333"))
            mtv.text = "外网IP：${jsonObject.optString("cip")}"
            activity.container!!.addView(mtv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
