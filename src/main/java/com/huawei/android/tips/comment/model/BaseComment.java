/*
 * Holds the three keys that identify a comment record (resource type, function number and
 * language) and derives validity, equality and an id from them. Subclasses add their own payload
 * fields and may narrow which keys count.
 */
package com.huawei.android.tips.comment.model;

import com.huawei.android.tips.data.model.CommentInfo;
import com.huawei.android.tips.base.utils.StringUtils;

public class BaseComment implements CommentInfo {
    protected String resourceType;
    protected String funNum;
    protected String lang;

    public String getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Valid only when all three keys pass StringUtils.isEmpty as non-empty, so a missing language
     * alone makes the record invalid.
     */
    public boolean isValid() {
        return !(StringUtils.isEmpty(this.resourceType) || StringUtils.isEmpty(this.funNum) || StringUtils.isEmpty(this.lang));
    }

    /**
     * Compares the three keys pairwise with StringUtils.isEqual; a null argument gives false
     * instead of throwing.
     */
    public boolean isSame(BaseComment that) {
        return that != null && (StringUtils.isEqual(this.resourceType, that.getResourceType()) && StringUtils.isEqual(this.funNum, that.getFunNum())
                && StringUtils.isEqual(this.lang, that.getLang()));
    }

    public String getId() {
        return genId(this.resourceType, this.funNum, this.lang);
    }

    /**
     * Plain concatenation with no separator, so ("tip", "12", "en") gives "tip12en". It is static
     * so callers can build a lookup id without an instance.
     */
    public static String genId(String resourceType, String funNum, String lang) {
        return resourceType + funNum + lang;
    }
}
