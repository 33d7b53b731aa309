package com.huawei.android.tips.common.cache;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bitmaps handed from one screen to the next (the blurred background of a dialog window), by name.
 */
public final class BitmapCache {
    private static final Map<String, Bitmap> CACHE = new ConcurrentHashMap<>();

    private BitmapCache() {
    }

    public static void put(String name, Bitmap bitmap) {
        if (name != null && bitmap != null) {
            CACHE.put(name, bitmap);
        }
    }

    public static Optional<Bitmap> get(String name) {
        return name == null ? Optional.empty() : Optional.ofNullable(CACHE.get(name));
    }

    public static void remove(String name) {
        if (name != null) {
            CACHE.remove(name);
        }
    }

    /**
     * Drops the bitmaps that have been recycled meanwhile; the live ones stay.
     */
    public static void clear() {
        CACHE.values().removeIf(Bitmap::isRecycled);
    }
}
