/*
 * Plain holder for one resolved resource-type rule, filled by ResourceTypeModeConverter. Every
 * field is kept as a string; only the target activity is interpreted, being turned into an enum
 * when read.
 */
package com.huawei.android.tips.common.resource;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.stream.Stream;

public class ResourceTypeModel {
    private String maxNum;
    private String minNum;
    private String resourceCategory;
    private String resourceCode;
    private String resourceName;
    private String targetActivity;

    public String getMaxNum() {
        return this.maxNum;
    }

    public String getMinNum() {
        return this.minNum;
    }

    public String getResourceCategory() {
        return this.resourceCategory;
    }

    public String getResourceCode() {
        return this.resourceCode;
    }

    public String getResourceName() {
        return this.resourceName;
    }

    /**
     * Compares the stored string to each ResourceActivityTarget constant name with
     * StringUtils.isEqual and returns the first match. A null or unrecognized value falls back to
     * DETAIL, the same default ResourceManager uses.
     */
    public ResourceActivityTarget getTargetActivity() {
        return Stream.of(ResourceActivityTarget.values())
                .filter(target -> StringUtils.isEqual(target.name(), this.targetActivity))
                .findFirst().orElse(ResourceActivityTarget.DETAIL);
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public void setMinNum(String minNum) {
        this.minNum = minNum;
    }

    public void setResourceCategory(String resourceCategory) {
        this.resourceCategory = resourceCategory;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setTargetActivity(String targetActivity) {
        this.targetActivity = targetActivity;
    }

    /**
     * Prints the resolved target enum, not the raw stored string.
     */
    @Override
    public String toString() {
        return "ResourceTypeModel(resourceCategory=" + getResourceCategory() + ", resourceName=" + getResourceName() + ", minNum=" + getMinNum() + ", maxNum=" + getMaxNum() + ", targetActivity=" + getTargetActivity() + ", resourceCode=" + getResourceCode() + ")";
    }
}
