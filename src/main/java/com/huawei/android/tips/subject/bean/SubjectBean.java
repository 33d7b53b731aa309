package com.huawei.android.tips.subject.bean;

import com.huawei.android.tips.common.data.entity.SubjectEntity;

/**
 * One subject as the older subject screens show it: id, title, the page path and the cover
 * image path (both relative to the resource base URL).
 */
public class SubjectBean {
    private final long subjectId;
    private final String title;
    private final String url;
    private final String imageUrl;
    private final String funNum;

    /**
     * Copies the fields of a cached subject row.
     *
     * @param entity cached subject
     */
    public SubjectBean(SubjectEntity entity) {
        this.subjectId = entity.getSubjectId();
        this.title = entity.getTitle();
        this.url = entity.getTargetUrl();
        this.imageUrl = entity.getImage();
        this.funNum = entity.getFunNum();
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFunNum() {
        return funNum;
    }
}
