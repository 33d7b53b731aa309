package com.huawei.android.tips.serive.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of the manual's node icons, keyed by their address, bounded to an eighth of the
 * heap the app may use.
 */
public final class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();

    private final LruCache<String, Bitmap> memoryCache;

    private ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        memoryCache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    /**
     * The cached icon of the address, or null.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    /**
     * Keeps the icon unless one is cached for the address already.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }
}
