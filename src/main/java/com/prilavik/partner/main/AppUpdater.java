/*
 * Checks a server endpoint for a newer app build, shows an update dialog, downloads the APK and
 * hands it to the system installer. checkVersion sends the request. versionCheckHandler compares
 * the reported version with the installed versionCode; when the server's is newer, it stores
 * downloadUrl and forceUpdate and calls showUpdateDialog. The dialog's confirm button calls
 * downloadApk, which enqueues a download with this object as its handler, so onProgress writes
 * progress into the same dialog and onFinish launches the installer. The downloading flag is
 * shared by onButtonClick and the download callbacks so that only one download runs at a time.
 */
package com.prilavik.partner.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.prilavik.library_common.constant.ApiConst;
import com.prilavik.library_common.constant.PreferenceKeys;
import com.prilavik.library_common.f.DateUtil;
import com.prilavik.library_common.f.StringUtils;
import com.prilavik.library_framework.prefs.SharePrefManager;
import com.prilavik.partner.BaseApplication;
import com.prilavik.partner.bean.Update;
import com.prilavik.partner.dialog.ConfirmDialog;
import com.prilavik.android.framework.http.HttpProxy;
import com.prilavik.android.framework.http.response.DownloadResponseHandler;
import com.prilavik.android.framework.http.response.GsonResponseHandler;
import com.prilavik.partner.util.AppStorage;
import com.prilavik.partner.util.AppUtils;
import com.prilavik.partner.util.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.net.HttpURLConnection;

public class AppUpdater extends DownloadResponseHandler implements ConfirmDialog.ConfirmClickListener {
    /**
     * Owning screen. It is the context for HTTP calls, dialogs and toasts, and it is finished when
     * a forced update is declined.
     */
    private MainActivity activity;
    /**
     * Created only in showUpdateDialog. onProgress reads it, which works because a download can
     * only start from this dialog's confirm button.
     */
    private ConfirmDialog updateDialog;
    private String downloadUrl;
    /**
     * True from the confirm click until onFinish or onFailure; a second confirm click in that time
     * only shows a toast.
     */
    private boolean downloading = false;
    // 标记更新是否为强制更新
    private boolean forceUpdate = false;
    /**
     * Holds the dialog's original message, the change log, captured on the first progress
     * callback. Later updates then replace only the progress line instead of adding one line per
     * callback.
     */
    private String progressPrefix;

    AppUpdater(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Any earlier update.apk is deleted before enqueuing so the installer never opens a stale file
     * from a previous download. The directory is created first because the download writes into
     * it.
     */
    private void downloadApk(String url) {
        File downloadDir = new File(AppStorage.DOWNLOAD_DIR);
        if (!downloadDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            downloadDir.mkdirs();
        }
        File apkFile = new File(AppStorage.DOWNLOAD_DIR, UpdateConstants.APK_FILE_NAME);
        if (apkFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            apkFile.delete();
        }

        HttpProxy.getInstance(activity).download()
                .url(url)
                .tag(activity)
                .fileDir(AppStorage.DOWNLOAD_DIR)
                .fileName(UpdateConstants.APK_FILE_NAME)
                .enqueue(this);
    }

    @Override
    public void onFinish(File download_file) {
        // An ACTION_VIEW intent with the APK MIME type, which the system resolves to the package
        // installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (download_file.exists()) {
            // From Android N a plain file URI cannot be shared with another app, so the file is
            // exposed through the FileProvider authority and the intent grants read access to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 兼容Android N 文件权限问题
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(activity, UpdateConstants.FILE_PROVIDER_AUTHORITY, download_file);
                intent.setDataAndType(contentUri, UpdateConstants.APK_MIME_TYPE);
            } else {
                intent.setDataAndType(Uri.fromFile(download_file), UpdateConstants.APK_MIME_TYPE);
            }
            activity.startActivity(intent);
        } else {
            ToastUtils.showShortToast(activity, "文件获取失败");
        }
        // Cleared last so a later confirm click can start another download, whether or not the
        // file was found.
        downloading = false;
    }

    @Override
    public void onProgress(long progress, long total) {
        // Example: with change log "Fixes" and 1536 of 2097152 bytes received, the dialog shows
        // "Fixes" followed by a line "下载中:1.50KB/2.00MB".
        if (StringUtils.Companion.isEmpty(progressPrefix)) progressPrefix = updateDialog.getMessage();
        updateDialog.setMessage(progressPrefix + "\n下载中:" + formatBytes(progress) + "/" + formatBytes(total));
    }

    @Override
    public void onFailure(String error_msg) {
        ToastUtils.showShortToast(activity, error_msg);
        // Reset so the user can retry from the dialog, which stays open.
        downloading = false;
    }

    /**
     * Sends the platform value and the channel read from the manifest meta-data key UMENG_CHANNEL.
     * The reply goes to versionCheckHandler, which ignores request failures.
     */
    protected void checkVersion() {
        HttpProxy.getInstance(activity).get().url(ApiConst.Companion.getUPDATE_PARTNER())
                .addParam(UpdateConstants.PLATFORM_PARAM, UpdateConstants.PLATFORM_VALUE)
                .addParam("channel", AppUtils.INSTANCE.getAppMetaData(activity, "UMENG_CHANNEL"))
                .enqueue(versionCheckHandler);
    }

    private GsonResponseHandler<Update> versionCheckHandler = new GsonResponseHandler<Update>() {
        @Override
        public void onSuccess(int statusCode, Update response) {
            handleVersionResponse(statusCode, response);
        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
            // 不予处理
        }

        // Only an HTTP 200 reply is considered. Any exception, such as a non-numeric version
        // string or a missing update object, is printed and no dialog appears. Example: installed
        // versionCode 12 and server version "13" give 12 < 13, so the dialog is shown; a server
        // version of "12" or lower does nothing.
        public void handleVersionResponse(int statusCode, Update update) {
            if (HttpURLConnection.HTTP_OK == statusCode) {
                try {
                    PackageInfo packageInfo = BaseApplication.appContext.getPackageManager()
                            .getPackageInfo(BaseApplication.appContext.getPackageName(), 0);
                    int currentVersion = packageInfo.versionCode;
                    Update.UpdateBean updateBean = update.getUpdate();
                    int latestVersion = Integer.parseInt(updateBean.getVersion());
                    if (currentVersion < latestVersion) {
                        downloadUrl = updateBean.getLink();
                        forceUpdate = updateBean.isMustupdate();
                        showUpdateDialog(updateBean.getDescription());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void showUpdateDialog(String changeLog) {
        SharePrefManager helper = SharePrefManager.getDefaultInstance(activity);
        String hasPromptDate = helper.getString(PreferenceKeys.Keys.getIgnoreUpdateDateKey(), "");
        // The ignore date is written only when a non-forced update is postponed. While
        // DateUtil.isToday holds for it, no dialog is built at all.
        if (!DateUtil.isToday(hasPromptDate)) {
            updateDialog = new ConfirmDialog(activity, changeLog);
            // Outside touches and the back key cannot close the dialog, so only its two buttons
            // can dismiss it.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setCancelable(false);
            updateDialog.setCancelText(forceUpdate ? "退出应用" : "稍后再说");
            updateDialog.setConfirmText("马上更新");
            updateDialog.setListener(this);
            updateDialog.show();
        }
    }

    /*
     * 对话框按钮点击回调
     */
    @Override
    public void onButtonClick(Dialog dialog, boolean cancelButton) {
        // Confirm leaves the dialog open so it can show download progress.
        if (!cancelButton) {
            if (downloading) {
                ToastUtils.showShortToast(activity, "下载中...");
            } else {
                // 防止重复下载多次
                downloading = true;
                downloadApk(downloadUrl);
            }
        } else {
            // Declining a forced update closes the activity instead of letting the user continue.
            if (forceUpdate) {
                dialog.dismiss();
                activity.finish();
            } else {
                dialog.dismiss();
                ToastUtils.showShortToast(activity, "今日不在提示更新");
                SharePrefManager helper = SharePrefManager.getDefaultInstance(activity);
                // Stores the current date-time so showUpdateDialog skips the prompt while that
                // value counts as today.
                helper.putString(PreferenceKeys.Keys.getIgnoreUpdateDateKey(), DateUtil.getCurrentDateTime());
            }
        }
    }

    /**
     * Divides by 1024 at each step and rounds to two decimals, half-up. Example: 1536 gives 1.5
     * KB, printed "1.50KB". 5242880 gives 5120 KB, which is at least 1024, so it becomes "5.00MB".
     * Under 1024 bytes the raw double is printed, for example "512.0Byte".
     */
    private String formatBytes(double bytes) {
        double humanSize = bytes / 1024;
        String resultString;
        if (humanSize < 1) {
            resultString = (bytes) + "Byte";
        } else if (humanSize / 1024 < 1) {
            resultString = (new BigDecimal(Double.toString(humanSize))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
                    + "KB";
        } else if (humanSize / 1024 / 1024 < 1) {
            // At this point humanSize is in KB and below 1024*1024, so one more division gives MB.
            humanSize = humanSize / 1024;
            resultString = (new BigDecimal(Double.toString(humanSize))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString())
                    + "MB";
        } else {
            // At least 1024*1024 KB, so dividing twice gives GB; a result still at least 1024 is
            // divided once more for TB.
            humanSize = humanSize / 1024 / 1024;
            if (humanSize / 1024 < 1) {
                resultString = (new BigDecimal(Double.toString(humanSize))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()) + "GB";
            } else {
                humanSize = humanSize / 1024;
                resultString = (new BigDecimal(humanSize).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toPlainString())
                        + "TB";
            }
        }
        return resultString;
    }

    /**
     * Nothing happens when both storage permissions are already granted or the device is below
     * Android M. Otherwise the whole listed set is requested with request code 1, and the result
     * arrives in the activity's permission callback.
     */
    protected void requestStoragePermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.WRITE_APN_SETTINGS}, 1);
            }
        }
    }

    /**
     * Fixed values shared by the download, install and version-check steps.
     * FILE_PROVIDER_AUTHORITY must match the provider authority declared for the app, or
     * getUriForFile fails.
     */
    private interface UpdateConstants {
        String APK_FILE_NAME = "update.apk";
        String FILE_PROVIDER_AUTHORITY = "com.prilavik.partner.Fileprovider";
        String APK_MIME_TYPE = "application/vnd.android.package-archive";
        String PLATFORM_PARAM = "platform";
        String PLATFORM_VALUE = "android";
    }
}
