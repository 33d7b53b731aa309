/*
 * Sets a group's new-card count from its group number: group "31" gets 1 and every other group
 * gets 0, so a group numbered "30" ends with 0.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.Objects;
import java.util.function.Consumer;

public final class NewCardNumSetter implements Consumer {
    public NewCardNumSetter(CardGroupLoader cardGroupLoader) {
        this.repository = cardGroupLoader;
    }

    public final CardGroupLoader repository;

    @Override
    public final void accept(Object obj) {
        GroupEntity groupEntity = (GroupEntity) obj;
        // Throws NullPointerException when the setter was built with a null loader, before the
        // group is touched.
        Objects.requireNonNull(this.repository);
        if (StringUtils.isEqual(groupEntity.getGroupNum(), "31")) {
            groupEntity.setNewCardNum(1);
        } else {
            groupEntity.setNewCardNum(0);
        }
    }
}
