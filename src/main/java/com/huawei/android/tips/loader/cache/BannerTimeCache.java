/*
 * String cache kept under banner_time plus a segment from UiUtils.mapLan().
 */
package com.huawei.android.tips.loader.cache;

import com.huawei.android.tips.utils.UiUtils;

import java.io.File;

public class BannerTimeCache extends StringValueCache
{
    @Override
    public String getCacheDir()
    {
        return "banner_time" + File.separator + UiUtils.mapLan();
    }
}
