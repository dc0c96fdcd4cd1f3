/*
 * Receives the end of a download started with DownloadRequest.start, as either success or an
 * Error.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Told on the main thread when a download has finished or failed.
 */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
