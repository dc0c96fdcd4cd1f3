/*
 * Immutable settings made with Builder. The builder starts from the defaults, its setters override
 * them, and build copies them into final fields. DownloadRequestBuilder reads them through
 * PRDownloader.getConfig.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * The downloader's settings: timeouts in milliseconds, and whether a partly downloaded file is
 * kept so a later start of the same download resumes it.
 */
public class PRDownloaderConfig {

    /**
     * 20 000 ms is 20 seconds, and it is passed to HttpURLConnection.setReadTimeout, where 0 would
     * mean no timeout.
     */
    public static final int DEFAULT_READ_TIMEOUT_IN_MILLS = 20_000;
    public static final int DEFAULT_CONNECT_TIMEOUT_IN_MILLS = 20_000;

    private final int readTimeout;
    private final int connectTimeout;
    private final boolean databaseEnabled;

    private PRDownloaderConfig(Builder builder) {
        readTimeout = builder.readTimeout;
        connectTimeout = builder.connectTimeout;
        databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    public static class Builder {
        int readTimeout = DEFAULT_READ_TIMEOUT_IN_MILLS;
        int connectTimeout = DEFAULT_CONNECT_TIMEOUT_IN_MILLS;
        /**
         * Off by default, so a leftover temp file is deleted and every start downloads from byte
         * 0.
         */
        boolean databaseEnabled = false;

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * In milliseconds, as HttpURLConnection.setConnectTimeout expects.
         */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
