/*
 * Plain mutable holder for one experience item's title, icon, intent number, forward intent and
 * action name, all kept as strings.
 */
package com.huawei.android.tips.subject.viewmodel.model;

/**
 * 专题体验实体
 *
 */
public class SubjectExperienceItemModel {
    /**
     * No constructor is declared, so every field stays null until its setter is called.
     */
    private String itemTitle;
    private String itemIcon;
    private String intentNum;
    private String forwardIntent;
    private String actionName;

    public String getActionName() {
        return actionName;
    }

    public String getForwardIntent() {
        return forwardIntent;
    }

    public String getIntentNum() {
        return intentNum;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setForwardIntent(String forwardIntent) {
        this.forwardIntent = forwardIntent;
    }

    public void setIntentNum(String intentNum) {
        this.intentNum = intentNum;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    @Override
    public String toString() {
        // Lists all five fields in declaration order; fields never set print as the text null.
        return "SubjectExperienceItemModel(itemTitle=" + getItemTitle() + ", itemIcon=" + getItemIcon() + ", intentNum=" + getIntentNum() + ", forwardIntent=" + getForwardIntent() + ", actionName=" + getActionName() + ")";
    }
}
