/*
 * Receives Progress reports from a running DownloadRequest, no more than one per 200 ms plus a
 * final one.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Told on the main thread how far a download has got.
 */
public interface OnProgressListener {

    void onProgress(Progress progress);
}
