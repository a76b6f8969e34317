/*
 * Shows a promo dialog whose picture comes from `tipSwitch.pic_url`, with a share button, a close
 * button and a "don't show again" checkbox. Tapping the picture routes to `tipSwitch.url`, and
 * tapping share calls the callback's `onSuccess` and then closes the dialog. Every dismissal with
 * the checkbox ticked appends that url to a JSON list kept in shared preferences. The static
 * `isDontShowUrl` reads the same list back, so callers can check a url before showing the dialog.
 * `initListeners` uses view fields assigned in `initViews`, so `initViews` has to run first.
 */
package com.prilavik.partner.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.prilavik.library_common.b.Dispatcher;
import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.BaseApplication;
import com.prilavik.partner.BaseDialog;
import com.prilavik.partner.R;
import com.prilavik.partner.bean.DetailBuyDialogBean;
import com.prilavik.partner.bean.ZhuanTipSwitchBean;
import com.prilavik.android.framework.http.util.GsonUtil;
import com.prilavik.android.framework.image.ImageUtil;
import com.prilavik.android.framework.image.listener.ImageBitmapListener;
import com.prilavik.partner.scheme.UrlRouter;

import java.util.ArrayList;

public class DetailBuyDialog extends BaseDialog implements View.OnClickListener {
    private CheckBox dontShowCheckBox;
    private ImageView image;
    private TextView shareView;
    /**
     * Supplies both the picture to load and the url that the picture opens and that `dismiss`
     * records.
     */
    private ZhuanTipSwitchBean tipSwitch;
    /**
     * May be null, and then tapping share does nothing at all, not even dismissing the dialog.
     */
    private Dispatcher shareCallback;
    private ImageView closeView;

    public DetailBuyDialog(@NonNull Context context, ZhuanTipSwitchBean tipSwitch, Dispatcher
            shareCallback) {
        super(context);
        this.tipSwitch = tipSwitch;
        this.shareCallback = shareCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_detailbuy;
    }

    @Override
    protected void initViews() {
        image = (ImageView) findViewById(R.id.dialog_detailbuy_img);
        dontShowCheckBox = (CheckBox) findViewById(R.id.dialog_detailbuy_checkbox);
        shareView = (TextView) findViewById(R.id.dialog_detailbuy_share);
        closeView = (ImageView) findViewById(R.id.dialog_detailbuy_dismiss);
        // `onClick` has no case for the checkbox id, so a click only toggles it; its state is read
        // later, in `dismiss`.
        dontShowCheckBox.setOnClickListener(this);
        shareView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // The bitmap arrives asynchronously, so the image view stays empty and unsized until
        // `onResourceReady` runs.
        ImageUtil.getInstance().loadListener(getContext(), tipSwitch.pic_url, new ImageBitmapListener<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> animation) {
                        image.setImageBitmap(result);
                        try {
                            // Keep the image's aspect ratio at the view's width
                            int realHeight = result.getHeight();
                            int realWidth = result.getWidth();
                            // Multiplication happens before the integer division, e.g. a width of
                            // 600 with a 400x300 bitmap gives 600*300/400 = 450. A bitmap of width
                            // 0 throws `ArithmeticException`, which the catch below swallows.
                            image.getLayoutParams().height = image.getLayoutParams().width *
                                    realHeight / realWidth;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        image.setTag(tipSwitch.url);
        // The click listener is attached only for a non-empty url, so with no url the picture does
        // not react to taps.
        if (!TextUtils.isEmpty(tipSwitch.url)) {
            image.setTag(tipSwitch.url);
            image.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_detailbuy_img:
                // Re-checks the tag because `onClick` reads the url only from the view's tag, not
                // from `tipSwitch`.
                if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())) {
                    UrlRouter.start(getContext(), v.getTag().toString());
                }
                break;
            case R.id.dialog_detailbuy_dismiss:
                dismiss();
                break;

            case R.id.dialog_detailbuy_share:
                if (shareCallback != null) {
                    shareCallback.onSuccess();
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Every way of closing goes through here, including the close button, the share button and
        // any outside call, so the checkbox is honoured no matter how the dialog ends.
        if (dontShowCheckBox.isChecked()) {
            addDontShowUrl(tipSwitch.url);
        }
        super.dismiss();
    }

    private interface DetailBuyKeys {
        /**
         * Single preference key under which the whole JSON list of suppressed urls is stored.
         */
        String KEY = "detail_buy_dialog_dont_att";
    }

    /**
     * Read-modify-write of the stored list: parse the JSON, create the bean or list if absent,
     * append, and write it back with `putStringAsync`. Duplicates are not checked, so the same url
     * can be appended more than once. Any exception is printed and swallowed, which leaves the url
     * unrecorded.
     */
    public static void addDontShowUrl(String url) {
        try {

            DetailBuyDialogBean bean = GsonUtil.jsonToBean(SharePrefManager.getMainInstance
                            (BaseApplication.instance).getString(DetailBuyKeys.KEY, ""),
                    DetailBuyDialogBean
                            .class);
            if (bean == null)
                bean = new DetailBuyDialogBean();
            if (bean.urls == null)
                bean.urls = new ArrayList();
            bean.urls.add(url);
            String data = GsonUtil.beanToJson(bean);
            SharePrefManager.getMainInstance(BaseApplication.instance).putStringAsync
                    (DetailBuyKeys.KEY, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan of the stored list that returns true on the first equal entry. Any failure,
     * including a null `url` meeting a non-empty list (which throws `NullPointerException` at
     * `url.equals`), ends in false.
     */
    public static boolean isDontShowUrl(String url) {
        try {
            DetailBuyDialogBean bean = GsonUtil.jsonToBean(SharePrefManager.getMainInstance
                            (BaseApplication.instance).getString(DetailBuyKeys.KEY, ""),
                    DetailBuyDialogBean
                            .class);
            if (bean == null) {
                return false;
            } else if (bean.urls == null || bean.urls.size() == 0) {
                return false;
            } else {
                for (int i = 0; i < bean.urls.size(); i++) {
                    if (url.equals(bean.urls.get(i)))
                        return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
