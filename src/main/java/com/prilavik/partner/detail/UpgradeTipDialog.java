/*
 * Tip dialog that shows either an image loaded from `upgradeTipBean` or an HTML text built from
 * `tip`, with a loading view on screen until that content is ready. Whichever one is shown is
 * revealed with the same 800 ms flip, scale and fade animation. Two separate buttons both just
 * dismiss the dialog. When both beans are null, only the loading view ever shows.
 */
package com.prilavik.partner.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.prilavik.partner.BaseDialog;
import com.prilavik.partner.R;
import com.prilavik.partner.bean.Detail;
import com.prilavik.partner.bean.Tip;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.android.framework.image.listener.ImageBitmapListener;

public class UpgradeTipDialog extends BaseDialog implements View.OnClickListener {
    /**
     * When non-null this takes precedence, and `tip` is then ignored entirely.
     */
    private Detail.ResultsBean.UserUpgradeTipBean upgradeTipBean;
    private ImageView tipImage;
    private LinearLayout loadingView;
    private RelativeLayout imageContainer;
    private TextView tipText;
    private LinearLayout container;
    private Tip tip;

    public UpgradeTipDialog(@NonNull Context context, Detail.ResultsBean.UserUpgradeTipBean upgradeTipBean, Tip tip) {
        super(context);
        this.upgradeTipBean = upgradeTipBean;
        this.tip = tip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_detailretate3d;
    }

    @Override
    protected void initViews() {
        loadingView = (LinearLayout) findViewById(R.id.detail_userinfotip_dialog_loading);
        // Visible from the start; hidden once the image arrives or as soon as the text branch
        // runs.
        loadingView.setVisibility(View.VISIBLE);
        tipImage = (ImageView) findViewById(R.id.detail_userinfotip_dialog_img);
        imageContainer = (RelativeLayout) findViewById(R.id
                .detail_userinfotip_dialog_img_container);
        tipText = (TextView) findViewById(R.id.detail_userinfotip_dialog_tv);
        container = (LinearLayout) findViewById(R.id.detail_userinfotip_dialog_container);
        findViewById(R.id.detail_userinfotip_dialog_dismiss_0).setOnClickListener(this);
        findViewById(R.id.detail_userinfotip_dialog_dismiss_1).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // The image branch leaves the loading view up until the async bitmap callback fires.
        if (upgradeTipBean != null) {
            ImageUtil.getInstance().loadListener(getContext(), upgradeTipBean.getTip_pic_url(), new
                    ImageBitmapListener<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            loadingView.setVisibility(View.GONE);
                            imageContainer.setVisibility(View.VISIBLE);
                            tipImage.setImageBitmap(resource);
                            // The animation starts only after the bitmap is set, so the flip shows
                            // the actual picture.
                            playEntranceAnimation(imageContainer);
                        }
                    });
        } else if (tip != null) {
            loadingView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            // Default text, used when no double-commission price is present.
            String tipHtml = "\u60a8\u5df2\u83b7\u5f97\u9650\u65f6\"\u65b0\u7528\u62370\u5143\u8d2d\u7279\u6743\"";
            // `tip.results.first_order_tip` must be non-null here, or an uncaught
            // `NullPointerException` ends `initListeners`.
            if (!TextUtils.isEmpty(tip.results.first_order_tip.double_zhuan_price)) {
                // The price is concatenated into a coloured font span; the `<br>` and font tags
                // are rendered by `Html.fromHtml`.
                tipHtml = "\u9996\u5355\u6210\u4ea4\u6b64\u5546\u54c1<br>\u53ef\u83b7\u53cc\u500d\u4f63\u91d1\u5956\u52b1<font color=\"#F85B58\">" + tip.results.first_order_tip
                        .double_zhuan_price + "</font>\u5143";
            }
            tipText.setText(Html.fromHtml(tipHtml));
            playEntranceAnimation(container);
        }
    }

    // Flips, scales and fades the view in over 800 ms
    private void playEntranceAnimation(View v) {
        // `rotationY` from -180 to 0 turns the view from its back to its face while it grows from
        // half size and fades in; all four animators share the 800 ms duration and start together.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(v, "rotationY", -180f, 0f);
        rotationAnim.setDuration(800);
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(v, "scaleX", 0.5f, 1);
        scaleAnimX.setDuration(800);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(v, "scaleY", 0.5f, 1);
        scaleAnimY.setDuration(800);
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(v, "alpha", 0f, 1);
        fadeAnim.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotationAnim, scaleAnimX, scaleAnimY, fadeAnim);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // Both dismiss ids fall through to one branch; any other clicked id is ignored.
        switch (v.getId()) {
            case R.id.detail_userinfotip_dialog_dismiss_0:
            case R.id.detail_userinfotip_dialog_dismiss_1:
                dismiss();
                break;
        }
    }
}
