package com.huawei.android.tips.category.entity;

import com.huawei.android.tips.common.data.entity.GroupEntity;

/**
 * One function category of the older function page: a group of cards as the content server hands
 * it out and the card store keeps it (common.data GroupEntity), seen with the names that page
 * reads.
 */
public class CategoryEntity {
    private final String categoryId;
    private final String title;
    private final String content;
    private final String iconUrl;
    private final int count;
    private final int tipsCount;
    private final int updateStatus;

    /**
     * @param group     the stored group
     * @param tipsCount cards of the group held in the store
     */
    public CategoryEntity(GroupEntity group, int tipsCount) {
        this.categoryId = group.getGroupNum();
        this.title = group.getTitle();
        this.content = group.getSubTitle();
        this.iconUrl = group.getIcon();
        this.count = group.getTotal();
        this.tipsCount = tipsCount;
        this.updateStatus = group.getNewCardNum();
    }

    /**
     * The group number, which identifies the category.
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * The key reported when the category is tapped: its group number.
     */
    public String getKey() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The line under the title (the group's subtitle).
     */
    public String getContent() {
        return content;
    }

    /**
     * Icon address relative to the resource base URL; may be empty.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Number of functions the server counts in the category.
     */
    public int getCount() {
        return count;
    }

    /**
     * Number of cards of the category held in the store.
     */
    public int getTipsCount() {
        return tipsCount;
    }

    /**
     * Number of new cards; not 0 means the category shows its update mark.
     */
    public int getUpdateStatus() {
        return updateStatus;
    }

    /**
     * 0 when the category has no card to open, 1 otherwise.
     */
    public int getState() {
        return tipsCount > 0 ? 1 : 0;
    }
}
