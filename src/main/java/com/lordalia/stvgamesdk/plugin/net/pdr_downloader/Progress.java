/*
 * A new snapshot is made for every report, so a listener may keep it. For example, resuming after
 * 1000 bytes with 500 left reports a total of 1500.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Bytes downloaded so far and the file's full size (-1 when the server does not say).
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + '}';
    }
}
