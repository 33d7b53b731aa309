/*
 * An MdCache whose disk tier is a DisplayDiskCache under the display root.
 */
package com.huawei.android.tips.loader.cache;

public class DisplayMdCache extends MdCache {
    @Override
    protected DiskCache getDiskCache() {
        return new DisplayDiskCache();
    }
}
