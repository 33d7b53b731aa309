/*
 * Menu entry built from Android resource IDs for summary, content and image, plus a type code and
 * a list of child Tip objects.
 */
package com.huawei.android.tips.model;

import com.huawei.android.tips.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单项数据体
 */
public class ItemMenu {

    /**
     * 标题
     */
    public int mSummary;

    /**
     * 描述内容
     */
    public int mContent;

    /**
     * 图标
     */
    public int mImage;

    /**
     * 子项对象列表
     */
    private List<Tip> mChilds;

    public int mType;

    public ItemMenu(final int summary, final int content, final int image, final int type) {
        this.mSummary = summary;
        this.mContent = content;
        this.mImage = image;
        // The child list starts empty, never null, so items can be added through getChilds right
        // away.
        mChilds = new ArrayList<Tip>();

        mType = type;
    }

    /**
     * 获取子项对象列表
     *
     * @return 返回子项对象列表
     */
    public List<Tip> getChilds() {
        // Returns the live list, so changes made through it change this menu.
        return mChilds;
    }

    /**
     * 重写toString方法
     *
     * @see Object#toString()
     */
    @Override
    public String toString() {
        String info = "";
        // A summary of 0 means no string resource, so nothing is resolved and the result is empty.
        // Otherwise the text is looked up through the app context.
        if (mSummary != 0) {
            info = "summary = " + UiUtils.getContext().getString(mSummary);
        }
        return info;
    }
}
