/*
 * The like and dislike tag lists that a comment-tag answer carries as JSON text, as plain fields
 * with no checks.
 */
package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * The like and dislike tag lists held in CommentTagsRespBean.tagValue.
 */
public class MultiTagsBean {
    /**
     * Either list stays null when it is never set.
     */
    private List<SingleTagBean> like;
    private List<SingleTagBean> dislike;

    public List<SingleTagBean> getLike() {
        return like;
    }

    public void setLike(List<SingleTagBean> like) {
        this.like = like;
    }

    public List<SingleTagBean> getDislike() {
        return dislike;
    }

    public void setDislike(List<SingleTagBean> dislike) {
        this.dislike = dislike;
    }
}
