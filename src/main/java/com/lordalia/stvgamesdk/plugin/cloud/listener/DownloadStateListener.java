/*
 * Four callbacks a download job reports through: start, progress, the finished file, or the
 * failure as a Throwable.
 */
package com.lordalia.stvgamesdk.plugin.cloud.listener;

import java.io.File;

/**
 * Progress of a DownloadManager job; called on the download thread.
 */
public interface DownloadStateListener {
    void startDownload();

    /**
     * @param curLenght percent done (0-100)
     * @param completed KB received so far
     */
    void onProgress(long curLenght, double completed);

    void onSuccess(File file);

    void onError(Throwable e);
}
