/*
 * Holds a download's url, folder and file name and copies the current PRDownloader config, so
 * later config changes do not affect it. build passes all the fields to DownloadRequest.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request;

import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloaderConfig;

/**
 * Describes a download (URL, folder, file name; timeouts from the downloader's config) and builds
 * its {@link DownloadRequest}.
 */
public class DownloadRequestBuilder {

    final String url;
    final String dirPath;
    final String fileName;
    int readTimeout;
    int connectTimeout;
    boolean resumeEnabled;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        PRDownloaderConfig config = PRDownloader.getConfig();
        readTimeout = config.getReadTimeout();
        connectTimeout = config.getConnectTimeout();
        // The config's database switch becomes resumeEnabled, which decides whether a leftover
        // temp file is continued.
        resumeEnabled = config.isDatabaseEnabled();
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
