package com.prilavik.partner.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Routes page title, load progress and file chooser requests from the WebView to the owning
 * activity.
 */
class CommonWebActivity$2 extends WebChromeClient
{
    final /* synthetic */ CommonWebActivity this$0;
    
    CommonWebActivity$2(final CommonWebActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onReceivedTitle(final WebView webView, final String title) {
        this.this$0.setTitle(title);
    }
    
    @Override
    public void onProgressChanged(final WebView webView, final int progress) {
        super.onProgressChanged(webView, progress);
        this.this$0.progressBar.setProgress(progress);
        // Progress 100 is the only point where the bar is hidden and the page marked as loaded.
        if (progress == 100) {
            this.this$0.progressBar.setVisibility(8);
            this.this$0.setLoadFinished(true);
        }
    }
    
    public void openFileChooser(final ValueCallback<Uri> uploadMsg) {
        this.this$0.uploadMessage = uploadMsg;
        this.this$0.showFileChooser();
    }
    
    public void openFileChooser(final ValueCallback uploadMsg, final String s) {
        this.this$0.uploadMessage = uploadMsg;
        this.this$0.showFileChooser();
    }
    
    public void openFileChooser(final ValueCallback<Uri> uploadMsg, final String s, final String s2) {
        this.this$0.uploadMessage = uploadMsg;
        this.this$0.showFileChooser();
    }
    
    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> uploadMessage, final FileChooserParams fileChooserParams) {
        this.this$0.uploadMessages = uploadMessage;
        this.this$0.showFileChooser();
        // Returning true tells the WebView the app will answer the callback itself.
        return true;
    }
}
