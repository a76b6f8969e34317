package com.prilavik.partner.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.prilavik.partner.util.ToastUtils;

/**
 * The progress text of ToastUtils shown as a dialog that stays until dismissed.
 */
public class ProgressToastView extends Dialog {

    public ProgressToastView(Context context, int resId, boolean cancelable) {
        super(context);
        // Must precede setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ToastUtils.createProgressView(resId, context));
        // With cancelable false the back key does nothing either, so the caller must dismiss it.
        setCancelable(cancelable);
    }
}
