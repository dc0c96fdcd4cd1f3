/*
 * Runs one download on a shared pool of three threads. start queues download(), which opens an
 * HttpURLConnection, streams the body into the temp file, and then reports progress, completion or
 * an Error. Every report is posted to the main thread through one Handler. Because the body is
 * written to a temp file first and renamed after, the final name only ever holds a fully received
 * body.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Error;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download. It writes into "name.temp" in the folder and renames it to the name when the
 * whole body has arrived. With resuming on (the config's database switch), a temp file left by
 * an earlier start is continued with a Range request; otherwise it is started again.
 */
public class DownloadRequest {

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final String TEMP_SUFFIX = ".temp";

    /**
     * Shared by all downloads: at most three run at once, and the rest wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final int readTimeout;
    private final int connectTimeout;
    private final boolean resumeEnabled;
    /**
     * Set when the request is built, so starting the same request twice returns the same id.
     */
    private final int downloadId;

    /**
     * Set these before start; handing the task to the executor makes earlier writes visible to the
     * worker thread.
     */
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
        resumeEnabled = builder.resumeEnabled;
        downloadId = NEXT_ID.getAndIncrement();
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Starts the download in the background and returns its id.
     */
    public int start(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
        return downloadId;
    }

    /**
     * The order matters here. The folder must exist before the temp file's length is read, and
     * that length decides the Range header.
     */
    private void download() {
        File dir = new File(dirPath);
        File tempFile = new File(dir, fileName + TEMP_SUFFIX);
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // With resuming off, a leftover temp file is deleted, so the count starts at 0.
            if (!resumeEnabled && tempFile.exists()) {
                tempFile.delete();
            }
            // For example, with resuming on, a 1000-byte temp file gives downloaded = 1000 and a
            // request for "bytes=1000-".
            long downloaded = tempFile.exists() ? tempFile.length() : 0;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (downloaded > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = connection.getResponseCode();
            // HttpURLConnection follows same-protocol redirects by default, so this is mostly 4xx
            // and 5xx. The return still passes through finally, which disconnects.
            if (code >= 300) {
                deliverError(Error.serverError(code, connection.getResponseMessage()));
                return;
            }
            // A server that ignores the Range header sends the whole file again.
            boolean resumed = downloaded > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            // If the server answered 200 to a Range request, the count drops back to 0 and the
            // temp file is overwritten rather than appended, so no bytes are duplicated.
            if (!resumed) {
                downloaded = 0;
            }
            long length = connection.getContentLength();
            // The content length counts only the part that was sent, so the bytes already on disk
            // are added back. For example, a 206 with 500 bytes after 1000 on disk gives 1500, and
            // an unknown length gives -1.
            long total = length < 0 ? -1 : length + downloaded;

            in = connection.getInputStream();
            out = new FileOutputStream(tempFile, resumed);
            byte[] buffer = new byte[BUFFER_SIZE];
            long lastProgress = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;
                long now = System.currentTimeMillis();
                // lastProgress starts at 0, so the first chunk always reports, and later reports
                // come at least 200 ms apart.
                if (now - lastProgress >= PROGRESS_INTERVAL_MS) {
                    lastProgress = now;
                    deliverProgress(downloaded, total);
                }
            }
            // Closed and set to null before the rename, so the file is complete on disk and
            // finally does not close it a second time.
            out.flush();
            out.close();
            out = null;
            // A final report, so listeners see the last count even when the last chunk fell inside
            // the interval.
            deliverProgress(downloaded, total);

            File file = new File(dir, fileName);
            // Any existing file with the final name is replaced.
            if (file.exists()) {
                file.delete();
            }
            if (!tempFile.renameTo(file)) {
                throw new IOException("cannot rename " + tempFile + " to " + file);
            }
            deliverComplete();
        } catch (IOException e) {
            deliverError(Error.connectionError(e));
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliverProgress(final long current, final long total) {
        // Read into a local, so the posted Runnable uses the listener that was set at the time of
        // posting.
        final OnProgressListener listener = onProgressListener;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(new Progress(current, total));
            }
        });
    }

    private void deliverComplete() {
        final OnDownloadListener listener = onDownloadListener;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadComplete();
            }
        });
    }

    private void deliverError(final Error error) {
        final OnDownloadListener listener = onDownloadListener;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
