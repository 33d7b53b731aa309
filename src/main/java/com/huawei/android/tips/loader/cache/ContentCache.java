/*
 * String cache whose files live in a fixed "content" directory.
 */
package com.huawei.android.tips.loader.cache;

public class ContentCache extends StringValueCache
{

    @Override
    public String getCacheDir()
    {
        return "content";
    }

}
