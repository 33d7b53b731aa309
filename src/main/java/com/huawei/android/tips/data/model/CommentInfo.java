package com.huawei.android.tips.data.model;

/**
 * A piece of comment data (comment, praise, tag) that can be checked and stored under an id.
 */
public interface CommentInfo {
    boolean isValid();

    String getId();
}
