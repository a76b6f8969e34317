/*
 * Shows a titled message with confirm and cancel buttons, or with confirm alone, and reports the
 * pressed button to a ConfirmClickListener. The constructors and text setters only store values
 * until onCreate, where setupViews reads them into the inflated layout. Once the views exist,
 * setTitleText and setMessage update them directly. Cancel always dismisses the dialog after the
 * callback, while confirm leaves closing to the listener.
 */
package com.prilavik.partner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 通用确认对话框
 */
@NBSInstrumented
public class ConfirmDialog extends Dialog implements View.OnClickListener{

    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private Context context;
    private String message;
    private String title;
    private String confirmText;
    private String cancelText;
    private ConfirmClickListener listener;
    private TextView titleView ;
    private View divider;
    private boolean singleButton;//是否只显示一个按钮

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogCommon);
        this.context = context;
    }

    public ConfirmDialog(Context context, String message){
        super(context, R.style.DialogCommon);
        this.context = context;
        this.message = message;
    }

    public ConfirmDialog(Context context, String message, String title){
        super(context, R.style.DialogCommon);
        this.context = context;
        this.message = message;
        this.title = title;
    }

    public ConfirmDialog(Context context, String message, String title, boolean singleButton){
        super(context, R.style.DialogCommon);
        this.context = context;
        this.message = message;
        this.title = title;
        this.singleButton = singleButton;
    }

    /**
     * The value is read only in setupViews, so calling this after the dialog is created has no
     * visible effect; returns this for chaining.
     */
    public ConfirmDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * When true, setupViews gives the message view the gray background through
     * setContentBackground.
     */
    private boolean grayBackground = false;

    public ConfirmDialog(Context context, boolean grayBackground) {
        super(context, R.style.DialogCommon);
        this.context = context;
        this.grayBackground = grayBackground;
    }

    /**
     * Uses the cancelable, listener form of the Dialog constructor, so the DialogCommon style is
     * not applied here.
     */
    protected ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, since setupViews looks up its views in that layout.
        setupViews();
    }

    private void setupViews(){
        contentView = findViewById(R.id.content);
        confirmButton = findViewById(R.id.submit);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        titleView = findViewById(R.id.dialog_title);
        // A null or empty title is stored as an empty string and its view is hidden, so later
        // reads of the field never see null.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            title = "";
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }

        contentView.setText(message);
        // Button labels change only for non-empty texts; otherwise the layout's own labels stay.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (grayBackground) {
            setContentBackground(R.drawable.bg_gray_dialog);
        }

        divider = findViewById(R.id.dialog_vertical_divider);
        // Single-button mode hides cancel and its divider and gives confirm the background for a
        // lone button.
        if (singleButton) {
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setBackgroundResource(R.drawable.bg_common_dialog_single_button_selector);
        }
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the click handling.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v == cancelButton){
            if (listener != null){
                listener.onButtonClick(this, true);
            }
            // Dismiss follows the callback even when no listener is set.
            dismiss();
        } else if (v == confirmButton){
            // Confirm does not dismiss; the listener receives the dialog and closes it if it
            // chooses.
            if (listener != null){
                listener.onButtonClick(this, false);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public ConfirmClickListener getListener() {
        return listener;
    }

    public void setListener(ConfirmClickListener listener){
        this.listener = listener;
    }

    /**
     * 确认按钮事件监听器
     */
    public interface ConfirmClickListener
    {
        /**
         * 回调方法
         * @param dialog 对话框
         * @param isCancel 是否取消动作
         */
        void onButtonClick(Dialog dialog, boolean isCancel);
    }


    /**
     * Before onCreate only the field changes, and setupViews applies it later.
     */
    public void setTitleText(String title){
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        } else {
            this.title = "";
        }
        if (this.titleView != null) {
            // Hides an empty title and shows a non-empty one.
            this.titleView.setVisibility(TextUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);
            titleView.setText(this.title);
        }
    }

    /**
     * A null message is stored as an empty string; before onCreate only the field is set.
     */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
        } else {
            this.message = "";
        }
        if (this.contentView != null) {
            this.contentView.setText(this.message);
        }
    }

    /**
     * Reads the shown text, not the field, so it returns an empty string until onCreate has run,
     * even if a message was given.
     */
    public String getMessage() {
        if (this.contentView != null) {
            return this.contentView.getText().toString();
        } else {
            return "";
        }
    }


    /**
     * Has no effect before onCreate. The cast requires the message view's parent to be a
     * RelativeLayout, and the width becomes wrap-content so the background fits the text.
     */
    public void setContentBackground(int resId) {
        if (this.contentView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            this.contentView.requestLayout();
            this.contentView.setBackground(this.context.getResources().getDrawable(resId));
        }
    }

}
