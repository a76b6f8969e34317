/*
 * Shows a fixed-width dialog with text for the user to copy. The copy button hands that text to
 * the share route picked by the channel string. Instances are made only through showDialog, which
 * builds one and shows it at once. Back presses and outside touches are ignored, so only the close
 * button dismisses the dialog.
 */
package com.prilavik.partner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.library_common.f.DensityUtil;
import com.prilavik.partner.R;
import com.prilavik.partner.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareCopyDialog extends Dialog {
    /**
     * share compares the channel against these two values with equals; with any other value the
     * copy button does nothing.
     */
    public static String WECHAT_TAG = "去微信粘贴";
    public static String QQ_TAG = "去QQ粘贴";

    private Context context;
    private TextView contentView;
    private TextView copyButton;
    private ImageView closeButton;
    private String channel;
    private String content;

    /**
     * For the WEIXIN route the context must be an Activity, since share casts it.
     */
    public static void showDialog(Context context, String content, String channel) {
        new ShareCopyDialog(context, content, channel).show();
    }

    private ShareCopyDialog(@NonNull Context context, String content, String channel) {
        super(context, R.style.DialogCommon);
        this.context = context;
        this.content = content;
        this.channel = channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_copy, null);

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Back presses are ignored as well as outside touches, leaving the close button as the
        // only way out.
        setCancelable(false);
        Window dialogWindow = getWindow();
        assert dialogWindow != null;

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is converted from 270 dp to pixels for the current screen density.
        lp.width = DensityUtil.dp2px(context, 270.0F);
        dialogWindow.setAttributes(lp);
        contentView = rootView.findViewById(R.id.tv_dialog_share_copy_content);
        contentView.setText(content);
        closeButton = rootView.findViewById(R.id.tv_dialog_share_copy_close);
        copyButton = rootView.findViewById(R.id.tv_dialog_share_copy_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                share();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Neither route dismisses the dialog.
     */
    private void share() {

        if (channel.equals(WECHAT_TAG)) {
            // Shares the text through the Umeng share action on the WEIXIN platform. Only a
            // successful result is handled, with a toast and by finishing the hosting activity;
            // start, error and cancel do nothing.
            new ShareAction((Activity)context).withText(content).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShortToast(context, "分享成功");
                            ((Activity)context).finish();
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).share();
        } else if(channel.equals(QQ_TAG)){
            // Sends the content as plain text with ACTION_SEND, limited to the single package
            // named in the intent.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.tencent.mobileqq");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(intent);
        }

    }
}
