/*
 * On a broadcast, shows a toast and finds the downloaded APK by the name DownloadService stored.
 * It checks that the archive's package name and signatures match this installed app, then opens
 * the system installer. From Android N the file goes through a FileProvider content URI; before
 * that a file URI is used.
 */
package com.prilavik.partner.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.prilavik.partner.util.ToastUtils;

import java.io.File;
import java.util.Arrays;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.showShortToast(context, "下载成功");
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The path depends on the static name, so it is found only if DownloadService set that
        // name in this same process.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + DownloadService.apkFileName);
        // A failed check returns quietly, after the success toast has already been shown.
        if (!isSignedLikeThisApp(context, file)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(context, "com.prilavik.partner.Fileprovider", file);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }

    private static boolean isSignedLikeThisApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null for a missing or unreadable file, which rejects it
        // here.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element, in order, so both
            // count and order must match.
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package can't be found, the archive is rejected.
            return false;
        }
    }
}
