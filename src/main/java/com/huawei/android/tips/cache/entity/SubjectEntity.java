/*
 * Flat mutable copy of one subject taken from a SubjectsRespBean.SubjectsBean and tagged with the
 * domainCode it belongs to, plus a nullable Long id. One constructor copies values from the
 * response bean, another sets every field directly, and the rest are plain getters and setters.
 */
package com.huawei.android.tips.cache.entity;

import com.huawei.android.tips.common.data.bean.SubjectsRespBean;

public class SubjectEntity {
    private String domainCode;
    /**
     * Primitive, so unlike id it cannot be null and reads 0 when unset.
     */
    private long subjectId;
    private String title;
    private String subTitle;
    private String targetUrl;
    private String funNum;
    private String showType;
    private String domainName;
    private String domainIcon;
    private int likeCount;
    private int browseCount;
    private String image;
    private String video;
    /**
     * Boxed id stays null from the bean-copying and no-argument constructors; only the all-field
     * constructor or setId gives it a value.
     */
    private Long id;

    /**
     * domainCode is stored even when subjectsBean is null. In that case subjectId, likeCount and
     * browseCount stay 0, and every String field except domainCode stays null.
     */
    public SubjectEntity(SubjectsRespBean.SubjectsBean subjectsBean, String domainCode) {
        this.domainCode = domainCode;
        if (subjectsBean != null) {
            // Each bean value is copied as returned, with no checks, trimming or defaults.
            this.subjectId = subjectsBean.getSubjectId();
            this.title = subjectsBean.getTitle();
            this.subTitle = subjectsBean.getSubTitle();
            this.targetUrl = subjectsBean.getTargetUrl();
            this.funNum = subjectsBean.getFunNum();
            this.showType = subjectsBean.getShowType();
            this.domainName = subjectsBean.getDomainName();
            this.domainIcon = subjectsBean.getDomainIcon();
            this.likeCount = subjectsBean.getLikeCount();
            this.browseCount = subjectsBean.getBrowseCount();
            this.image = subjectsBean.getImage();
            this.video = subjectsBean.getVideo();
        }
    }

    /**
     * Sets all fourteen fields, id included. The parameter order differs from the field
     * declaration order, so callers must follow this list: id, domainCode, subjectId, then the
     * texts, the two counts, image and video.
     */
    public SubjectEntity(Long id, String domainCode, long subjectId, String title, String subTitle, String targetUrl, String funNum, String showType, String domainName, String domainIcon, int likeCount, int browseCount, String image, String video) {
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
    }

    /**
     * Leaves every reference null and every number 0, for code that fills the entity through
     * setters.
     */
    public SubjectEntity() {}

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getShowType() {
        return this.showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainIcon() {
        return this.domainIcon;
    }

    public void setDomainIcon(String domainIcon) {
        this.domainIcon = domainIcon;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getBrowseCount() {
        return this.browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return this.video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Both populated constructors set domainCode, including when the bean is null.
     */
    public String getDomainCode() {
        return this.domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }
}
