/*
 * String cache in other_table/ plus UiUtils.mapLan(), fixed once at construction.
 */
package com.huawei.android.tips.loader.cache;

import com.huawei.android.tips.utils.UiUtils;

import java.io.File;

public class OtherTableCache extends StringValueCache {
    @Override
    public String getCacheDir() {
        return "other_table" + File.separator + UiUtils.mapLan();
    }
}
