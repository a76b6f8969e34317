/*
 * A two-button confirm dialog. Set the content through the two-argument constructor and the
 * optional button labels before the dialog is first shown; onCreate then inflates the layout and
 * initView applies those values. Tapping cancel reports true to the listener and dismisses the
 * dialog. Tapping submit reports false and leaves dismissal to the listener.
 */
package com.prilavik.android.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prilavik.partner.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String content;
    private String positiveName;
    private String negativeName;
    private OnDialogListener listener;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;


    /**
     * This constructor uses the default theme and leaves content null, so the content view shows
     * empty text.
     */
    public CommonDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommonDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    /**
     * Call this before the first show. The label is read only once, in initView during onCreate,
     * so later calls change nothing on screen.
     */
    public CommonDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);

        // Outside touches no longer close the dialog, but the back key can still cancel it, and
        // that path never reaches the listener.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);
        // A null or empty name keeps the label defined in the layout.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
    }


    /**
     * 对话框事件监听接口
     */
    public interface OnDialogListener {
        /**
         * @param dialog   对话框
         * @param isCancel true:取消，false:其他操作
         */
        void onClick(Dialog dialog, boolean isCancel);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelTxt) {
            if (listener != null) {
                listener.onClick(this, true);
            }
            // The listener runs before dismiss, so it still sees the dialog as showing.
            dismiss();
        } else if (v == submitTxt) {
            if (listener != null) {
                listener.onClick(this, false);
            }

        }
    }

    public OnDialogListener getListener() {
        return listener;
    }

    /**
     * With a null listener, cancel still dismisses the dialog and submit does nothing.
     */
    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }


}
