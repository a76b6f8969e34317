/*
 * Loads a page into a WebView, keeps a progress bar and the header title in step with it, and
 * exposes a JavaScript object through which the page calls named native handlers. Page calls go
 * through JsBridge onto the UI thread, then to the handler map filled by registerHandlers, which
 * dispatches to the activity methods. Handlers that answer pass JSON text to the page's named
 * callback. File inputs in the page open a system chooser, and the chosen file comes back through
 * onActivityResult to whichever WebView callback is waiting. Back and the page's go_back share one
 * path.
 */
package com.prilavik.partner.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.scheme.UrlRouter;
import com.prilavik.partner.util.AppUtils;
import com.prilavik.partner.util.AppUtils2;
import com.prilavik.partner.util.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5 page: shows the "url" (routes) or "common_url" (start) extra in a WebView with a progress bar
 * and the page title, and answers the page's JS bridge calls. A page calls
 * NativeBridge.callHandler(name, data, callbackName); data is JSON, and a reply is passed to the
 * page's function callbackName.
 */
public class CommonWebActivity extends BaseActivity {
    /**
     * The request code that tells onActivityResult a result belongs to the file chooser.
     */
    private static final int FILE_CHOOSER_REQUEST = 1;

    ProgressBar progressBar;
    /**
     * The single-Uri callback set by the openFileChooser overloads. It is answered and cleared in
     * onActivityResult.
     */
    ValueCallback<Uri> uploadMessage;
    /**
     * The Uri-array callback set by onShowFileChooser. It is answered and cleared in
     * onActivityResult.
     */
    ValueCallback<Uri[]> uploadMessages;
    /**
     * Set when progress reaches 100. onPageStarted uses it to show the bar again for the next
     * load.
     */
    private boolean loadFinished;
    private WebView webView;
    private TextView titleView;
    private LinearLayout rightButtons;
    /**
     * Bridge name to handler, filled once in registerHandlers and read only on the UI thread by
     * JsBridge.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    /**
     * Uses the "common_url" extra. onCreate falls back to it when "url" is empty.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("common_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        titleView = (TextView) findViewById(R.id.web_title);
        rightButtons = (LinearLayout) findViewById(R.id.web_right_btns);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The bridge and the pages rely on JavaScript running.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar hidden by the last finished load shows again for the next page.
                if (loadFinished) {
                    progressBar.setVisibility(View.VISIBLE);
                    setLoadFinished(false);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView webView, final String title) {
                setTitle(title);
            }

            @Override
            public void onProgressChanged(final WebView webView, final int progress) {
                super.onProgressChanged(webView, progress);
                // At 100 the bar is hidden and the load is marked finished. Until then it only
                // shows the progress.
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    setLoadFinished(true);
                }
            }

            // Each openFileChooser overload keeps the single-Uri callback and opens the same
            // chooser as onShowFileChooser.
            public void openFileChooser(final ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                showFileChooser();
            }

            public void openFileChooser(final ValueCallback uploadMsg, final String acceptType) {
                uploadMessage = uploadMsg;
                showFileChooser();
            }

            public void openFileChooser(final ValueCallback<Uri> uploadMsg, final String acceptType, final String capture) {
                uploadMessage = uploadMsg;
                showFileChooser();
            }

            @Override
            public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
                uploadMessages = filePathCallback;
                showFileChooser();
                // Returning true tells the WebView that filePathCallback will be answered, which
                // onActivityResult does.
                return true;
            }
        });
        // Registered before loadUrl so that the first page already finds NativeBridge.
        registerHandlers();
        String url = getIntent().getStringExtra("url");
        // The "url" extra wins, and "common_url" is read only when "url" is missing or empty.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("common_url");
        }
        webView.loadUrl(url);
    }

    /**
     * Each bridge name gets its own handler that dispatches to the activity method of that name.
     */
    private void registerHandlers() {
        // Only these names are registered; a call with any other name is ignored by JsBridge.
        final List<String> methodNamesList = Arrays.asList("go_back", "support_methods", "set_title",
                "set_titlebar_right_btns", "load_page", "get_nativeinfo");
        for (int i = 0; i < methodNamesList.size(); i++) {
            // index is captured so that each handler knows which name it was registered under.
            final int index = i;
            handlers.put(methodNamesList.get(i), new BridgeHandler() {
                @Override
                public void handler(final String data, final CallBackFunction function) {
                    try {
                        final String methodName = methodNamesList.get(index);
                        switch (methodName) {
                            case "go_back":
                                goBack(data, function);
                                break;
                            case "support_methods":
                                supportMethods(data, function);
                                break;
                            case "set_title":
                                setPageTitle(data, function);
                                break;
                            case "set_titlebar_right_btns":
                                setTitleBarRightButtons(data, function);
                                break;
                            case "load_page":
                                loadPage(data, function);
                                break;
                            case "get_nativeinfo":
                                getNativeInfo(data, function);
                                break;
                        }
                    }
                    catch (Exception ex) {
                        // A malformed payload, such as a missing JSON key, is printed and
                        // swallowed, and the page gets no reply.
                        ex.printStackTrace();
                    }
                }
            });
        }
        // Pages reach the bridge through the global object NativeBridge.
        webView.addJavascriptInterface(new JsBridge(), "NativeBridge");
    }

    /**
     * The page's entry point. Calls arrive on the WebView's own thread and are handled on the UI
     * thread.
     */
    class JsBridge {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An unknown name does nothing and sends no reply.
                    BridgeHandler handler = handlers.get(name);
                    if (handler == null) return;
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String reply) {
                            // A reply reaches the page only if it named a callback.
                            if (!TextUtils.isEmpty(callbackName)) {
                                // JSONObject.quote turns the reply into a JavaScript string
                                // literal. For callbackName "cb" and the reply {"a":1}, the page
                                // runs cb("{\"a\":1}").
                                webView.evaluateJavascript(callbackName + "(" + JSONObject.quote(reply) + ")", null);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Ignores data and sends no reply. It steps back in the WebView history if it can and
     * otherwise closes the screen.
     */
    void goBack(String data, CallBackFunction function) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    void supportMethods(String data, CallBackFunction function) {
        // Replies with the registered names as a JSON array, for example
        // ["go_back","load_page",...]. The order follows the HashMap and is not fixed.
        function.onCallBack(new JSONArray(handlers.keySet()).toString());
    }

    /**
     * data: {"title": "..."}
     */
    void setPageTitle(String data, CallBackFunction function) throws Exception {
        // setTitle ends in onTitleChanged, which writes the header. A missing "title" throws, and
        // the call is dropped.
        setTitle(new JSONObject(data).getString("title"));
    }

    /**
     * data: [{"text": "...", "url": "..."}]; each button opens its url through the router.
     */
    void setTitleBarRightButtons(String data, CallBackFunction function) throws Exception {
        JSONArray btns = new JSONArray(data);
        // Old buttons are removed first, so each call replaces the whole set. If an entry lacks
        // "text" or "url", the buttons built before it remain.
        rightButtons.removeAllViews();
        for (int i = 0; i < btns.length(); i++) {
            final String url = btns.getJSONObject(i).getString("url");
            TextView button = AppUtils2.createTextView(this, btns.getJSONObject(i).getString("text"), 0xFF4A4A4A, 15);
            button.setGravity(Gravity.CENTER);
            // 8dp of horizontal padding on each side.
            button.setPadding(AppUtils2.dpToPx(this, 8), 0, AppUtils2.dpToPx(this, 8), 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.start(CommonWebActivity.this, url);
                }
            });
            // Each button is as wide as its text and as tall as the bar.
            rightButtons.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * data: {"url": "..."}, opened through the router.
     */
    void loadPage(String data, CallBackFunction function) throws Exception {
        // The URL goes to the router, not into this WebView.
        UrlRouter.start(this, new JSONObject(data).getString("url"));
    }

    void getNativeInfo(String data, CallBackFunction function) throws Exception {
        JSONObject info = new JSONObject();
        info.put("platform", "android");
        info.put("version", AppUtils.INSTANCE.getVersionName(this));
        info.put("is_login", UserInfo.INSTANCE.isLoggedIn());
        info.put("pid", UserInfo.INSTANCE.getPid());
        // The reply looks like {"platform":"android","version":...,"is_login":true,"pid":...}.
        function.onCallBack(info.toString());
    }

    void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    /**
     * Accepts any openable file type. The choice returns to onActivityResult under
     * FILE_CHOOSER_REQUEST.
     */
    void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests are left to the default handling.
        if (requestCode != FILE_CHOOSER_REQUEST) return;
        // A cancelled choice still answers the page, with null, so it can ask again.
        Uri result = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            // Each callback is answered once and then cleared, so a later result cannot reach a
            // stale request.
            uploadMessage = null;
        }
        if (uploadMessages != null) {
            // The array callback gets the single chosen Uri wrapped in an array, or null when
            // nothing was chosen.
            uploadMessages.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadMessages = null;
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Both the page's own title and the set_title bridge call reach the header through this
        // method.
        titleView.setText(title);
    }

    @Override
    public void onBackPressed() {
        // Shares the go_back path. Passing null works because goBack reads neither argument.
        goBack(null, null);
    }
}
