/*
 * String cache kept under banner_table plus a second path segment from UiUtils.mapLan().
 */
package com.huawei.android.tips.loader.cache;

import com.huawei.android.tips.utils.UiUtils;

import java.io.File;

public class BannerTableCache extends StringValueCache
{
    @Override
    public String getCacheDir()
    {
        return "banner_table" + File.separator + UiUtils.mapLan();
    }
}
