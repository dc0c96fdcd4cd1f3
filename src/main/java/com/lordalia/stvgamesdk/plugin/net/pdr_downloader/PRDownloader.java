/*
 * A static entry point for downloads. It holds the PRDownloaderConfig that every new
 * DownloadRequestBuilder copies its timeouts and resume switch from.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequestBuilder;

/**
 * Downloads a URL into a file: {@code PRDownloader.download(url, dir, name).build().start(listener)}.
 * Downloads run on a small thread pool; listeners are told on the main thread.
 */
public class PRDownloader {

    /**
     * The defaults apply until initialize gets a config, and builders made earlier keep the values
     * they copied.
     */
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        // A null config leaves the current one in place.
        if (downloaderConfig != null) {
            config = downloaderConfig;
        }
    }

    public static PRDownloaderConfig getConfig() {
        return config;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
