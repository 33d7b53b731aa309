/*
 * Plain data holder for one locally stored intent record: a nullable Long id plus string fields
 * for version, package name, intent number and forward target. isValidate reports whether the two
 * fields needed to resolve an intent are present.
 */
package com.huawei.android.tips.detail.db.entity;

import com.huawei.android.tips.base.utils.StringUtils;

/**
 * local intent
 *
 */
public class IntentEntity {
    /**
     * Boxed so it can be null before a row id is assigned.
     */
    private Long id;

    /**
     * emui 版本
     */
    private String emui;

    /**
     * 所属应用的包名
     */
    private String packageName;

    /**
     * 意图编号
     */
    private String intentNum;

    /**
     * 跳转地址
     */
    private String forwardIntent;

    /**
     * Leaves every field null.
     */
    public IntentEntity() {
    }

    /**
     * Takes the fields in the same order as the declared fields; the id may be null.
     */
    public IntentEntity(Long id, String emui, String packageName, String intentNum, String forwardIntent) {
        this.id = id;
        this.emui = emui;
        this.packageName = packageName;
        this.intentNum = intentNum;
        this.forwardIntent = forwardIntent;
    }

    public boolean isValidate() {
        // Passes only when StringUtils.isEmpty reports neither intentNum nor forwardIntent as
        // empty; id, emui and packageName are not checked.
        return !StringUtils.isEmpty(intentNum) && !StringUtils.isEmpty(forwardIntent);
    }

    public String getEmui() {
        return this.emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getForwardIntent() {
        return this.forwardIntent;
    }

    public void setForwardIntent(String forwardIntent) {
        this.forwardIntent = forwardIntent;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIntentNum() {
        return this.intentNum;
    }

    public void setIntentNum(String intentNum) {
        this.intentNum = intentNum;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
