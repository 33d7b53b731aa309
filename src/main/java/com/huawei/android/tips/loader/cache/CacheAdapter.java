/*
 * Base Cache whose bitmap and string accessors all throw RuntimeException, whose clear does
 * nothing and whose two path getters return null. A subclass must override whatever it supports.
 */
package com.huawei.android.tips.loader.cache;

import android.graphics.Bitmap;

public class CacheAdapter extends Cache
{

    @Override
    public Bitmap getBitmap(String id)
    {
        throw new RuntimeException("do not support");
    }

    /**
     * putBitmap is not declared on Cache, so it is reachable only through this type or its
     * subclasses.
     */
    public void putBitmap(String id,Bitmap bitmap)
    {
        throw new RuntimeException("do not support");
    }

    @Override
    public void putString(String key, String data)
    {
        throw new RuntimeException("do not support");
    }

    @Override
    public String getString(String key)
    {
        throw new RuntimeException("do not support");
    }

    @Override
    public void clear()
    {}

    @Override
    public String getPath()
    {
        return null;
    }
    public String getRootPath()
    {
        return null;
    }

}
