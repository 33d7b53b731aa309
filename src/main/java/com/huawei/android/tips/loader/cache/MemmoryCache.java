/*
 * Holds bitmaps in an LRU map capped by the total bytes of their pixel buffers rather than by
 * entry count. The string operations are not supported and throw RuntimeException.
 */
package com.huawei.android.tips.loader.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

public class MemmoryCache extends CacheAdapter {

    private LruCache<String, Bitmap> mMemoryCache;

    public MemmoryCache() {
        // 6 * 1024 * 1024 is 6,291,456 bytes. A 100x100 ARGB_8888 bitmap measures 400 row bytes x
        // 100 rows = 40,000 bytes, so about 157 of them fit before the least recently used are
        // evicted.
        int size = 6 * 1024 * 1024;
        mMemoryCache = new ImageLruCache(size);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // Unlike getBitmap, this does not filter keys, and LruCache.put throws
        // NullPointerException on a null key or value.
        mMemoryCache.put(key, bitmap);
    }

    @Override
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return mMemoryCache.get(key);
    }

    @Override
    public void putString(String key, String value) {
        throw new RuntimeException("do not support");
    }

    @Override
    public String getString(String key) {
        throw new RuntimeException("do not support");
    }

    @Override
    public void clear() {
        mMemoryCache.evictAll();
    }

    private static class ImageLruCache extends LruCache<String, Bitmap> {

        public ImageLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }

    }
}
