/*
 * Opens a decoded page address in an embedded WebView with JavaScript on, and shows a progress
 * view until LoginHelper reports that the load finished or timed out. Back, from either the header
 * button or the system key, steps back through the WebView's history before the screen closes.
 */
package com.prilavik.partner.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.util.LoginHelper;
import com.prilavik.partner.util.PageLoadCallback;
import com.prilavik.partner.util.ToastUtils;

import java.net.URLDecoder;

/**
 * Taobao page inside the app: the URL-encoded "url" extra (ActivityNavigator.startUrl) is opened in
 * this screen's WebView through LoginHelper.openInWebView.
 */
public class AlibcWithInnerWebviewActivity extends BaseActivity {
    private WebView webView;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alibc_webview);
        progressBar = findViewById(R.id.alibc_progress);
        webView = (WebView) findViewById(R.id.alibc_webview);
        findViewById(R.id.alibc_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // If decoding fails, the error is printed and the value is used as it came.
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Either outcome hides the progress view. A timeout also shows a toast.
        LoginHelper.openInWebView(this, webView, url, new PageLoadCallback() {
            @Override
            public void onFinished() {
                progressBar.setVisibility(View.GONE);
            }

            // Reported on the UI thread.
            @Override
            public void onTimeout() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.showShortToast(AlibcWithInnerWebviewActivity.this, getString(R.string.web_load_timeout));
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the WebView are undone one at a time before the default back
        // handling closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
