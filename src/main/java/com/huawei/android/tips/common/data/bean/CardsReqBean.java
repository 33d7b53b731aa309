package com.huawei.android.tips.common.data.bean;

/**
 * Body of the card query; the language, region and versions travel in the headers, paging in the body.
 */
public class CardsReqBean {
    private int start;
    private int size;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
