/*
 * A stored record of one subject within a subject domain. It carries the fields copied from a
 * subject response bean, the domain code it was requested under, and four scoping keys:
 * productRegion, docVersion, emui and lang. It can be built field by field through the full
 * constructor or from a response bean. The bean constructor fills neither the id nor the four
 * scoping keys, so a caller has to set those through the setters.
 */
package com.huawei.android.tips.common.data.entity;

import com.huawei.android.tips.common.data.bean.SubjectsRespBean;

/**
 * One subject of a subject domain, stored per language, region and version.
 */
public class SubjectEntity {
    /**
     * A boxed Long, so it can hold null; every constructor except the full one leaves it null.
     */
    private Long id;
    private String domainCode;
    /**
     * A primitive, unlike id, so an entity built from a null bean reports subject 0 rather than
     * null.
     */
    private long subjectId;
    private String title;
    private String subTitle;
    private String targetUrl;
    private String funNum;
    private String showType;
    private String domainName;
    private String domainIcon;
    /**
     * Both counts default to 0 when the bean constructor gets a null bean.
     */
    private int likeCount;
    private int browseCount;
    private String image;
    private String video;
    /**
     * The four scoping keys are only ever set by the full constructor or their setters, never from
     * the response bean.
     */
    private String productRegion;
    private String docVersion;
    private String emui;
    private String lang;

    /**
     * Leaves every reference field null and every number 0.
     */
    public SubjectEntity() {
    }

    /**
     * The arguments follow the field declaration order, and most are Strings, so the compiler
     * cannot catch two swapped text arguments; keep call sites in the same order.
     */
    public SubjectEntity(Long id, String domainCode, long subjectId, String title, String subTitle, String targetUrl, String funNum, String showType, String domainName, String domainIcon, int likeCount, int browseCount, String image, String video, String productRegion, String docVersion, String emui, String lang) {
        this.id = id;
        this.domainCode = domainCode;
        this.subjectId = subjectId;
        this.title = title;
        this.subTitle = subTitle;
        this.targetUrl = targetUrl;
        this.funNum = funNum;
        this.showType = showType;
        this.domainName = domainName;
        this.domainIcon = domainIcon;
        this.likeCount = likeCount;
        this.browseCount = browseCount;
        this.image = image;
        this.video = video;
        this.productRegion = productRegion;
        this.docVersion = docVersion;
        this.emui = emui;
        this.lang = lang;
    }

    /**
     * The domain code is passed in separately because the copy below takes no domain code from the
     * bean.
     */
    public SubjectEntity(SubjectsRespBean.SubjectsBean bean, String domainCode) {
        // Assigned before the null check, so a null bean still yields an entity with its domain
        // code and nothing else.
        this.domainCode = domainCode;
        // With a null bean every copied field keeps its default: null for text, 0 for numbers.
        if (bean != null) {
            this.subjectId = bean.getSubjectId();
            this.title = bean.getTitle();
            this.subTitle = bean.getSubTitle();
            this.targetUrl = bean.getTargetUrl();
            this.funNum = bean.getFunNum();
            this.showType = bean.getShowType();
            this.domainName = bean.getDomainName();
            this.domainIcon = bean.getDomainIcon();
            this.likeCount = bean.getLikeCount();
            this.browseCount = bean.getBrowseCount();
            this.image = bean.getImage();
            this.video = bean.getVideo();
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainIcon() {
        return domainIcon;
    }

    public void setDomainIcon(String domainIcon) {
        this.domainIcon = domainIcon;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getEmui() {
        return emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
