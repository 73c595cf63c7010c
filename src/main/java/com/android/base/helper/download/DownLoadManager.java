/*
 * Enqueues the download, then waits for the system's completion broadcast for that download id. A
 * receiver registered on the application context opens the installer for the downloaded file and
 * then unregisters itself.
 */
package com.android.base.helper.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.android.base.application.BaseApp;

/**
 * Downloads an apk with the system DownloadManager into APK_DIR (under external storage) and
 * starts its install when the download completes.
 */
public class DownLoadManager {

    /**
     * The same subfolder the request writes into.
     */
    public static final String APK_DIR = Environment.DIRECTORY_DOWNLOADS + "/woaicaige";

    private static final DownLoadManager INSTANCE = new DownLoadManager();

    public static DownLoadManager getInstance() {
        return INSTANCE;
    }

    public void downloadAndInstallApk(String url) {
        Context context = BaseApp.instance();
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file takes the URL's last path segment as its name; for example, a URL ending in
        // /app-2.apk gives woaicaige/app-2.apk.
        String name = Uri.parse(url).getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "woaicaige/" + name);
        long id = dm.enqueue(request);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The completion broadcast comes for every download, so other ids are ignored; -1
                // is the default when the extra is missing.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // The receiver removes itself after its own download, so the install starts once.
                context.unregisterReceiver(this);
                // This is null when the download failed, and then nothing opens.
                Uri apk = dm.getUriForDownloadedFile(id);
                if (apk != null) {
                    // NEW_TASK is needed to start an activity from the application context; the
                    // read grant lets the installer open the content URI.
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(apk, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 on, registering a receiver needs an export flag, and the broadcast comes
        // from the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
