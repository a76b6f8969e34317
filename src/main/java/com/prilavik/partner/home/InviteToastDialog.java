/*
 * Dialog on BaseDialog that shows an invite title and countdown text from an InviteToastBean. It
 * has a close button and an invite image that routes to the bean's url. initViews finds the four
 * views, and initListeners uses them to set texts and click handlers, so initListeners must run
 * after initViews.
 */
package com.prilavik.partner.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.library_common.bean.InviteToastBean;
import com.prilavik.partner.BaseDialog;
import com.prilavik.partner.R;
import com.prilavik.partner.scheme.ActivityFinder;
import com.prilavik.partner.scheme.UrlRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class InviteToastDialog extends BaseDialog {
    private ImageView inviteButton;
    private TextView titleView;
    private TextView countdownView;
    private ImageView closeButton;

    private InviteToastBean toastBean;

    public InviteToastDialog(@NonNull Context context, InviteToastBean toastBean) {
        super(context, R.style.DialogCommon);
        // The bean and its results are read in initListeners and on invite click, so they must be
        // non-null by then.
        this.toastBean = toastBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invitetoast;
    }

    @Override
    protected void initViews() {
        inviteButton = (ImageView) findViewById(R.id.btn_invite_dialog);
        titleView = (TextView) findViewById(R.id.title_invite_dialog);
        countdownView = (TextView) findViewById(R.id.countdown_info_invite_dialog);
        closeButton = (ImageView) findViewById(R.id.close_invite_dialog);
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Close only dismisses the dialog; nothing is reported back.
                InviteToastDialog.this.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Texts are filled here together with the listeners, from the bean given at construction.
        titleView.setText(toastBean.getResults().getTitle());
        countdownView.setText(toastBean.getResults().getCountdown_info());

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The route starts from the Activity that ActivityFinder returns for the dialog's
                // context, and the dialog stays open.
                UrlRouter.start(ActivityFinder.findActivity(getContext()),toastBean.getResults().getUrl());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
