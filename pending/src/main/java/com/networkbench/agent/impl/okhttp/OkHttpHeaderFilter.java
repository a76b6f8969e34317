/*
 * Turns the request headers named in the filter list into name=value pairs, each followed by "&",
 * and returns that text for error recording.
 */
package com.networkbench.agent.impl.okhttp;

import android.text.TextUtils;

import com.networkbench.agent.impl.util.HeaderFilter;
import com.networkbench.agent.impl.util.ParamCheck;

import okhttp3.Request;

public class OkHttpHeaderFilter implements HeaderFilter {

    private Request request;

    public OkHttpHeaderFilter(Request request) {
        this.request = request;
    }

    @Override
    public String getFilterHeader(String[] filters) {

        ParamCheck.checkNotNull(filters);

        StringBuilder headerBuilder = new StringBuilder();
        for(String header : filters){
            String headerValue = request.header(header);
            // Missing or empty headers are skipped, so filters {"A","B"} with only A set to 1 give
            // "A=1&".
            if(!TextUtils.isEmpty(headerValue)) {
                headerBuilder.append(header).append("=").append(headerValue).append("&");
            }
        }
        return headerBuilder.toString();
    }
}
