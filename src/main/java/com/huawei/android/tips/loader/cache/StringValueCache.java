/*
 * Caches string values as UTF-8 text files, one per key, in a getCacheDir subdirectory of the root
 * path, with a HashMap in front of the disk. Writes go to the file first and then to the map.
 * Reads check the map, fall back to the file, and cache only non-empty results. The content
 * directory is computed once, after the DiskCache constructor has set mCachePath.
 */
package com.huawei.android.tips.loader.cache;

import android.text.TextUtils;

import com.huawei.android.tips.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public abstract class StringValueCache extends DiskCache {
    protected String mContentPath;

    /**
     * Memory tier keyed by the file name from getKeyFromUrl, not by the raw key, so it matches the
     * file names on disk.
     */
    protected Map<String, String> mContentMap;

    public StringValueCache() {
        // getCacheDir runs before subclass instance fields are set, so it may only use static
        // constants or static calls.
        mContentPath = mCachePath + File.separator + getCacheDir();
        File contentCacheDir = new File(mContentPath);
        if (!contentCacheDir.exists()) {
            boolean ret = contentCacheDir.mkdirs();
            if (!ret) {
                LogUtils.i("StringValueCache", "StringValueCache mkdirs fail");
            }
        }
        mContentMap = new HashMap<String, String>();
    }

    @Override
    public void putString(String key, String value) {
        // An empty key or an empty value is ignored, and neither the file nor the map is touched.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        String fileName = getKeyFromUrl(key);
        putValueToDisk(fileName, value);
        // The map is updated even if the disk write failed, so this instance keeps returning the
        // value until its memory is cleared.
        mContentMap.put(fileName, value);
    }

    private void putValueToDisk(String key, String value) {
        File file = new File(mContentPath + File.separator + key);
        BufferedWriter bw = null;
        try {
            // Any existing file for the key is replaced; if opening it fails, bw stays null and
            // nothing is written.
            FileOutputStream os = new FileOutputStream(file);
            bw = new BufferedWriter(new OutputStreamWriter(os, Charset.forName("UTF-8")));
            bw.write(value);
        } catch (FileNotFoundException e) {
            LogUtils.i("StringValueCache", "putValueToDisk error message :" + e.getMessage());
        } catch (IOException e) {
            LogUtils.i("StringValueCache", "putValueToDisk error message :" + e.getMessage());
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    LogUtils.i("StringValueCache", "putValueToDisk error message :" + e.getMessage());
                }
            }
        }
    }

    @Override
    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String fileName = getKeyFromUrl(key);
        // An empty map entry counts as a miss. For example, an empty file reads back as "" and is
        // not cached, so it is read again on each call.
        String value = mContentMap.get(fileName);
        if (TextUtils.isEmpty(value)) {
            value = getValueFromDisk(fileName);
            if (!TextUtils.isEmpty(value)) {
                mContentMap.put(fileName, value);
            }
        }
        return value;
    }

    /**
     * Returns the whole file, "" for an empty file, or null when the file is missing or an I/O
     * error occurs. Subclasses may override this to read less, as MenuCache does.
     */
    protected String getValueFromDisk(String key) {
        String ret = null;
        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            File file = new File(mContentPath + File.separator + key);
            if (!file.exists()) {
                LogUtils.i("StringValueCache", "file not exit ");
                return null;
            }
            in = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            int c;
            // Characters are read one by one, so line terminators come back as stored.
            while ((c = reader.read()) != -1) {
                sb.append((char) c);
            }
            ret = sb.toString();
        } catch (FileNotFoundException e) {
            LogUtils.i("StringValueCache", "getValueFromDisk message :" + e.getMessage());
        } catch (IOException e) {
            LogUtils.i("StringValueCache", "getValueFromDisk message :" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.i("StringValueCache", "getValueFromDisk message :" + e.getMessage());
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.i("StringValueCache", "getValueFromDisk message :" + e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * Deletes only files directly in the content directory; the image and banner_image directories
     * set up by DiskCache are untouched.
     */
    @Override
    public void clear() {
        if (mContentMap != null) {
            mContentMap.clear();
        }
        File cacheDir = new File(mContentPath);
        File[] fileList = cacheDir.listFiles();
        if (fileList == null) {
            LogUtils.i("StringValueCache", "cacheDir.listFiles() == null");
            return;
        }
        boolean ret;
        for (File f : fileList) {
            ret = f.delete();
            if (!ret) {
                LogUtils.i("StringValueCache", "clear fail");
            }
        }
    }

    /**
     * Drops only the memory tier; files stay on disk, and the next getString reloads each key from
     * its file.
     */
    public void clearMemory() {
        mContentMap.clear();
    }

    /**
     * Returns the content directory rather than DiskCache's image directory.
     */
    @Override
    public String getPath() {
        return mContentPath;
    }

    public abstract String getCacheDir();
}
