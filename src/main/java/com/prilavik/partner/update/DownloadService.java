/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder,
 * under a time-based name kept in a static field. It then polls that download's status row. Only
 * on success does it send a local broadcast carrying the download id. Another component reads the
 * static name to find the file.
 */
package com.prilavik.partner.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.prilavik.partner.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each intent queues one download and blocks this worker thread until the download succeeds,
 * fails or is removed.
 */
public class DownloadService extends IntentService {

    public static final String TAG = "DownloadService";
    public static final String ACTION_DOWNLOAD_STATUS = "com.prilavik.partner.BROADCAST";
    public static final String EXTRA_STATUS = "com.prilavik.partner.STATUS";
    /**
     * Process-wide and rewritten by every intent, so after two downloads it names only the later
     * file. It is empty until the first download starts.
     */
    public static String apkFileName = "";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean polling = true;
        String url = intent.getDataString();
        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The pattern runs month, day and hour together, then minutes and seconds with colons. Two
        // downloads started in the same second therefore get the same name.
        apkFileName = "河马微店" + new SimpleDateFormat("MMddHH:mm:ss").format(new Date()) + ".apk";
        // Same app-specific folder the install receiver builds its path from.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, apkFileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Allows mobile and Wi-Fi. Roaming is disabled below.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setTitle("河马微店");
        request.setDescription("应用正在下载");
        request.setAllowedOverRoaming(false);
        long downloadId = downloadManager.enqueue(request);
        // Built once, with the download id as a long extra, but sent only when the status reaches
        // successful.
        Intent updateBroadcast = new Intent(ACTION_DOWNLOAD_STATUS);
        updateBroadcast.putExtra(EXTRA_STATUS, downloadId);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // poll the download until it has finished
        while (polling) {
            try {
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    // Pending and paused statuses match no case, so the loop keeps polling.
                    switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            polling = false;
                            LocalBroadcastManager.getInstance(this).sendBroadcast(updateBroadcast);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            polling = false;
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Example: 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25. The
                            // value is only logged.
                            int progress = (int) (((float) downloadedBytes / (float) totalBytes) * 100);
                            Logger.debug("devlog", "" + progress);
                            break;
                    }
                } else {
                    // No row: the download was cancelled and removed.
                    polling = false;
                }
                // Each pass opens a new cursor and closes it before the next query.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception ends polling without sending the broadcast.
                break;
            }
        }
    }
}
