/*
 * Abstract base for the app's caches. It declares the string, bitmap, clear and path operations
 * that subclasses implement. It also supplies a static helper that turns a URL into a file-name
 * key, and a helper that locates a named directory under the app's files directory.
 */
package com.huawei.android.tips.loader.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Cache
{
    /**
     * The key is the MD5 digest of the URL's UTF-8 bytes, rendered by getString. If MD5 is
     * unavailable, it falls back to the decimal hashCode, which may be negative.
     */
    public static String getKeyFromUrl(String url)
    {
        try
        {
            MessageDigest messageDigest;
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(url.getBytes(Charset.forName("UTF-8")));
            byte[] digest = messageDigest.digest();
            return getString(digest);
        }
        catch (NoSuchAlgorithmException e)
        {
            String key = String.valueOf(url.hashCode());
            return key;
        }
    }

    /**
     * Appends each byte as a signed decimal with no separator; for example {-1, 16} gives "-116".
     * Results therefore vary in length.
     */
    public static String getString(byte[] bytes)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            sb.append(bytes[i]);
        }
        return sb.toString();
    }

    public abstract Bitmap getBitmap(String id);

    public abstract void putString(String key, String data);

    public abstract String getString(String key);

    public abstract void clear();

    public abstract String getPath();

    public File getAppCacheDir(Context context, String cacheDirName)
    {
        // Fallback used only when getFilesDir returns null.
        String cacheDirString = "/data/data/com.huawei.android.tips/files";
        File file = context.getFilesDir();
        if (file != null)
        {
            cacheDirString = file.getPath();
        }

        return new File(cacheDirString + File.separator + cacheDirName);
    }
}
