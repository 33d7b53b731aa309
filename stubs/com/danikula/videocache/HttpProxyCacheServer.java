// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served here): a
// pass-through proxy. A video counts as cached when a file of its name is in the cache directory; the
// proxy url is that file, else the source url itself (played directly, nothing is cached).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {
    private final File cacheDirectory;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheDirectory = builder.cacheDirectory;
    }

    public String getProxyUrl(String url) {
        File cached = cachedFile(url);
        // AndroidVideoCache hands back a local proxy url that downloads and caches the video while
        // it plays. Here an uncached video gets its source url back unchanged, and nothing is ever
        // written to the cache directory.
        return cached != null && cached.isFile() ? Uri.fromFile(cached).toString() : url;
    }

    public boolean isCached(String url) {
        File cached = cachedFile(url);
        return cached != null && cached.isFile();
    }

    private File cachedFile(String url) {
        if (url == null || cacheDirectory == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDirectory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static final class Builder {
        private File cacheDirectory;
        private long maxCacheSize;
        private int maxCacheFilesCount;
        private String trustToken;
        private HttpsConfigurer httpsConfigurer;

        public Builder(Context context) {
            this.cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheDirectory = file;
            return this;
        }

        public Builder maxCacheSize(long size) {
            this.maxCacheSize = size;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public Builder trustToken(String token) {
            this.trustToken = token;
            return this;
        }

        public Builder httpsConfigurer(HttpsConfigurer configurer) {
            this.httpsConfigurer = configurer;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
