/*
 * Mutable record holding a resourceType string, an updateTime long and two nullable Long values,
 * id and checkUpdateId, through plain getters and setters.
 */
package com.huawei.android.tips.cache.entity;

public class UpdateTimeEntity {
    private Long id;
    private String resourceType;
    /**
     * Primitive long, so it reads 0 after the no-argument constructor, while id and checkUpdateId
     * read null.
     */
    private long updateTime;
    private Long checkUpdateId;

    /**
     * Copies all four values as given, with no checks.
     */
    public UpdateTimeEntity(Long id, String resourceType, long updateTime, Long checkUpdateId) {
        this.id = id;
        this.resourceType = resourceType;
        this.updateTime = updateTime;
        this.checkUpdateId = checkUpdateId;
    }

    public UpdateTimeEntity() {}

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceType() {
        return this.resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getCheckUpdateId() {
        return this.checkUpdateId;
    }

    public void setCheckUpdateId(Long checkUpdateId) {
        this.checkUpdateId = checkUpdateId;
    }
}
