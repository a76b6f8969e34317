/*
 * Runs DownloadService against Robolectric's DownloadManager shadow, with a second thread playing
 * the download manager: it waits until the service has enqueued a request and then sets that
 * request's status. The first test lets the download succeed and checks the request URL, the
 * "下载成功" toast and that no activity is started afterwards. The second fails the download and
 * checks that the service's work returns.
 */
package com.prilavik.partner.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.prilavik.partner.R;
import com.prilavik.partner.TestHeMaPartnerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void theServiceDownloadsTheUrlAndTheLocalReceiverRefusesAnApkNotSignedLikeTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Registering on the local broadcast manager lets the status broadcast that the service
        // sends reach UpdateReceiver within this test.
        LocalBroadcastManager.getInstance(app).registerReceiver(new UpdateReceiver(),
                new IntentFilter(DownloadService.ACTION_DOWNLOAD_STATUS));
        String url = TestHeMaPartnerApplication.server.baseUrl().replace("/api/", "/apk/partner-2.apk");

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // DownloadManager finishes the download while the service waits for it.
        Thread downloadManager = new Thread(() -> {
            // Gives the service 5 s to enqueue. The thread busy-waits with yield because the test
            // thread is held inside startCommand while the service waits.
            long deadline = System.currentTimeMillis() + 5000;
            while (downloads.getRequestCount() == 0 && System.currentTimeMillis() < deadline) {
                Thread.yield();
            }
            // A status is set only when a request exists; otherwise the thread just ends at the
            // deadline.
            if (downloads.getRequestCount() > 0) {
                shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            }
        });
        downloadManager.start();
        // startCommand runs the service's work on this thread, which returns once the other thread
        // has marked the request successful.
        Robolectric.buildIntentService(DownloadService.class, new Intent(app, DownloadService.class).setData(Uri.parse(url)))
                .create().startCommand(0, 1);
        // The join makes sure the status was set before the request URI is compared.
        downloadManager.join();
        assertEquals(url, shadowOf(downloads.getRequest(0)).getUri().toString());
        // Runs the main-looper work queued by the receiver, including the toast read below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("下载成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadEndsTheServiceWork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String url = TestHeMaPartnerApplication.server.baseUrl().replace("/api/", "/apk/partner-2.apk");
        Intent intent = new Intent(app, DownloadService.class).setData(Uri.parse(url));
        DownloadService service = Robolectric.buildIntentService(DownloadService.class, intent).create().get();
        // onHandleIntent runs on its own daemon thread so the test thread stays free to fail the
        // request, and a hung worker cannot keep the JVM alive.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.setDaemon(true);
        worker.start();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Polls up to 100 times at 50 ms for the service to enqueue its request.
        for (int i = 0; i < 100 && downloads.getRequestCount() == 0; i++) {
            Thread.sleep(50);
        }
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        // join(5000) returns after 5 s even if the worker still runs; isAlive then shows whether
        // the failed status ended the work.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
