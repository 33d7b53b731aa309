package com.huawei.android.tips.fragment;

import com.huawei.android.tips.category.entity.CategoryEntity;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;

import java.util.function.Consumer;

/**
 * Reports a tap on a category of the function page, with the category's key as the content id
 * (the group-click event of the home page).
 */
final class CategoryClickConsumer implements Consumer<CategoryEntity> {
    private final FunctionFragment fragment;
    private final CategoryEntity category;

    CategoryClickConsumer(FunctionFragment fragment, CategoryEntity category) {
        this.fragment = fragment;
        this.category = category;
    }

    /**
     * Reports nothing once the page has left its activity.
     */
    @Override
    public void accept(CategoryEntity tapped) {
        if (!fragment.isAdded()) {
            return;
        }
        CategoryEntity reported = tapped == null ? category : tapped;
        BdEventBuilder builder = BdEventFactory.create(BdEventType.GROUP_ITEM_CLICK);
        builder.setContentId(reported.getKey());
        builder.report();
    }
}
