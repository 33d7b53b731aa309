/*
 * Pairs a page image with the list of knowledge entries for that page.
 */
package com.huawei.android.tips.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 亮点页面数据体
 */
public class LightspotPageInfo {
    /**
     * Null until setConcepts is called.
     */
    private List<Concept> mConcepts;

    /**
     * 页面图片
     */
    private Bitmap mBitmap;

    public List<Concept> getConcepts() {
        return mConcepts;
    }

    public void setConcepts(List concepts) {
        this.mConcepts = concepts;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Stores the reference as given, and null is accepted.
     */
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }
}
