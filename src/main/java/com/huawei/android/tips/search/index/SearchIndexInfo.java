package com.huawei.android.tips.search.index;

/**
 * One search hit of the manual index: the key (title), its kind, the page file and, optionally, the
 * anchor within that page.
 */
public class SearchIndexInfo implements ISearchIndexInfo {
    private String key = "";
    private int type;
    private String file = "";
    private String position = "";

    public SearchIndexInfo() {
    }

    /**
     * A copy of the given hit.
     */
    public SearchIndexInfo(SearchIndexInfo other) {
        key = other.key;
        type = other.type;
        file = other.file;
        position = other.position;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    @Override
    public void setFile(String file) {
        this.file = file;
    }

    public String getPosition() {
        return position;
    }
}
