/*
 * Builds a share dialog around a ShareBeanV2 given by the caller. When it opens it shows a loading
 * state and posts the deal's share_config to share_info with its type; the returned share message
 * fills the text view and feeds every share button. Picture tiles are added from the deal's
 * pictures into a FlowLayout and toggled on tap, and onClick collects the checked bitmaps for
 * WeChat moments, WeChat, QQ or Weibo. The poster and QR buttons instead pack deal and message
 * fields into a ShareDialogBean and start one of two QR activities, while a failed request toasts
 * and closes the dialog.
 */
package com.prilavik.partner.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.builder.PostBuilder;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.android.framework.http.util.GsonUtil;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.partner.BaseDialog;
import com.prilavik.partner.R;
import com.prilavik.partner.bean.CheckBitmap;
import com.prilavik.partner.bean.ShareBeanV2;
import com.prilavik.partner.bean.ShareDialogBean;
import com.prilavik.partner.dialog.ShareCopyDialog;
import com.prilavik.partner.util.ClipboardUtil;
import com.prilavik.partner.util.ShareUtils;
import com.prilavik.partner.util.ToastUtils;
import com.prilavik.partner.view.CheckImageView;
import com.prilavik.partner.view.FlowLayout;
import com.prilavik.partner.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Share sheet for a deal or material: it asks share_info for the share text, shows the deal's
 * pictures as checkable tiles (the first checked) and sends the text with the checked pictures to
 * a channel, or opens one of the two QR screens.
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {
    // share_info / shareconfig types
    public static final String momentsType = "moments";
    public static final String materialType = "material";
    public static final String qrCodeType = "qrcode";

    /**
     * The constructor casts the context, so show must be given an Activity context or it throws
     * ClassCastException.
     */
    private final Activity activity;
    private final ShareBeanV2 shareBean;
    /**
     * Filled by addImagesToContainer with one entry per picture tile; the tile position from the
     * click callback indexes this list.
     */
    private final List<CheckBitmap> bitmaps = new ArrayList<>();
    /**
     * Null until share_info answers; while it is null onClick ignores every button except close.
     */
    private ShareBeanV2.ShareMessageBean message;
    private TextView contentView;

    /**
     * The constructor is private, so this is the only way to open the dialog.
     */
    public static void show(Context context, ShareBeanV2 shareBean) {
        new ShareDialog(context, shareBean).show();
    }

    private ShareDialog(Context context, ShareBeanV2 shareBean) {
        super(context, R.style.DialogCommon);
        this.activity = (Activity) context;
        this.shareBean = shareBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initViews() {
        contentView = (TextView) findViewById(R.id.share_dialog_content);
        for (int id : new int[]{R.id.share_dialog_close, R.id.share_dialog_moments, R.id.share_dialog_wechat,
                R.id.share_dialog_qq, R.id.share_dialog_weibo, R.id.share_dialog_poster, R.id.share_dialog_qrcode}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initListeners() {
        ShareUtil.INSTANCE.addImagesToContainer((FlowLayout) findViewById(R.id.share_dialog_images), shareBean.results.deal.deal_pics, bitmaps,
                new CheckImageView.ICheckImageViewClickCallback() {
                    @Override
                    public void onItemClick(int position) {
                        // The checked state lives in the tile views; getCheckedBitmapList reads it
                        // back at share time.
                        CheckImageView tile = bitmaps.get(position).checkBoxImg;
                        if (tile.isChecked()) {
                            tile.hideCheck();
                        } else {
                            tile.showCheck();
                        }
                    }
                }, true);
    }

    @Override
    protected void onCreateData() {
        showLoading();
        // The type goes as a parameter and the share_config bean, serialized by GsonUtil, as the
        // JSON body; both come from the bean the dialog was built with.
        PostBuilder builder = HttpProxy.getInstance(getContext()).post().url(ApiConst.Companion.getSHARE_INFO()).addParam("type", shareBean.results.type);
        builder.jsonParams(GsonUtil.beanToJson(shareBean.results.share_config));
        builder.enqueue(new GsonResponseHandler<ShareBeanV2>() {
            @Override
            public void onSuccess(int statusCode, ShareBeanV2 response) {
                hideLoading();
                // The content shown here is the same text later copied and sent to each channel.
                message = response.results.share_message;
                contentView.setText(message.content);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideLoading();
                // The toast shows a fixed failure prefix followed by the server's error text, and
                // the dialog closes since no share can work without the message.
                ToastUtils.showShortToast(activity, "数据获取失败" + error_msg);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_dialog_close) {
            dismiss();
            return;
        }
        // Before share_info answers, taps on share buttons do nothing.
        if (message == null) return;
        List<Bitmap> checked = ShareUtil.INSTANCE.getCheckedBitmapList(bitmaps);
        ArrayList<Uri> uris = new ArrayList<>();
        switch (v.getId()) {
            case R.id.share_dialog_moments:
                // Moments, WeChat and QQ all copy the text to the clipboard first; Weibo does not.
                ClipboardUtil.copyToClipboard(activity, message.content);
                ShareUtil.INSTANCE.shareToWXCircle(activity, new LoadingDialog(activity), checked, message.content);
                break;
            case R.id.share_dialog_wechat:
            case R.id.share_dialog_qq:
                ClipboardUtil.copyToClipboard(activity, message.content);
                boolean wechat = v.getId() == R.id.share_dialog_wechat;
                // With no picture checked, WeChat and QQ open ShareCopyDialog with the text and
                // the channel's tag instead of sending pictures.
                if (checked.isEmpty()) {
                    ShareCopyDialog.showDialog(activity, message.content, wechat ? ShareCopyDialog.WECHAT_TAG : ShareCopyDialog.QQ_TAG);
                    break;
                }
                // Each checked bitmap is inserted to get a Uri, in the order getCheckedBitmapList
                // returns them.
                for (Bitmap bitmap : checked) uris.add(ShareUtils.insertBitmapUri(activity, bitmap));
                if (wechat) {
                    ShareUtils.shareToWeChat(activity, uris, message.content);
                } else {
                    ShareUtils.shareToQQ(activity, uris, message.content);
                }
                break;
            case R.id.share_dialog_weibo:
                // Weibo goes ahead with no picture checked too, sending an empty Uri list with the
                // text.
                for (Bitmap bitmap : checked) uris.add(ShareUtils.insertBitmapUri(activity, bitmap));
                ShareUtils.shareToWeibo(activity, uris, message.content);
                break;
            // Reached by the poster and QR code buttons, the only other views that use this
            // listener.
            default:
                ShareBeanV2.DealBean deal = shareBean.results.deal;
                ShareDialogBean info = new ShareDialogBean();
                info.title = deal.deal_title;
                info.use_quan_price = deal.deal_use_quan_price;
                info.zk_final_price = deal.deal_zk_final_price;
                info.imgUrl = deal.deal_pics;
                info.num_iid = deal.deal_num_iid;
                // The share url, tpwd and content come from the share_info reply, while the other
                // fields come from the deal the dialog was opened with.
                info.shareUrl = message.share_url;
                info.deal_tpwd = message.tpwd;
                info.content = message.content;
                // The poster button opens ShareTuWenQRActivity and the QR code button opens
                // ShareDetailQRActivity, both with the packed bean under "bean".
                activity.startActivity(new Intent(activity, v.getId() == R.id.share_dialog_poster
                        ? ShareTuWenQRActivity.class : ShareDetailQRActivity.class).putExtra("bean", info));
        }
    }
}
