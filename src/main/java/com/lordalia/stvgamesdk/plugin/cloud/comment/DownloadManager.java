/*
 * Streams one URL into a file on a new thread for each work call, using an OkHttp client shared by
 * all instances. It tells the listener when the download starts, each time the whole percent
 * changes, and when it ends, with either the file or the error. Cancelling sets a volatile flag
 * that is checked after each buffer read. A cancelled or failed download deletes the target file,
 * and a cancelled one sends the listener no final callback.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadStateListener;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file (an APK) into the app's external files directory (internal files when there
 * is none) on its own thread, reporting progress in percent. setCancelDownload(true) stops it and
 * deletes the partial file.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Shared by every instance; the timeouts limit the connection setup and each read, not the
     * whole download.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private final String url;
    private final String fileName;
    private final DownloadStateListener listener;
    /**
     * volatile because setCancelDownload is called from another thread while the download thread
     * reads it.
     */
    private volatile boolean cancelDownload;

    public DownloadManager(Context context, String url, String fileName, DownloadStateListener listener) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
    }

    public void setCancelDownload(boolean cancelDownload) {
        this.cancelDownload = cancelDownload;
    }

    public File getTargetFile() {
        // The same fileName always maps to the same path, and FileOutputStream replaces any
        // earlier file there.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, fileName);
    }

    public void work() {
        // Reset first, so a cancel from an earlier run does not stop this one at once.
        cancelDownload = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "DownloadManager").start();
    }

    private void download() {
        File target = getTargetFile();
        if (listener != null) {
            // startDownload and every later listener call run on the download thread, not the main
            // thread.
            listener.startDownload();
        }
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Thrown so that the catch below deletes the target file and reports the failure,
                // like any other error.
                throw new IOException("http " + response.code());
            }
            // contentLength is -1 when the server sends no length.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after a read, so the bytes of that read are never written.
                    if (cancelDownload) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // With a total of 2,000,000 bytes and 1,000,000 done, this gives 50; an
                    // unknown total reports 0 the whole time. done * 100 is a long multiplication,
                    // so large files do not overflow.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent && listener != null) {
                        lastPercent = percent;
                        // Sent only when the whole percent changes, so a run gives at most 101
                        // calls; the second argument is kilobytes written so far.
                        listener.onProgress(percent, done / 1024.0);
                    }
                }
            }
            // This also catches a cancel that arrives after the last read: the complete file is
            // still deleted.
            if (cancelDownload) {
                LOG.i(TAG, "download canceled: " + url);
                target.delete();
                return;
            }
            if (listener != null) {
                listener.onSuccess(target);
            }
        } catch (Exception e) {
            target.delete();
            // Errors after a cancel, such as a read failing on the closed stream, are not
            // reported.
            if (listener != null && !cancelDownload) {
                listener.onError(e);
            }
        }
    }
}
