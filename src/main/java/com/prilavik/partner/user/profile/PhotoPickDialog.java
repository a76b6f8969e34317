/*
 * Builds a bottom-anchored dialog in code with three stacked rows: camera, gallery and cancel. A
 * tap on any row goes to the shared onClick, which reads the row's index from its tag, calls the
 * matching PickListener callback and then dismisses the dialog. The cancel row fires neither
 * callback and only dismisses.
 */
package com.prilavik.partner.user.profile;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.util.AppUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 底部弹出的拍照/相册选择对话框
 */
@NBSInstrumented
public class PhotoPickDialog extends Dialog implements View.OnClickListener {
    private PickListener listener;

    /**
     * Uses the DialogBottom style, lets a touch outside cancel the dialog and builds the content
     * view before the listener is stored, since the listener is only read later when a row is
     * tapped.
     */
    public PhotoPickDialog(@NonNull Context context, PickListener listener) {
        super(context, R.style.DialogBottom);
        setCanceledOnTouchOutside(true);
        setContentView(buildContentView());
        this.listener = listener;
    }

    /**
     * Each row's tag is this prefix plus its position, for example "tag_1" for gallery, which
     * onClick splits apart again.
     */
    private static final String TAG_PREFIX = "tag_";

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        if(v.getTag() == null)
        {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        String tag = (String) v.getTag();
        // Splitting "tag_2" on the underscore gives ["tag", "2"], so the second part is the row
        // index.
        String[] parts = tag.split("_");
        int index = Integer.parseInt(parts[1]);
        if(index == 0) {
            listener.onCamera();
        }
        // Index 2, the cancel row, matches neither check and falls through to dismiss.
        if(index == 1) {
            listener.onGallery();
        }
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void show() {
        // Changes the window's layout parameters before super.show() so the dialog is full width,
        // only as tall as its rows, and sits at the bottom of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        super.show();
    }

    private LinearLayout buildContentView() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(0xFFF4F4F8);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The order of these strings sets each row's index: 0 camera, 1 gallery, 2 cancel.
        int[] texts = new int[] {R.string.camera, R.string.gallery, R.string.cancel};
        for(int i = 0; i < texts.length; ++i) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils2.dpToPx(context, 45));
            // The first row has no top margin. The second is offset by one raw pixel, so a
            // hairline of the layout's background shows as a divider. The cancel row is pushed
            // 10dp lower to set it apart.
            params.topMargin = i == 0 ? 0 : i == 1 ? 1 : AppUtils2.dpToPx(context, 10);
            TextView item = AppUtils2.createTextViewFromRes(context, texts[i], 0xFF4A4A4A, 17.0F);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(this);
            item.setTag(TAG_PREFIX + i);
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's selectable background so each row shows touch feedback.
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            item.setBackgroundResource(typedValue.resourceId);
            layout.addView(item, params);
        }
        return layout;
    }

    public interface PickListener {
        void onCamera();
        void onGallery();
    }
}
