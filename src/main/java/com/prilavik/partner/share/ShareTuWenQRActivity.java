/*
 * Renders a share card for the product in the "bean" extra, saves it as a PNG, and closes itself
 * without waiting for user input. bindData fills the text, draws a first QR code on the UI thread,
 * and starts loads for the product image and the user's avatar. Each load callback, on success or
 * failure, tags its view "loaddone" and calls tryGenerateQR. Once both views are tagged, a worker
 * rewrites the QR file and posts back through the handler field. That posted runnable sets the QR
 * view, snapshots the layout to storage, dismisses the loading dialog and finishes the activity.
 */
package com.prilavik.partner.share;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.prilavik.android.framework.StaticInfo;
import com.prilavik.partner.executor.ExecutorManager;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.android.framework.image.listener.ImageBitmapListener;
import com.prilavik.android.framework.model.UserModel;
import com.prilavik.partner.util.QrCodeGenerator;
import com.prilavik.android.framework.util.DisplayUtil;
import com.prilavik.partner.util.AppStorage;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.view.LoadingDialog;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.bean.ShareDialogBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 分享图文二维码
 */
public class ShareTuWenQRActivity extends BaseActivity {
    /**
     * Read without a presence check; if it is missing, the first use inside bindData throws and
     * the catch there stops the rest of the binding.
     */
    private ShareDialogBean bean;
    private ImageView bannerView;
    private ImageView qrView;
    private CircleImageView avatarView;
    private TextView codeView;
    private TextView nameView;
    private TextView descView;
    private TextView priceView;
    private TextView origPriceView;
    private TextView titleView;
    /**
     * Shown in initViews and dismissed only by the runnable posted from tryGenerateQR.
     */
    private LoadingDialog loadingDialog;

    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_share_tuwenqr);
        // The order matters: bindData needs both the bean and the views found by initViews.
        loadBean();
        initViews();
        bindData();
    }

    private void loadBean() {
        bean = (ShareDialogBean) getIntent().getSerializableExtra("bean");
    }

    protected void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();

        // The layout captured as the saved card picture.
        contentLayout = (LinearLayout) findViewById(R.id.share_dialog_tuwenqr_all);

        bannerView = (ImageView) findViewById(R.id.share_dialog_tuwenqr_img);
        avatarView = (CircleImageView) findViewById(R.id.share_dialog_tuwenqr_icon);
        qrView = (ImageView) findViewById(R.id.share_dialog_tuwenqr_qr);
        codeView = (TextView) findViewById(R.id.share_dialog_tuwenqr_code);
        nameView = (TextView) findViewById(R.id.share_dialog_tuwenqr_name);
        descView = (TextView) findViewById(R.id.share_dialog_tuwenqr_desc);
        priceView = (TextView) findViewById(R.id.share_dialog_tuwenqr_price);
        origPriceView = (TextView) findViewById(R.id.share_dialog_tuwenqr_orgprice);
        titleView = (TextView) findViewById(R.id.share_dialog_tuwenqr_title);
    }

    @SuppressLint("SetTextI18n")
    protected void bindData() {
        try {
            ToastUtils.showShortToast(getActivity(), "开始保存");
            UserModel user = StaticInfo.getLoginUser();
            
   
                // This first QR code is written and decoded on the UI thread so the card shows a
                // code at once; tryGenerateQR rewrites the same file before the snapshot.
                int pxSize = DisplayUtil.dipToPX(this, 90.0F);
                String qrPath = getExternalCacheDir().toString() + File.separator + "qr_code_" + StaticInfo.getLoginUser().getUserId() + ".jpg";
                boolean created = QrCodeGenerator.getInstance(this).saveQrCode(bean.shareUrl, pxSize, pxSize, null, qrPath);

                if (created) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    options.inInputShareable = true;

                    qrView.setImageBitmap(BitmapFactory.decodeFile(qrPath, options));
                }
            
            // The invite code is prefixed with a fixed label and a space.
            codeView.setText("蓝鲸店主 " + StaticInfo.getLoginUser().getInviteCode());
            nameView.setText(user.getNick());

            // An empty or null password becomes "", because String.replace below throws on a null
            // replacement.
            if (TextUtils.isEmpty(bean.deal_tpwd))
                bean.deal_tpwd = "";
            // The fallback text ends with the placeholder, so the replacement below swaps it for
            // the password, or removes it when the password is empty.
            if (TextUtils.isEmpty(bean.content))
                bean.content = bean.title + "\n｛分享渠道后自动生成链接与口令｝";
            // %tpwd% takes priority; if both markers are present, only %tpwd% is replaced and the
            // placeholder stays in the text.
            String content;
            // Plain text replacement, so a "$" or "\" in the password is inserted as it is.
            if (bean.content.contains("%tpwd%"))
                content = bean.content.replace("%tpwd%", bean.deal_tpwd);
            else if (bean.content.contains("｛分享渠道后自动生成链接与口令｝"))
                content = bean.content.replace("｛分享渠道后自动生成链接与口令｝", bean.deal_tpwd);
            else
                content = bean.content;
            String desc;
            // 去掉【及其后面的内容
            if (content.contains("【")) {
                // For example, "Nice shoes abc【buy now】" becomes "Nice shoes abc"; a text starting
                // with 【 gives an empty description.
                desc = content.substring(0, content.indexOf("【"));
            }else{
                desc=content;
            }
            descView.setText(desc);

            priceView.setText("¥" + bean.use_quan_price);
            // The original-price line is set only when zk_final_price is non-empty; otherwise the
            // view keeps its layout text.
            if (!TextUtils.isEmpty(bean.zk_final_price))
                origPriceView.setText("在售价： ¥" + bean.zk_final_price);

            titleView.setText(bean.title);

            // A null or empty imgUrl throws here, and the catch below skips both image loads, so
            // tryGenerateQR is never called.
            ImageUtil.getInstance().loadListener(this, bean.imgUrl.get(0), new ImageBitmapListener() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    setBitmap((Bitmap) resource, glideAnimation);
                }

                public void setBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bannerView.setImageBitmap(resource);
                    // This literal must be the same one tryGenerateQR compares against, because
                    // that check uses reference equality.
                    bannerView.setTag("loaddone");
                    tryGenerateQR();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A picture that fails counts as done too, so the card is still saved and the
                    // screen closes.
                    bannerView.setTag("loaddone");
                    tryGenerateQR();
                }
            });

            // ImageUtil reports nothing for a user without an avatar, so that picture is done.
            if (TextUtils.isEmpty(user.getAvatarUrl()))
                avatarView.setTag("loaddone");
            // The load starts even for an empty avatar URL; the tag set just above already counts
            // that image as done.
            ImageUtil.getInstance().loadListener(this, user.getAvatarUrl(), new ImageBitmapListener() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    setBitmap((Bitmap) resource, glideAnimation);
                }

                public void setBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    avatarView.setImageBitmap(resource);
                    avatarView.setTag("loaddone");
                    tryGenerateQR();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    avatarView.setTag("loaddone");
                    tryGenerateQR();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 商品图和头像都加载完成后生成二维码，保存整张图片并关闭页面
    private void tryGenerateQR() {
        // The checks use == on the interned literal "loaddone", so tags must be set with that
        // literal and not a string built at run time. Whichever of the two callbacks arrives
        // second starts the save.
        if (avatarView.getTag() != null && avatarView.getTag() == "loaddone"
          && bannerView.getTag() != null && bannerView.getTag() == "loaddone") {

            ExecutorManager.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    int pxSize = DisplayUtil.dipToPX(getApplicationContext(), 90.0F);
                    String qrPath = ShareTuWenQRActivity.this.getBaseContext().getExternalCacheDir().toString()
                      + File.separator + "qr_code_" + StaticInfo.getLoginUser().getUserId() + ".jpg";
                    // Same per-user cache path as in bindData, so this write overwrites the
                    // earlier QR image.
                    boolean created = QrCodeGenerator.getInstance(ShareTuWenQRActivity.this.getBaseContext()).saveQrCode(bean.shareUrl, pxSize, pxSize, null, qrPath);

                    // Once the activity is destroyed, handler is null and nothing is posted.
                    Handler uiHandler = handler;
                    if (uiHandler != null) uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // When the QR write fails, nothing is saved, but the dialog is still
                            // dismissed and the activity still finishes.
                            if (created) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                options.inPurgeable = true;
                                options.inInputShareable = true;

                                qrView.setImageBitmap(BitmapFactory.decodeFile(qrPath, options));
                                // The snapshot is taken after the QR image is set, so the saved
                                // card includes it.
                                contentLayout.buildDrawingCache();
                                Bitmap bitmap = contentLayout.getDrawingCache();
                                // The time stamp keeps repeated saves distinct, for example
                                // "lanjing_tuwenqr_42_031514:05:09.png".
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHH:mm:ss");
                                Date date = new Date(System.currentTimeMillis());
                                String time = simpleDateFormat.format(date);
                                AppStorage.saveBitmap(getBaseContext(), bitmap, AppStorage.ROOT_DIR, "lanjing_tuwenqr_" + bean.num_iid + "_" + time + ".png", true);
                            }
                            // The dialog is dismissed before finish so it is not left attached to
                            // a finishing activity.
                            loadingDialog.dismiss();
                            closeActivity();
                        }
                    });
                }
            });

        }
    }

    private void closeActivity() {
        finish();
    }


    /**
     * Created on the main thread, so posts from the worker run on the UI thread; handleMessage
     * adds nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the activity is destroyed before the worker posts, the pending save and finish are
        // dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
