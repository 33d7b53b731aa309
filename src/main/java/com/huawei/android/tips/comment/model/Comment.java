/*
 * A comment record that keeps, beside the base keys, the raw JSON it was parsed from and two tag
 * arrays. fromJson is the intended way to build one, since it fills the comment text.
 */
package com.huawei.android.tips.comment.model;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Optional;

import org.json.JSONArray;

public class Comment extends BaseComment {
    private String comment;
    private JSONArray contentTags;
    private JSONArray functionTags;

    public JSONArray getContentTags() {
        return this.contentTags;
    }

    public void setContentTags(JSONArray contentTags) {
        this.contentTags = contentTags;
    }

    public JSONArray getFunctionTags() {
        return this.functionTags;
    }

    public void setFunctionTags(JSONArray functionTags) {
        this.functionTags = functionTags;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public boolean isValid() {
        // Adds to the base key check a rule that the stored comment text is non-empty.
        return super.isValid() && !StringUtils.isEmpty(this.comment);
    }

    /**
     * Parses raw into a Comment and then stores raw itself as the comment text, so a parsed object
     * carries its own source. An empty Optional from JsonUtils passes through map unchanged.
     */
    public static Optional<Comment> fromJson(String raw) {
        return JsonUtils.fromJson(raw, Comment.class).map(comment -> {
            comment.setComment(raw);
            return comment;
        });
    }
}
