/*
 * Declares setters for an index entry's key, type and file.
 */
package com.huawei.android.tips.search.index;

public interface ISearchIndexInfo {
    public void setKey(String key);

    public void setType(int type);

    public void setFile(String file);
}
