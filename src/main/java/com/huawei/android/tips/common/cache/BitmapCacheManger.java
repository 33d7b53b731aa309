/*
 * Keeps a process-wide map from file path to Bitmap, guarded by one lock. A put never replaces an
 * existing entry, and removeBitmap both drops and recycles the bitmap.
 */
package com.huawei.android.tips.common.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.android.tips.base.utils.CollectionUtils;

import java.util.Map;
import java.util.Optional;

/**
 * 描述 ：位图的缓存管理类
 */
public final class BitmapCacheManger {
    private static final BitmapCacheManger INSTANCE = new BitmapCacheManger();
    /**
     * Static and shared by every caller; every read and write below happens inside synchronized
     * (LOCK).
     */
    private static final Map<String, Bitmap> BITMAP_CACHES = CollectionUtils.newMap();
    private static final Object LOCK = new Object();

    private BitmapCacheManger() {
    }

    /**
     * @return 缓存管理类实例对象
     */
    public static BitmapCacheManger getInstance() {
        return BitmapCacheManger.INSTANCE;
    }

    /**
     * 根据文件路径key值从缓存中获取位图数据
     *
     * @param filePath 位图文件路径
     * @return 带缓存的位图数据
     */
    public Optional<Bitmap> getBitmap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return Optional.empty();
        }
        synchronized (LOCK) {
            return Optional.ofNullable(BITMAP_CACHES.get(filePath));
        }
    }

    /**
     * 根据文件路径key值和位图数据保存到缓存中
     *
     * @param filePath 位图文件路径
     * @param bitmap 位图数据
     */
    public void putBitmap(String filePath, Bitmap bitmap) {
        if (TextUtils.isEmpty(filePath) || bitmap == null) {
            return;
        }
        synchronized (LOCK) {
            // 检查是否已存在，已存在直接跳出
            if (BITMAP_CACHES.get(filePath) != null) {
                return;
            }
            // 不存在则缓存位图数据
            BITMAP_CACHES.put(filePath, bitmap);
        }
    }

    /**
     * 根据文件路径key值删除对应的位图数据，key值为空直接返回，不处理
     *
     * @param filePath 位图文件路径
     */
    public void removeBitmap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        synchronized (LOCK) {
            Bitmap bitmap = BITMAP_CACHES.remove(filePath);
            Optional<Bitmap> optionalBitmap = Optional.ofNullable(bitmap);
            // The removed bitmap is recycled, so any reference obtained earlier through getBitmap
            // must not be drawn after this call.
            optionalBitmap.ifPresent(Bitmap::recycle);
        }
    }
}
