/*
 * Intercepts each OkHttp call by logging its URL, recording its host, attaching tracing values
 * when collection is enabled, and then proceeding with the chain. On an IOException it records a
 * transaction error, unless the exception is a ProtocolException mentioning 407, and then rethrows
 * it, unwrapping a WrappedSocketException first.
 */
package com.networkbench.agent.impl.okhttp;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.instrumentation.NBSTransactionStateUtil;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogManager;
import com.networkbench.agent.impl.socket.WrappedSocketException;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.HostCollector;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.URL;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpInterceptor implements Interceptor {

	private static final AgentLog logger = AgentLogManager.getAgentLog();

	public OkHttpInterceptor() {
		Log.d("NetAgent", "OkHttpInstrumentation3 - wrapping Instructor");
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		// A failure while reading the URL or recording the host is only logged, and the call still
		// goes ahead.
		try {
			URL url = request.url().url();
			String hostname = url.getHost();

			AgentConfig.urlLog.log("okhttp3.0 -> url:" + url.toString());

			HostCollector.addHost(hostname);
		}catch (Exception ex){
			logger.error("error NBSOkHttp3Interceptor_ intercept:" + ex.getMessage());
		}
		// The state is filled in only on failure; a successful response returns without using it.
		NBSTransactionState transactionState = new NBSTransactionState();
		transactionState.setHttpLibType(HttpLibType.OkHttp);

		if(null != request){
			try{
				// The rebuilt request replaces the original for both the proceed and any error
				// record; if building throws, the original request is kept.
				request = addCrossProcessHeaders(request);
			}catch (Exception e) {
				logger.errorWithCause("okhttp3.0 -> setCrossProcessHeader occur an error", e);
			}
		}

		try {
			return  chain.proceed(request);
		} catch (IOException ex) {
			// proxy authentication failures (407) are not reported as errors
			if (ex != null && ex instanceof ProtocolException && ex.getMessage().contains("407")) {
			} else {
				recordHttpError(transactionState, ex, request);
			}
			// rethrow the original exception wrapped by the socket layer
			if (ex instanceof WrappedSocketException && ex != null) {
				throw ((WrappedSocketException) ex).getOriginalException();
			}
			throw ex;
		}
	}

	/**
	 * Sets the method and URL on the state and passes a header filter, so error processing can
	 * read the selected headers of this request.
	 */
	public void recordHttpError(NBSTransactionState transactionState, IOException e, Request request) {

		logger.error("okhttp3.0 ->httpError");

		transactionState.setHttpLibType(HttpLibType.OkHttp);
		NBSTransactionStateUtil.setRequestMethod(transactionState, request.method());
		NBSTransactionStateUtil.processException(transactionState, request.url().toString(), new OkHttpHeaderFilter(request), e);
	}

	private Request addCrossProcessHeaders(Request request) {

        // Returns the request unchanged when harvesting is disabled or HTTP network collection is
        // off.
        if(null != request && !Harvest.isDisabled() && Harvest.isHttp_network_enabled()) {

            Request.Builder requestBuilder = request.newBuilder();

            String cross_process_id = AgentConfig.getInstance().getCrossProcessId();
            // The id is encoded with the agent key and used only when it is non-empty and
            // cross-process tracing is enabled.
            if (!TextUtils.isEmpty(cross_process_id) && AgentConfig.getInstance().isCrossProcessEnabled()) {

                requestBuilder.b("X-Tingyun-Id", AgentConfig.encode(cross_process_id, AgentConfig.getEncodeKey()));
            }
            // The value is the OkHttp ordinal and the current epoch millis joined by ";".
            requestBuilder.b("X-Tingyun-Lib-Type-N-ST",  String.valueOf(HttpLibType.OkHttp.ordinal()) + ";" + System.currentTimeMillis());

            request = requestBuilder.build();
        }
        return request;
    }
}
