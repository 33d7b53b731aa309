/*
 * Pairs a tag's id, value and type with the card key it was fetched for and an update time. It
 * also carries a selection flag that lives only in memory; the full constructor sets every stored
 * field but not that flag.
 */
package com.huawei.android.tips.detail.db.entity;

/**
 * 评论标签（like / dislike），按卡片、语言、系统版本、文档版本、产品区域存储
 */
public class CommentTagEntity {
    private Long id;

    private String tagId;

    private String tagValue;

    private String tagType;

    private String funNum;

    /**
     * A primitive long, so a tag built with the empty constructor has update time 0 rather than
     * null.
     */
    private long updateTime;

    private String lang;

    private String emui;

    private String docVersion;

    private String productRegion;

    /**
     * 界面上的选中状态，不入库
     */
    private transient boolean check;

    /**
     * Leaves every field null except updateTime (0) and check (false); the setters fill the rest.
     */
    public CommentTagEntity() {
    }

    /**
     * check is not a parameter, so an entity built here starts unselected.
     */
    public CommentTagEntity(Long id, String tagId, String tagValue, String tagType, String funNum, long updateTime,
        String lang, String emui, String docVersion, String productRegion) {
        this.id = id;
        this.tagId = tagId;
        this.tagValue = tagValue;
        this.tagType = tagType;
        this.funNum = funNum;
        this.updateTime = updateTime;
        this.lang = lang;
        this.emui = emui;
        this.docVersion = docVersion;
        this.productRegion = productRegion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getEmui() {
        return emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    /**
     * Being transient, this flag is also skipped by Java serialization and by serializers such as
     * Gson that ignore transient fields.
     */
    public boolean isCheck() {
        return check;
    }

    /**
     * Changing the selection does not change any stored field.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
