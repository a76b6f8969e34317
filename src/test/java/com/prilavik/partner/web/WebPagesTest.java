/*
 * Opens links through UrlRouter from a bare Activity and checks which screen takes each one. A
 * web-host link opens CommonWebActivity: its WebView gets the link, and its "NativeBridge"
 * JavaScript interface is called directly, as a page would call it. A Taobao item link opens
 * AlibcWithInnerWebviewActivity, which loads the link in its own WebView.
 */
package com.prilavik.partner.web;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.R;
import com.prilavik.partner.scheme.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // The screen a link is opened from.
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void webPageLoadsTheLinkAndAnswersItsBridge() {
        String link = ApiConst.Companion.getWEB_HOST() + "dist/protocol?type=2";
        UrlRouter.start(screen, link);
        Intent started = shadowOf(app).getNextStartedActivity();
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, started).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());

        CommonWebActivity.JsBridge bridge = (CommonWebActivity.JsBridge) shadowOf(webView).getJavascriptInterface("NativeBridge");
        // The arguments are the method name, a JSON payload and a callback name; set_title with an
        // empty callback sets the title bar text.
        bridge.callHandler("set_title", "{\"title\":\"Protocol\"}", "");
        assertEquals("Protocol", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());
        // support_methods answers by evaluating JavaScript that calls the named callback,
        // onMethods(...), with a list that includes set_titlebar_right_btns.
        bridge.callHandler("support_methods", "", "onMethods");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("onMethods("));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("set_titlebar_right_btns"));
    }

    @Test
    public void taobaoLinkOpensTheInnerTaobaoPage() {
        String link = "https://item.taobao.com/item.htm?id=42&spm=a1";
        UrlRouter.start(screen, link);

        Intent started = shadowOf(app).getNextStartedActivity();
        // The item link goes to AlibcWithInnerWebviewActivity rather than CommonWebActivity.
        assertEquals(AlibcWithInnerWebviewActivity.class.getName(), started.getComponent().getClassName());
        AlibcWithInnerWebviewActivity activity = Robolectric.buildActivity(AlibcWithInnerWebviewActivity.class, started).setup().get();
        // Robolectric's WebView only records the URL; nothing is fetched.
        assertEquals(link, shadowOf((WebView) activity.findViewById(R.id.alibc_webview)).getLastLoadedUrl());
    }
}
