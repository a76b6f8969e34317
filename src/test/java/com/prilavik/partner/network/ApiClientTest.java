/*
 * Checks ApiClient's callback contract against the server object held by
 * TestHeMaPartnerApplication. A helper sends a GET through getObjectWithParams and blocks with
 * LogIn.waitFor until either callback fires. It then returns the parsed body, or null on failure.
 * One test queues a status-500 reply and expects null; the other sends a query value containing an
 * ampersand and reads back the keyword.
 */
package com.prilavik.partner.network;

import com.google.gson.JsonObject;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.TestHeMaPartnerApplication;
import com.prilavik.partner.user.LogIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** The parsed answer, or null when the callback got onFailure. */
    private static JsonObject get(String url, Map<String, String> params) throws Exception {
        // One-element arrays let the anonymous callback write values that the enclosing method
        // reads, since captured locals must be effectively final.
        final JsonObject[] answer = new JsonObject[1];
        final boolean[] done = new boolean[1];
        ApiClient.getInstance().getObjectWithParams(url, params, JsonObject.class, new ResponseCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                answer[0] = response;
                done[0] = true;
            }

            @Override
            public void onFailure(String error_msg) {
                // Only done is set here, so answer[0] stays null and the helper returns null;
                // without this, a failed request would never signal completion.
                done[0] = true;
            }
        });
        LogIn.waitFor(() -> done[0]);
        return answer[0];
    }

    @Test
    public void anErrorStatusIsAFailure() throws Exception {
        String url = ApiConst.Companion.getCATEGORY_ALL();
        // The next GET for this url gets status 500 with this body, so it should take the
        // onFailure path even though the body is JSON.
        TestHeMaPartnerApplication.server.answerNext(url, 500, "{\"meta\":{\"code\":1,\"message\":\"服务器错误\"}}");
        assertNull(get(url, null));
    }

    @Test
    public void aSearchTermWithAnAmpersandReachesTheServerWhole() throws Exception {
        JsonObject answer = get(ApiConst.Companion.getSEARCH_KEY(), Collections.singletonMap("q", "收纳&连衣裙"));
        // answer is used without a null check, so a failure callback shows up here as a
        // NullPointerException rather than an assertion failure.
        assertEquals("连衣裙", answer.getAsJsonObject("results").get("keyword").getAsString());
    }
}
