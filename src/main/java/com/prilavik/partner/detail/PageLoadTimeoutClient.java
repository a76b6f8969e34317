/*
 * Watches page loads in a `WebView`. It reports `onFinished` to the callback when a page finishes,
 * or posts message 1000 to the handler if the callback is still set five seconds after the page
 * started. Both paths null the shared `callback` field, which the other checks before acting.
 */
package com.prilavik.partner.detail;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilavik.partner.util.PageLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class PageLoadTimeoutClient extends WebViewClient {
    private PageLoadCallback callback;
    private WebView webView;
    private Timer timeoutTimer = null;
    private Handler handler;

    public PageLoadTimeoutClient(PageLoadCallback callback,WebView webView,Handler handler) {
        super();
        this.callback = callback;
        this.webView = webView;
        this.handler = handler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the `WebView` load every URL itself instead of handing navigation
        // elsewhere.
        return false;
    }
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try{
            timeoutTimer = new Timer();
            // Progress is captured once when the page starts and is not re-read inside `run`.
            final int progress = webView.getProgress();
            // Sends message 1000 to the handler if the page has not finished loading in time
            TimerTask task = new TimerTask() {
                public void run() {
                    if(callback!=null&&progress<100){
                        callback = null;
                        Message message = new Message();
                        message.what = 1000;
                        if(handler!=null){
                            handler.sendMessage(message);
                        }
                        // Cancels the whole timer and purges its queue, ending its thread, not
                        // just this task.
                        timeoutTimer.cancel();
                        timeoutTimer.purge();
                    } else {
                        // Nothing left to time out; stop repeating
                        cancel();
                    }
                }
            };
            int timeout = 5000;
            // First run after 5000 ms, then every 1 ms until one of the two branches cancels.
            timeoutTimer.schedule(task, timeout, 1);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // Clearing the callback after use stops a second `onFinished` and disarms the timer's
        // check.
        if(callback!=null) {
            callback.onFinished();
            callback = null;
        }
    }
}
