package com.huawei.android.tips.common.data.bean;

/**
 * Answer of the comment-tag query: the tags of one card as a JSON text of like and dislike lists.
 */
public class CommentTagsRespBean {
    private String funNum;
    private String tagValue;

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }
}
