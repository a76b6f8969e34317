/*
 * Shows a share card for a product passed in the "bean" intent extra: title, price, the first
 * product image and a QR code for the share link. When the product image arrives, it is shown and
 * a worker thread writes the QR code for bean.shareUrl to a per-user file in the external cache.
 * The worker then posts back through the handler field to decode that file into the QR view and
 * enable the save button. Saving snapshots the card layout into a PNG through AppStorage.
 * onDestroy clears and nulls the handler so late worker results are dropped.
 */
package com.prilavik.partner.share;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.prilavik.android.framework.StaticInfo;
import com.prilavik.partner.executor.ExecutorManager;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.android.framework.image.listener.ImageBitmapListener;
import com.prilavik.partner.util.QrCodeGenerator;
import com.prilavik.android.framework.util.DisplayUtil;
import com.prilavik.partner.util.AppStorage;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.R;
import com.prilavik.partner.base.BaseActivity;
import com.prilavik.partner.bean.ShareDialogBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareDetailQRActivity extends BaseActivity {
    private TextView titleView;
    private TextView priceView;
    private ImageView imageView;
    private ImageView qrCodeView;
    private TextView saveView;
    /**
     * Stays null when the intent has no "bean" extra; bindData then leaves every view unfilled and
     * the save button never gets a listener.
     */
    private ShareDialogBean bean;

    /**
     * The layout whose drawing cache becomes the saved picture, so the file holds whatever the
     * card shows at the moment of the tap.
     */
    private LinearLayout saveArea;
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detailqr);
        if (getIntent().hasExtra("bean")) {
            bean = (ShareDialogBean) getIntent().getSerializableExtra("bean");
        }
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.detail_img_title);
        priceView = (TextView) findViewById(R.id.detail_img_price);
        imageView = (ImageView) findViewById(R.id.detail_img_img);
        qrCodeView = (ImageView) findViewById(R.id.detail_img_qrcode);
        saveView = (TextView) findViewById(R.id.detail_img_save);
        saveArea = (LinearLayout) findViewById(R.id.detail_img_all);
        // The product image is made square at the screen-width value less 60dp in pixels; for
        // example, a width of 1080 with 60dp equal to 180 px gives a 900 x 900 image.
        imageView.getLayoutParams().height = DisplayUtil.WIDTH - DisplayUtil.dp2Px(this, 60.0F);
        imageView.getLayoutParams().width = DisplayUtil.WIDTH - DisplayUtil.dp2Px(this, 60.0F);
        findViewById(R.id.detail_img_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareDetailQRActivity.this.finish();
            }
        });
        bindData();
    }

    @SuppressLint("SetTextI18n")
    private void bindData() {
        if (bean != null) {
            titleView.setText(bean.title);
            priceView.setText("¥ " + bean.use_quan_price);
            // Only the first URL is used; with no URLs, neither the product image nor the QR code
            // is loaded and save stays disabled.
            if (bean.imgUrl != null && bean.imgUrl.size() > 0) {

                ImageUtil.getInstance().loadListener(getActivity(), bean.imgUrl.get(0), new ImageBitmapListener() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        setBitmap((Bitmap) resource, glideAnimation);
                    }

                    // This helper is not part of the listener interface; onResourceReady casts the
                    // resource to Bitmap and passes it on.
                    public void setBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                        // QR encoding and the file write run on the executor rather than the UI
                        // thread that delivered the image.
                        ExecutorManager.getInstance().execute(new Runnable() {

                            @Override
                            public void run() {
                                // The QR side is 90dp converted to pixels, for example 270 px at a
                                // density of 3, used for both width and height.
                                int pxSize = DisplayUtil.dipToPX(getApplicationContext(), 90.0F);
                                // The same file name is reused for a given user, so each run
                                // overwrites the previous QR image.
                                String qrPath = ShareDetailQRActivity.this.getBaseContext().getExternalCacheDir()
                                        .toString()
                                        + File.separator + "qr_code_" + StaticInfo.getLoginUser().getUserId() + ".jpg";
                                boolean created = QrCodeGenerator.getInstance(ShareDetailQRActivity.this.getBaseContext()).saveQrCode(bean.shareUrl, pxSize,
                                        pxSize, null, qrPath);

                                // Decoding and setImageBitmap must run on the UI thread; once the
                                // activity is destroyed, handler is null and nothing is posted.
                                Handler uiHandler = handler;
                                if (uiHandler != null) uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (created) {
                                            // RGB_565 stores two bytes per pixel and has no alpha,
                                            // which a black-and-white QR image does not need.
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                                            options.inPurgeable = true;
                                            options.inInputShareable = true;

                                            qrCodeView.setImageBitmap(BitmapFactory.decodeFile(qrPath, options));
                                            // The save listener is attached only after the QR
                                            // image is shown, so a tap on save before that does
                                            // nothing.
                                            saveView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    saveImage();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    }


                    // A failed product image also ends the flow: no QR code is generated and save
                    // is never enabled.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    }
                });
            }
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so runnables posted from the worker run on the UI thread; handleMessage adds nothing
     * of its own.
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
        // Pending posts are removed first, and the null value is what the worker checks before
        // posting.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }


    /**
     * 保存图片
     */
    private void saveImage() {
        ToastUtils.showShortToast(this, "开始保存");
        // Builds the drawing cache of saveArea so that getDrawingCache on the next line returns a
        // bitmap of the card.
        saveArea.buildDrawingCache();
        Bitmap bitmap = saveArea.getDrawingCache();
        // Timestamp in the file name keeps repeated saves of the same item from sharing a name,
        // e.g. "lanjing_detailqr_42_031514:05:09.png".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMddHH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = simpleDateFormat.format(date);
        // The file name combines the product's num_iid with the time, and the file is written
        // under AppStorage.ROOT_DIR.
        AppStorage.saveBitmap(this, bitmap, AppStorage.ROOT_DIR, "lanjing_detailqr_" + bean.num_iid + "_" + time + ".png", true);

    }
}
