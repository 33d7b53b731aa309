/*
 * A tag record keyed only by resource type and language. It overrides validity, id and equality
 * from BaseComment so that the function number plays no part. The raw JSON it came from is kept as
 * content, which fromJson fills after parsing.
 */
package com.huawei.android.tips.comment.model;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Optional;

import org.json.JSONArray;

public class CommentTag extends BaseComment {
    private String content;
    private JSONArray contentTags;
    private JSONArray functionTags;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    @Override
    public boolean isValid() {
        // funNum is not required here; resource type, language and content must each be non-empty.
        return !(StringUtils.isEmpty(this.resourceType) || StringUtils.isEmpty(this.lang) || StringUtils.isEmpty(this.content));
    }

    @Override
    public String getId() {
        // Joins resource type and language with no separator, so "tip" and "en" give "tipen".
        // Records that differ only in funNum share one id.
        return this.resourceType + this.lang;
    }

    @Override // com.huawei.android.tips.comment.model.BaseComment
    public boolean isSame(BaseComment that) {
        if (that == null) {
            return false;
        }
        return StringUtils.isEqual(this.resourceType, that.getResourceType()) && StringUtils.isEqual(this.lang, that.getLang());
    }

    /**
     * As in Comment.fromJson, the raw string becomes the content after parsing, which lets isValid
     * pass when both keys are present.
     */
    public static Optional<CommentTag> fromJson(String raw) {
        return JsonUtils.fromJson(raw, CommentTag.class).map(tag -> {
            tag.setContent(raw);
            return tag;
        });
    }
}
