/*
 * Shows a full-screen dialog with a square image loaded from a URL, and a close button that
 * dismisses it. The image's side is the screen width less 122dp, written to its layout params
 * before the load starts.
 */
package com.prilavik.partner.order;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilavik.partner.R;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.partner.util.AppUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class QrCodeDialog extends Dialog implements View.OnClickListener {


    public QrCodeDialog(@NonNull Context context, String imgUrl) {
        super(context, R.style.DialogCommon);
        setContentView(R.layout.dialog_show_qrcode);
        // The close button is the only view wired to onClick, so every click that reaches the
        // listener dismisses the dialog.
        findViewById(R.id.btn_close).setOnClickListener(this);
        // For example, on a screen 1080px wide where 122dp comes to 366px, the image is 714px
        // square.
        int imageSize = context.getResources().getDisplayMetrics().widthPixels - AppUtils2.dpToPx(context, 122);
        ImageView imageView = (ImageView) findViewById(R.id.image_view);
        // This cast requires the image view's parent in dialog_show_qrcode to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = imageSize;
        lp.height = imageSize;
        ImageUtil.getInstance().load(imageView, imgUrl);

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void show() {
        // These window attributes are set to fill the screen on every call, just before super.show
        // adds or shows the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        super.show();
    }
}
