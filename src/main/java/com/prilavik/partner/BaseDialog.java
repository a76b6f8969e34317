/*
 * The default hooks chain the Java names to the Kotlin ones (getLayoutId to getContentViewID,
 * initViews to initView, onCreateData to initData), so a subclass overrides either set. onCreate
 * removes the title bar, sets the layout, then runs views, listeners and data in that order.
 */
package com.prilavik.partner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Base of the app's dialogs, in the two forms its subclasses use: Java
 * getLayoutId()/initViews()/initListeners()/onCreateData() and Kotlin
 * getContentViewID()/initView()/initData().
 */
public abstract class BaseDialog extends Dialog {

    private Dialog loadingDialog;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected int getLayoutId() {
        return getContentViewID();
    }

    protected int getContentViewID() {
        // 0 is not a layout id, so a subclass must override getLayoutId or getContentViewID before
        // setContentView can inflate anything.
        return 0;
    }

    protected void initViews() {
        initView();
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void onCreateData() {
        initData();
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initViews();
        initListeners();
        onCreateData();
    }

    public void showLoading() {
        // The spinner dialog is built on first use and then reused; hideLoading before any
        // showLoading does nothing.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(getContext()));
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
