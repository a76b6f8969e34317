/*
 * Shows a dialog with no title whose only content is a ProgressBar. A touch outside it does not
 * dismiss it.
 */
package com.prilavik.partner.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while a long step runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
