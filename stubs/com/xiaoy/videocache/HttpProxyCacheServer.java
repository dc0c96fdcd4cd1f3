// Stand-in for the video cache proxy com.xiaoy.videocache.HttpProxyCacheServer.
// No local caching proxy runs here: getProxyUrl hands back the original URL, which plays as it is.
package com.xiaoy.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private final int maxCacheFilesCount;

    private HttpProxyCacheServer(Builder builder) {
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {
        private int maxCacheFilesCount;

        public Builder(Context context) {
        }

        public Builder maxCacheFilesCount(int count) {
            // The count is kept but never applied, as nothing is cached here, while the cache
            // server caps its cached files at it.
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
