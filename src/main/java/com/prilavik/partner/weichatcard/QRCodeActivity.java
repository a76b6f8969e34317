/*
 * Shows a generated QR code and the spaced-out invite code for the logged-in partner, and can save
 * a capture of the screen. Partner info comes from the "partnerinfo" extra, or else from a server
 * fetch whose callback calls loadQrCode again. loadQrCode loads the user's avatar with Glide, then
 * builds and writes the QR image file on an ExecutorManager thread. It then posts back through
 * handler to show the decoded file and close the progress dialog. handler is shared by the worker,
 * the Glide callbacks and the UI, and onDestroy nulls it so that late results are dropped.
 */
package com.prilavik.partner.weichatcard;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prilavik.android.framework.StaticInfo;
import com.prilavik.android.framework.bean.PartnerInfo;
import com.prilavik.android.framework.constant.HeMaAPIConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.partner.executor.ExecutorManager;
import com.prilavik.partner.util.QrCodeGenerator;
import com.prilavik.android.framework.util.DisplayUtil;
import com.prilavik.partner.util.AppStorage;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;

import java.io.File;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView qrCodeImage;
    private TextView inviteCodeText;
    private View finishButton;
    private View saveButton;

    /**
     * Stays null until it is read from the intent or fetched; loadQrCode does nothing while it is
     * null.
     */
    private PartnerInfo partnerInfo;
    /**
     * Created lazily by showProgressDialog and reset to null on dismissal, so each load gets a
     * fresh dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        // loadPartnerInfo may set partnerInfo from the extra at once, but loadQrCode, which
        // touches the views, runs only after initViews has bound them.
        loadPartnerInfo();
        initViews();
        loadQrCode();
    }

    private void loadPartnerInfo() {
        try {
            partnerInfo = (PartnerInfo) getIntent().getSerializableExtra("partnerinfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (partnerInfo == null) {
            HttpProxy.getInstance(this).get().url(HeMaAPIConst.PARTNERINFO).tag(this).enqueue(new GsonResponseHandler<PartnerInfo>() {
                @Override
                public void onSuccess(int statusCode, PartnerInfo response) {
                    partnerInfo = response;
                    loadQrCode();
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                    ToastUtils.showShortToast(getActivity(), errorMsg);
                }
            });
        }
    }

    private void initViews() {
        qrCodeImage = (ImageView) findViewById(R.id.weichatcard_qrcode);
        inviteCodeText = (TextView) findViewById(R.id.weichatcard_invtcode);

        finishButton = findViewById(R.id.weichatcard_finish);
        finishButton.setOnClickListener(this);
        saveButton = findViewById(R.id.weichatcard_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending posts are removed and the field is nulled, so worker and Glide callbacks that
        // check handler afterwards skip touching this activity's views.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在生成二维码...");
            progressDialog.setIndeterminate(true);
            // Being cancelable lets the user close the dialog with back while generation
            // continues; dismissProgressDialog still runs when the result arrives.
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void loadQrCode() {
        if (partnerInfo != null) {
            showProgressDialog();
            // The application context ties this request to the app rather than the activity, so
            // results can arrive after onDestroy, which is why the handler checks below exist. The
            // QR code is generated only after the avatar bitmap has loaded.
            Glide.with(getApplicationContext())
                    .load(StaticInfo.getLoginUser().getAvatarUrl())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            showBitmap(resource, glideAnimation);
                        }

                        public void showBitmap(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // QR generation and the file write run off the main thread; the
                            // outcome comes back through handler.
                            ExecutorManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // This is 300 dp in pixels, and the height is set equal to it
                                    // so the code is square.
                                    int qrCodeWidth = DisplayUtil.dipToPX(getApplicationContext(), 300.0F);
                                    int qrCodeHeight = qrCodeWidth;
                                    // The file name carries the user id, e.g. qr_code_42.jpg for
                                    // user 42, and the file sits in the app's external cache
                                    // directory.
                                    final String imagePath = getBaseContext().getExternalCacheDir().toString()
                                            + File.separator + "qr_code_" + StaticInfo.getLoginUser().getUserId() + ".jpg";

                                    final boolean result = QrCodeGenerator.getInstance(getBaseContext())
                                            .saveQrCode(appendInviteParams(partnerInfo.getQrcode_url()),
                                                    qrCodeWidth, qrCodeHeight, bitmap, imagePath);
                                    // the handler is cleared once the activity is destroyed
                                    Handler currentHandler = handler;
                                    if (currentHandler == null) {
                                        return;
                                    }
                                    currentHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On failure nothing new is shown, but the progress
                                            // dialog still closes.
                                            if (result) {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                // RGB_565 uses two bytes per pixel instead of four,
                                                // halving the memory of the decoded image.
                                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                                options.inPurgeable = true;
                                                options.inInputShareable = true;
                                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                                                qrCodeImage.setImageBitmap(bitmap);
                                            }
                                            dismissProgressDialog();
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // The field is read once into a local because onDestroy may null it at
                            // any time; the dismiss is posted so it runs on handler's thread.
                            Handler currentHandler = handler;
                            if (currentHandler == null) {
                                return;
                            }
                            currentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                }
                            });
                        }
                    });

            // Every character of the invite code is followed by a space, e.g. AB12 becomes "A B 1
            // 2 " with a trailing space. This runs as soon as the Glide request starts, not when
            // it finishes.
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < partnerInfo.getInvite_code().length(); i++) {
                sb.append(partnerInfo.getInvite_code().charAt(i)).append(" ");
            }
            inviteCodeText.setText(sb);
        }
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it posts
     * to the main thread's looper; handleMessage adds nothing, because the handler is used only
     * for post.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void saveQrCodeToCard() {
        ToastUtils.showShortToast(this, "开始保存");
        //构建Bitmap
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Crops from the top-left corner to DisplayUtil.WIDTH by DisplayUtil.HEIGHT; if these
        // exceed the size of the captured cache, createBitmap throws.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, DisplayUtil.WIDTH, DisplayUtil.HEIGHT);
        view.destroyDrawingCache();

        //保存图片
        AppStorage.saveBitmap(this, bmp, AppStorage.ROOT_DIR, "WeiChatQRCode.png", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weichatcard_finish:
                finish();
                break;

            case R.id.weichatcard_save:
                // Saves a capture of the whole window, not the generated QR file.
                saveQrCodeToCard();
                break;
        }
    }

    private String appendInviteParams(String url) {
        // String.valueOf turns a null URL into "null" rather than throwing; the parameters are
        // appended with "&", so the URL is assumed to already contain a query.
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        // invite_code is appended as is, while the nick is percent-encoded; e.g. the nick "A B"
        // becomes invite_name=A%20B.
        sb.append("&invite_code=").append(StaticInfo.getLoginUser().getInviteCode());
        sb.append("&invite_name=").append(Uri.encode(StaticInfo.getLoginUserNick()));
        return sb.toString();
    }
}
