/*
 * Plain holder for one card's comment tags, keyed by its funNum, with separate like and dislike
 * tag lists; the setters store the given lists as they are.
 */
package com.huawei.android.tips.detail.model;

import com.huawei.android.tips.detail.db.entity.CommentTagEntity;

import java.util.List;

/**
 * 评论标签模型：一个卡片的点赞标签和点踩标签
 */
public class CommentModel {
    private String funNum;

    /**
     * Null until set; the getters return the stored list itself, so callers share it.
     */
    private List<CommentTagEntity> likeTags;

    private List<CommentTagEntity> unlikeTags;

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public List<CommentTagEntity> getLikeTags() {
        return likeTags;
    }

    public void setLikeTags(List<CommentTagEntity> likeTags) {
        this.likeTags = likeTags;
    }

    public List<CommentTagEntity> getUnlikeTags() {
        return unlikeTags;
    }

    public void setUnlikeTags(List<CommentTagEntity> unlikeTags) {
        this.unlikeTags = unlikeTags;
    }
}
