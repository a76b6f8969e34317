/*
 * Shares images and links. It inserts bitmaps, drawables or rendered views into the system media
 * store to get content URIs, and sends URI lists with a caption to specific third-party share
 * activities by explicit intent. Most insert and share paths first call checkStoragePermission,
 * which on denial requests the storage permissions and returns false, so the caller must try again
 * after the grant. Two network calls fetch share configuration and a short URL and report through
 * a Dispatcher. appendInviteParams adds item and invite query parameters to a link.
 */
package com.prilavik.partner.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.prilavik.library_common.bean.ShareConfigBean;
import com.prilavik.library_common.bean.ShortUrlBean;
import com.prilavik.library_common.b.Dispatcher;
import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.GsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("WrongConstant")
public class ShareUtils {

    /**
     * Returns null without inserting when storage permission is not yet granted; a permission
     * request has then been started.
     */
    public static Uri insertBitmapUri(Activity host, Bitmap bitmap) {
        return checkStoragePermission(host) ? Uri.parse(MediaStore.Images.Media.insertImage(
                host.getContentResolver(), bitmap, null, null)) : null;
    }


    public static Uri insertDrawableUri(Activity host, Drawable drawable) {
        // The cast limits this to BitmapDrawable; any other drawable type throws
        // ClassCastException.
        return checkStoragePermission(host) ? Uri.parse(MediaStore.Images.Media.insertImage(
                host.getContentResolver(), ((BitmapDrawable)drawable).getBitmap(), null, null)) : null;
    }

    public static Uri insertViewUri(Activity host, View view) {
        if (checkStoragePermission(host)) {
            // buildDrawingCache renders the view into its cache bitmap, which getDrawingCache then
            // returns for insertion.
            view.buildDrawingCache();
            return Uri.parse(MediaStore.Images.Media.insertImage(
                    host.getContentResolver(), view.getDrawingCache(), null, null));
        }
        return null;
    }

    public static Bitmap getViewBitmap(View view) {
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Varargs wrapper so callers can pass one or more URIs to the share methods, which take an
     * ArrayList.
     */
    public static ArrayList<Uri> toUriList(Uri ...uriArr) {
        ArrayList<Uri> uriArrList = new ArrayList<>();
        Collections.addAll(uriArrList, uriArr);
        return uriArrList;
    }

    /**
     * Targets one activity by explicit component; if that app is not installed, startActivity
     * throws ActivityNotFoundException.
     */
    public static void shareToWeChat(Activity host, ArrayList<Uri> uriArrList, String caption) {
        if (checkStoragePermission(host)) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrList);
            intent.putExtra("Kdescription", caption);
            host.startActivity(intent);
        }
    }

    public static void shareToWeibo(Activity host, ArrayList<Uri> uriArrList, String caption) {
        if (checkStoragePermission(host)) {
            Intent intent = new Intent();
            // Only the package is fixed, so the system resolves the activity in that app that
            // handles ACTION_SEND_MULTIPLE for images.
            intent.setPackage("com.sina.weibo");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrList);
            intent.putExtra("Kdescription", caption);
            host.startActivity(intent);
        }
    }

    public static void shareToQQ(Activity host, ArrayList<Uri> uriArrList, String caption) {
        if (checkStoragePermission(host)) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrList);
            intent.putExtra("Kdescription", caption);
            host.startActivity(intent);
        }
    }

    /**
     * Unlike the other share methods, this one sends ACTION_SEND with a single stream and skips
     * the permission check. An empty list starts nothing.
     */
    public static void shareToWeChatTimeline(Activity host, ArrayList<Uri> uriArrList, String caption) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // 分享朋友圈只添加第一张图
        if (uriArrList.size() > 0) {
            intent.putExtra(Intent.EXTRA_STREAM, uriArrList.get(0));
            intent.putExtra("Kdescription", caption);
            host.startActivity(intent);
        }
    }

    private static boolean checkStoragePermission(Activity host) {
        boolean can = false;
        // Below Android M (API 23), permissions are granted at install time, so the runtime check
        // is bypassed there.
        if (((ContextCompat.checkSelfPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED))
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            can = true;
        } else {
            // Uses request code 1. The grant arrives later through the host's
            // onRequestPermissionsResult, and this call still returns false.
            ActivityCompat.requestPermissions(host, new String[]
                    {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 1);
        }

        return can;
    }

    /**
     * Sends type and platform as query parameters. A parsed ShareConfigBean goes to
     * dispatcher.onSuccess unchanged, and an error string goes to dispatcher.onFailure.
     */
    public static void requestShareConfig(Context ctx, String type, String source, final Dispatcher dispatcher) {
        HttpProxy.getInstance(ctx).get().url(ApiConst.Companion.getSHARE_CONFIG())
                .addParam("type", type)
                .addParam("platform", source)
                .tag(ctx)
                .enqueue(new GsonResponseHandler<ShareConfigBean>() {
                    @Override
                    public void onSuccess(int statusCode, ShareConfigBean response) {
                        handleConfig(statusCode, response);
                    }

                    // statusCode is not checked, so any response the handler parses counts as
                    // success.
                    public void handleConfig(int statusCode, ShareConfigBean data) {
                        dispatcher.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        dispatcher.onFailure(error);
                    }
                });
    }

    /**
     * Always answers through dispatcher.onSuccess: the short URL on status 200 with meta code 0, the
     * original url on any other result, error or exception.
     */
    public static void requestShortUrl(Context ctx, final String url, final Dispatcher dispatcher) {
        HttpProxy.getInstance(ctx).post().url(ApiConst.Companion.getSHORT_URL())
                .addParam("url", url)
                .enqueue(new GsonResponseHandler<ShortUrlBean>() {
                    @Override
                    public void onSuccess(int statusCode, ShortUrlBean response) {
                        onShortUrl(statusCode, response);
                    }

                    public void onShortUrl(int statusCode, ShortUrlBean data) {
                        try {
                            // If data, meta or results is null, the exception is caught and
                            // control falls through to reporting the original url.
                            if (200 == statusCode && data.meta.code == 0) {
                                dispatcher.onSuccess(data.results.url);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dispatcher.onSuccess(url);
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        dispatcher.onSuccess(url);
                    }
                });
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so a 1000×1000 decode
     * needs about 2 MB instead of 4 MB.
     */
    public static BitmapFactory.Options createBitmapOptions() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return opt;
    }

    /**
     * 追加邀请所需数据
     */
    public static String appendInviteParams(String url, final String text, final String itemId) {
        // Skips appending only when id=, invite_code= and invite_name= all appear somewhere in the
        // url. If any one is missing, all four parameters are appended, so "/p?a=1" with itemId 7
        // becomes "/p?a=1&id=7&invite_code=…&invite_name=…&tpwd=…".
        if (!(url.contains("id=") && url.contains("invite_code=") && url.contains("invite_name="))) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            if (url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            // itemId and the invite code are appended without encoding, so they must already be
            // URL-safe; only the name and the text go through urlEncode.
            builder.append("id").append("=").append(itemId).append("&");
            builder.append("invite_code").append("=").append(UserInfo.INSTANCE.getInviteCode()).append("&");
            builder.append("invite_name").append("=").append(urlEncode(UserInfo.INSTANCE.getInviteName()));
            builder.append("&").append("tpwd").append("=").append(urlEncode(text));
            return builder.toString();
        }
        return url;
    }

    /**
     * Null or empty text gives an empty string. URLEncoder turns spaces into "+", so "a b" becomes
     * "a+b".
     */
    public static String urlEncode(String text) {
        String value;
        try {
            if (TextUtils.isEmpty(text)) {
                value = "";
            } else {
                value = URLEncoder.encode(text, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this fallback to the raw text does not run in
            // practice.
            value = text;
            e.printStackTrace();
        }
        return value;
    }
}
