/*
 * Watches the clipboard for product text. checkClipboard reads the first clip item, skips text
 * already seen, and posts the rest to the search-key endpoint; if the server returns a keyword, it
 * shows a confirm dialog that can open the search list. A call does nothing unless resume has run
 * since the last pause or stop, BaseApplication.isDebugMode is true, AppStateChecker.isRestricted
 * is false, and the activity is neither CommonWebActivity nor AlibcWithInnerWebviewActivity.
 * pause, resume and stop each store the given activity, and later calls and pending callbacks use
 * it.
 */
package com.prilavik.partner.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.BaseApplication;
import com.prilavik.partner.R;
import com.prilavik.partner.appstate.AppStateChecker;
import com.prilavik.partner.bean.SearchKey;
import com.prilavik.partner.dialog.ConfirmDialog;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.partner.web.AlibcWithInnerWebviewActivity;
import com.prilavik.partner.web.CommonWebActivity;

public class ClipboardSearchDetector {

    public static volatile ClipboardSearchDetector instance = null;
    /**
     * Text of the last first item acted on. It is static, so every detector shares it, and a clip
     * is offered at most once until the text changes or the second-item rule clears it.
     */
    public static String lastClipText = "";

    /**
     * Starts false, so checkClipboard returns at once until resume is called.
     */
    private boolean enabled = false;
    private Activity activity;
    /**
     * Bound to the Looper of the thread that calls create, and the delayed dialog runs there.
     * create must therefore run on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Created for the first keyword and reused after that; each offer resets its texts and
     * replaces its listener.
     */
    private ConfirmDialog searchDialog;

    private ClipboardSearchDetector(final Activity activity) {
        this.activity = activity;
    }

    public static ClipboardSearchDetector create(final Activity activity) {
        return new ClipboardSearchDetector(activity);
    }

    public void checkClipboard() {
        if (AppStateChecker.isRestricted(BaseApplication.instance)) {
            return;
        }
        if (!BaseApplication.isDebugMode || !enabled || activity instanceof CommonWebActivity ||
                activity instanceof AlibcWithInnerWebviewActivity) {
            return;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboardManager && clipboardManager.hasPrimaryClip()) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                ClipDescription description = clipData.getDescription();
                // A clip labeled exactly "hema" is still recorded in lastClipText but is never
                // sent for search.
                boolean isHema = false;
                if (description != null && description.getLabel() != null) {
                    String label = description.getLabel().toString();
                    isHema = "hema".equals(label);
                }
                // isEmpty also covers an item whose text is null, such as a URI or intent clip.
                if (!TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
                    String clipText = clipData.getItemAt(0).getText().toString();

                    // 第二项与上次记录相同时清空记录
                    if (clipData.getItemCount() > 1) {
                        String secondItem = clipData.getItemAt(1).getText().toString();
                        if (secondItem.equals(lastClipText)) {
                            lastClipText = "";
                        }
                    }
                    if (lastClipText.equals(clipText)) {
                        // 防止剪贴板多次提示
                        return;
                    }
                    // Recorded before the request, so a failed or empty server reply does not
                    // cause the same text to be sent again.
                    lastClipText = clipText;
                    if (!TextUtils.isEmpty(clipText) && !isHema) {
                        // Sends the clip text as parameter q and parses the reply as a SearchKey;
                        // request failures are ignored.
                        HttpProxy.getInstance(activity)
                                .post()
                                .url(ApiConst.Companion.getSEARCH_KEY())
                                .addParam("q", clipText)
                                .enqueue(new GsonResponseHandler<SearchKey>() {
                                    @Override
                                    public void onSuccess(int statusCode, SearchKey searchResult) {
                                        offerSearch(statusCode, searchResult);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String content) {
                                    }

                                    // Any exception here, including a null result, is printed and
                                    // no dialog appears.
                                    public void offerSearch(int statusCode, SearchKey searchResult) {
                                        try {
                                            // 搜索词
                                            final String keyword = searchResult.getResults().getKeyword();
                                            if (TextUtils.isEmpty(keyword)) {
                                                return;
                                            }
                                            if (searchDialog == null) {
                                                searchDialog = new ConfirmDialog(activity, true);
                                            }
                                            searchDialog.setConfirmText("搜索");
                                            searchDialog.setCancelText("取消");
                                            searchDialog.setTitleText("是否要搜索以下商品?");
                                            // A keyword over 180 characters shows nothing,
                                            // although the dialog texts above are already set.
                                            int maxMessageLen = 90 * 2;
                                            if (keyword.length() > maxMessageLen) {
                                                return;
                                            }
                                            searchDialog.setMessage(keyword);
                                            searchDialog.setListener(new ConfirmDialog.ConfirmClickListener() {
                                                @Override
                                                public void onButtonClick(Dialog dialog, boolean isYesButtonClicked) {
                                                    // The search screen opens only when the listener
                                                    // reports isYesButtonClicked as false; the dialog is
                                                    // dismissed in both cases.
                                                    if (!isYesButtonClicked) {
                                                        Intent intent = new Intent();
                                                        intent.setClassName(activity, "com.prilavik.partner.search.SearchListActivity");
                                                        intent.putExtra("q", keyword);
                                                        activity.startActivity(intent);
                                                    }
                                                    searchDialog.dismiss();
                                                }
                                            });
                                            // 延迟300毫秒显示对话框
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Checked when the 300 ms delay ends. A keyword of
                                                    // only spaces, or an activity already finishing,
                                                    // skips the dialog. activity is read at this point,
                                                    // so it is whichever one the last pause, resume or
                                                    // stop stored.
                                                    if (!TextUtils.isEmpty(keyword.trim()) && !activity.isFinishing()) {
                                                        searchDialog.show();
                                                        searchDialog.setContentBackground(R.drawable.bg_gray_dialog);
                                                    }
                                                }
                                            }, 300);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * pause and stop both disable checks and store the given activity; neither one cancels a
     * pending request or delayed dialog.
     */
    public void pause(Activity activity) {
        this.activity = activity;
        enabled = false;
    }

    public void resume(Activity activity) {
        this.activity = activity;
        enabled = true;
    }

    public void stop(Activity activity) {
        this.activity =activity;
        enabled = false;
    }
}
