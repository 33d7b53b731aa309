/*
 * Carries one subject card for display. It is filled from either a remote response bean or a
 * cached database entity, through two constructors that copy the same twelve fields one for one.
 * SubjectViewModel uses the bean form when mapping a remote page and the entity form when mapping
 * cached rows, so both sources give the UI the same shape. Each field also has a getter and a
 * setter, and toString prints all twelve.
 */
package com.huawei.android.tips.viewmodel.model;

import com.huawei.android.tips.cache.entity.SubjectEntity;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;

/**
 *  subject item view model
 */

public class SubjectItemModel
{
    /**
     * Stays 0 when the model was built from a null source or with the no-argument constructor.
     */
    private long subjectId;

    private String title;

    private String subTitle;

    private String targetUrl;

    /**
     * Kept as a string exactly as the source gives it; no parsing happens here.
     */
    private String funNum;

    private String showType;

    private String domainName;

    private String domainIcon;

    /**
     * Both counts are copied as ints from the source without any range check and are 0 when no
     * source was given.
     */
    private int likeCount;

    private int browseCount;

    private String image;

    private String video;

    public long getSubjectId()
    {
        return subjectId;
    }

    public void setSubjectId(long subjectId)
    {
        this.subjectId = subjectId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }

    public String getTargetUrl()
    {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl)
    {
        this.targetUrl = targetUrl;
    }

    public String getFunNum()
    {
        return funNum;
    }

    public void setFunNum(String funNum)
    {
        this.funNum = funNum;
    }

    public String getShowType()
    {
        return showType;
    }

    public void setShowType(String showType)
    {
        this.showType = showType;
    }

    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }

    public String getDomainIcon()
    {
        return domainIcon;
    }

    public void setDomainIcon(String domainIcon)
    {
        this.domainIcon = domainIcon;
    }

    public int getLikeCount()
    {
        return likeCount;
    }

    public void setLikeCount(int likeCount)
    {
        this.likeCount = likeCount;
    }

    public int getBrowseCount()
    {
        return browseCount;
    }

    public void setBrowseCount(int browseCount)
    {
        this.browseCount = browseCount;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getVideo()
    {
        return video;
    }

    public void setVideo(String video)
    {
        this.video = video;
    }

    /**
     * toString
     *
     * @return string
     */
    @Override
    public String toString()
    {
        // Builds the text through the getters, so unset string fields print as "null" and unset
        // numbers as 0.
        return "SubjectItemModel(" +
                "subjectId=" + getSubjectId() +
                ", title=" + getTitle() +
                ", subTitle=" + getSubTitle() +
                ", targetUrl=" + getTargetUrl() +
                ", funNum=" + getFunNum() +
                ", showType=" + getShowType() +
                ", domainName=" + getDomainName() +
                ", domainIcon=" + getDomainIcon() +
                ", likeCount=" + getLikeCount() +
                ", browseCount=" + getBrowseCount() +
                ", image=" + getImage() +
                ", video=" + getVideo() +
                ")";
    }

    /**
     * Leaves every field at its default: 0 for the id and the counts, null for the strings.
     */
    public SubjectItemModel()
    {

    }

    /**
     * constructor
     *
     */
    public SubjectItemModel(SubjectsRespBean.SubjectsBean subjectsBean)
    {
        // A null bean returns early and gives the same empty model as the no-argument constructor,
        // so a null entry in a remote subject list still yields a card instead of an exception.
        if (subjectsBean == null) return;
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

    /**
     * constructor
     *
     * @param entity entity
     */
    public SubjectItemModel(SubjectEntity entity)
    {
        // A null entity likewise returns early and leaves every field at its default, so a null
        // row in a cached list still maps to an empty card.
        if (entity == null) return;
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
}
