/*
 * Mutable holder for one experience item of a subject, with a title, an icon, an intent number, a
 * forwarding intent and an action name, all strings. It has only the implicit no-argument
 * constructor, so every field stays null until its setter is called.
 */
package com.huawei.android.tips.viewmodel.model;

/**
 * subject experience item module
 */

public class SubjectExperienceItemModel
{
    private String itemTitle;

    private String itemIcon;

    /**
     * Kept as a string; nothing here parses or checks it as a number.
     */
    private String intentNum;

    private String forwardIntent;

    private String actionName;

    public String getItemTitle()
    {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle)
    {
        this.itemTitle = itemTitle;
    }

    public String getItemIcon()
    {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon)
    {
        this.itemIcon = itemIcon;
    }

    public String getIntentNum()
    {
        return intentNum;
    }

    public void setIntentNum(String intentNum)
    {
        this.intentNum = intentNum;
    }

    public String getForwardIntent()
    {
        return forwardIntent;
    }

    public void setForwardIntent(String forwardIntent)
    {
        this.forwardIntent = forwardIntent;
    }

    public String getActionName()
    {
        return actionName;
    }

    public void setActionName(String actionName)
    {
        this.actionName = actionName;
    }

    /**
     * toString
     *
     * @return string
     */
    @Override
    public String toString()
    {
        // Prints every field in declaration order; unset fields appear as "null".
        return "SubjectExperienceItemModel(" +
                "itemTitle=" + getItemTitle() +
                ", itemIcon=" + getItemIcon() +
                ", intentNum=" + getIntentNum() +
                ", forwardIntent=" + getForwardIntent() +
                ", actionName=" + getActionName() +
                ")";
    }
}
