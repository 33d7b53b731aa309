/*
 * Holds one subject entry built from either a stored database entity or a network response bean;
 * both constructors copy the same twelve fields, and every field can later be replaced through a
 * setter.
 */
package com.huawei.android.tips.subject.viewmodel.model;

import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.entity.SubjectEntity;

/**
 * 专题主体部分项实体
 *
 */
public class SubjectItemModel {
    /**
     * Numeric fields default to 0 and string fields to null whenever the source object is null.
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
     * Like and browse counts are stored as int, exactly as returned by the source getters.
     */
    private int likeCount;
    private int browseCount;
    private String image;
    private String video;

    /**
     * Builds the model from a database entity.
     */
    public SubjectItemModel(SubjectEntity entity) {
        // A null entity returns early, leaving subjectId, likeCount and browseCount at 0 and all
        // ten strings null rather than throwing.
        if (entity == null) {
            return;
        }

        // Each field is copied straight from its matching getter with no conversion or default.
        this.subjectId = entity.getSubjectId();
        this.title = entity.getTitle();
        this.subTitle = entity.getSubTitle();
        this.targetUrl = entity.getTargetUrl();
        this.funNum = entity.getFunNum();
        this.showType = entity.getShowType();
        this.domainName = entity.getDomainName();
        this.domainIcon = entity.getDomainIcon();
        this.likeCount = entity.getLikeCount();
        this.browseCount = entity.getBrowseCount();
        this.image = entity.getImage();
        this.video = entity.getVideo();
    }

    /**
     * Builds the model from one subject in a network response; because both constructors take
     * unrelated reference types, a bare null argument does not compile unless it is cast to one of
     * them.
     */
    public SubjectItemModel(SubjectsRespBean.SubjectsBean bean) {
        // A null bean leaves the same defaults as a null entity.
        if (bean == null) {
            return;
        }

        this.subjectId = bean.getSubjectId();
        this.title = bean.getTitle();
        this.subTitle = bean.getSubTitle();
        this.targetUrl = bean.getTargetUrl();
        // showType is assigned before funNum here, the reverse of the entity constructor; the two
        // assignments do not depend on each other, so the order does not matter.
        this.showType = bean.getShowType();
        this.funNum = bean.getFunNum();
        this.domainName = bean.getDomainName();
        this.domainIcon = bean.getDomainIcon();
        this.likeCount = bean.getLikeCount();
        this.browseCount = bean.getBrowseCount();
        this.image = bean.getImage();
        this.video = bean.getVideo();
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public String getDomainIcon() {
        return domainIcon;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getFunNum() {
        return funNum;
    }

    public String getImage() {
        return image;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getShowType() {
        return showType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public void setDomainIcon(String domainIcon) {
        this.domainIcon = domainIcon;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order; strings never set print as the text null.
        return "SubjectItemModel(subjectId=" + getSubjectId() + ", title=" + getTitle() + ", subTitle=" + getSubTitle() + ", targetUrl=" + getTargetUrl() + ", funNum=" + getFunNum() + ", showType=" + getShowType() + ", domainName=" + getDomainName() + ", domainIcon=" + getDomainIcon() + ", likeCount=" + getLikeCount() + ", browseCount=" + getBrowseCount() + ", image=" + getImage() + ", video=" + getVideo() + ")";
    }
}
