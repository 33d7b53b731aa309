/*
 * Two-tier bitmap cache. Writes go to both disk and memory, and reads check memory first, then
 * fall back to disk and copy disk hits into memory.
 */
package com.huawei.android.tips.loader.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class MdCache extends CacheAdapter {
    private MemmoryCache mMemCache;

    private DiskCache mDiskCache;

    public MdCache() {
        init();
    }

    private void init() {
        mMemCache = new MemmoryCache();
        mDiskCache = getDiskCache();
    }

    /**
     * Called from the constructor, so an override must not rely on its own subclass's instance
     * fields, which are not yet set.
     */
    protected DiskCache getDiskCache() {
        return new DiskCache();
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }
        mDiskCache.putBitmap(key, bitmap);
        mMemCache.putBitmap(key, bitmap);
    }

    @Override
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Bitmap bitmap = mMemCache.getBitmap(key);
        if (bitmap == null) {
            bitmap = mDiskCache.getBitmap(key);
            // A disk hit is copied into memory, so the next read for this key skips decoding the
            // file.
            if (bitmap != null) {
                mMemCache.putBitmap(key, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public void clear() {
        mMemCache.clear();
        mDiskCache.clear();
    }
}
