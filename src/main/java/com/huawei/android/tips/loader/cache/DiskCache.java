/*
 * Stores bitmaps as PNG files under an app cache directory and reads them back, building its
 * directory layout once at construction. The constructor computes the root path first, then the
 * image and banner image paths, which are both built from that root. Subclasses can move the whole
 * layout by overriding getRootPath or getImagePath. Bitmaps are written and read under mImagePath,
 * with a file name taken from getKeyFromUrl(key), and clear empties only that image directory.
 */
package com.huawei.android.tips.loader.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DiskCache extends CacheAdapter {
    /**
     * Root cache directory; it must be set before the image paths because both are built from it.
     */
    protected String mCachePath;

    protected String mImagePath;

    protected String mBannerImagePath;

    public DiskCache() {
        init();
    }

    /**
     * Runs from the constructor, so a subclass's overridden getRootPath and getImagePath run
     * before that subclass's own constructor body. The order matters because getImagePath and
     * getBannerImagePath read mCachePath.
     */
    private void init() {
        mCachePath = getRootPath();
        mImagePath = getImagePath();
        mBannerImagePath = getBannerImagePath();
    }

    @Override
    public String getRootPath() {
        // A failed mkdirs is only logged, so the returned path may not exist and later writes
        // under it fail with an IOException.
        File diskCacheDir = getAppCacheDir(UiUtils.getContext(), "tips");
        if (!diskCacheDir.exists()) {
            boolean ret = diskCacheDir.mkdirs();
            if (!ret) {
                LogUtils.i("DiskCache", "DiskCache mkdirs fail!");
            }
        }
        return diskCacheDir.getAbsolutePath();
    }

    public String getImagePath() {
        File imageCacheDir = new File(mCachePath + File.separator + "image");
        if (!imageCacheDir.exists()) {
            boolean ret = imageCacheDir.mkdirs();
            if (!ret) {
                LogUtils.i("DiskCache", "DiskCache make image dir fail!");
            }
        }
        return imageCacheDir.getAbsolutePath();
    }

    public String getBannerImagePath() {
        // Banner images get a sibling of the image directory under the same root; a failed mkdirs
        // here is likewise only logged.
        File imageCacheDir = new File(mCachePath + File.separator + "banner_image");
        if (!imageCacheDir.exists()) {
            boolean ret = imageCacheDir.mkdirs();
            if (!ret) {
                LogUtils.i("DiskCache", "DiskCache make image dir fail!");
            }
        }
        return imageCacheDir.getAbsolutePath();
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // An empty key or a null bitmap is ignored, and nothing is written.
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return;
        }
        String fileName = getKeyFromUrl(key);
        // An existing file for the same key is overwritten, since FileOutputStream truncates it.
        File file = new File(mImagePath + File.separator + fileName);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);//PNG格式图片压缩质量没有作用，无损压缩
            os.flush();
        } catch (IOException e) {
            // Write errors are only logged: the caller gets no signal, and the file may be left
            // partial or empty.
            LogUtils.i("DiskCache","e = " + e.getMessage());
        } finally {
            // os stays null if opening the file failed, so only a stream that was opened is
            // closed.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtils.i("DiskCache","putBitmap steam close exception " + e.getMessage());
                }
            }
        }
    }

    @Override
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String fileName = getKeyFromUrl(key);
        File file = new File(mImagePath + File.separator + fileName);
        Bitmap bitmap = null;
        // A missing file yields null, and BitmapFactory.decodeFile also returns null for a file it
        // cannot decode, so null means a miss in both cases.
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        return bitmap;
    }

    @Override
    public void clear() {
        // Only entries directly inside the image directory are deleted; the banner_image directory
        // and its files are left alone.
        File cacheDir = new File(mImagePath);
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted.
        File[] fileList = cacheDir.listFiles();
        if (fileList == null) {
            LogUtils.i("DiskCache", "cacheDir.listFiles() == null");
            return;
        }
        boolean ret;
        for (File f : fileList) {
            ret = f.delete();
            if (!ret) {
                LogUtils.i("DiskCache", "clear delelte fail");
            }
        }
    }

    /**
     * Reports the image directory, not the root, as this cache's path.
     */
    @Override
    public String getPath() {
        return mImagePath;
    }
}
