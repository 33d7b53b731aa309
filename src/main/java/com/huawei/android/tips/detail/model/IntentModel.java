/*
 * Experience intent read from a database entity: the emui value, package, number and intent URI;
 * it has no setters, so it cannot change after construction.
 */
package com.huawei.android.tips.detail.model;

import com.huawei.android.tips.detail.db.entity.IntentEntity;

/**
 * 体验意图
 */
public class IntentModel {
    private String emui;

    private String packageName;

    private String intentNum;

    private String forwardIntent;

    public IntentModel(IntentEntity entity) {
        this.emui = entity.getEmui();
        this.packageName = entity.getPackageName();
        this.intentNum = entity.getIntentNum();
        this.forwardIntent = entity.getForwardIntent();
    }

    /**
     * Field-by-field copy; every field is a string, so the copy shares no mutable state with the
     * original.
     */
    public IntentModel(IntentModel other) {
        this.emui = other.emui;
        this.packageName = other.packageName;
        this.intentNum = other.intentNum;
        this.forwardIntent = other.forwardIntent;
    }

    public String getEmui() {
        return emui;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIntentNum() {
        return intentNum;
    }

    public String getForwardIntent() {
        return forwardIntent;
    }
}
