/*
 * A started service that fetches one apk with a shared OkHttpClient and hands the finished file to
 * the package installer. onStartCommand checks the URL and enqueues the call. OkHttp's callback
 * thread then either writes the body to cache/update.apk or reports a failure. Both paths go
 * through finish, which posts to the main thread. There it starts the installer or shows the
 * failure toast, and then stops the service for that startId. Every start writes the same file
 * name, so a newer download replaces the older one.
 */
package com.melmevio.ddzwawa.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.melmevio.ddzwawa.util.Logger;
import com.yyjr.commonlib.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the new version's apk (the "apkUrl" extra) into the cache dir and, when it is
 * complete, opens the system installer on it (through the app's FileProvider,
 * authority <package>.fileprovider). Stops itself when the download is over.
 */
public class UpdataManagerService extends Service {

    /**
     * Static, so all starts share one client with its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * finish posts here because OkHttp callbacks arrive on OkHttp's own threads, while the toast
     * and startActivity run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent may be null. With no URL there is nothing to download, so only this start is
        // stopped.
        String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        if (TextUtils.isEmpty(apkUrl)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ToastUtils.show("正在下载新版本");
        final File apk = new File(getCacheDir(), "update.apk");
        CLIENT.newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(startId, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx answer becomes an IOException, so it takes the same failure path
                    // as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // try-with-resources closes the sink even if writeAll throws. In that case
                    // finish gets a null apk, so a partly written file is never passed to the
                    // installer.
                    try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                        sink.writeAll(response.body().source());
                    }
                    finish(startId, apk, null);
                } catch (IOException e) {
                    finish(startId, null, e);
                } finally {
                    // Closing the response releases its connection whichever branch ran.
                    response.close();
                }
            }
        });
        // Not sticky: if the process is killed during the download, the system does not restart
        // the service to retry.
        return START_NOT_STICKY;
    }

    /**
     * On the main thread: installs apk (null after a failure) and stops this start of the service.
     */
    private void finish(final int startId, final File apk, final IOException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (apk != null) {
                    // The authority has to match a FileProvider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException. A content URI is used so that
                    // the installer can be given read access to a file in the private cache dir.
                    Uri uri = FileProvider.getUriForFile(UpdataManagerService.this, getPackageName() + ".fileprovider", apk);
                    // NEW_TASK is required to start an activity from a service context, and
                    // GRANT_READ lets the installer open the content URI.
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                } else {
                    Logger.error("update download failed: " + error);
                    ToastUtils.show("下载失败");
                }
                // stopSelf(startId) stops the service only if no later start has arrived, so an
                // overlapping second download keeps it running.
                stopSelf(startId);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
