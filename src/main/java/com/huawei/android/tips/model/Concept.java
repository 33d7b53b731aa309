/*
 * Holds one knowledge entry: id, title, language, author and a list of body strings, with plain
 * getters and setters.
 */
package com.huawei.android.tips.model;

import java.util.List;

/**
 * 知识数据体
 */
public class Concept {

    /**
     * ID
     */
    private String mId = "";

    /**
     * 知识标题
     */
    private String mTitle = "";

    /**
     * Unlike the string fields, which start empty, this stays null until setConBodys is called.
     */
    private List<String> mConBodys;

    private String mAuthor = "";

    /**
     * 知识对应的语言
     */
    private String mLang = "";

    public List<String> getConBodys() {
        return mConBodys;
    }

    public void setConBodys(List<String> conBodys) {
        // Stores the given list reference itself, so later changes to that list show here.
        this.mConBodys = conBodys;
    }

    public String getLang() {
        return mLang;
    }

    public void setLang(String lang) {
        mLang = lang;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

}
