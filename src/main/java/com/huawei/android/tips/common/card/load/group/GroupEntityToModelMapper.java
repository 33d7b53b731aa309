/*
 * Turns a group entity into a CardGroupModel. A null entity gives an empty model; otherwise
 * GroupTotalMapper resets the total to the size of the group's card list, replacing any total
 * copied from the server.
 */
package com.huawei.android.tips.common.card.load.group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.model.CardGroupModel;

import java.util.Optional;
import java.util.function.Function;

public class GroupEntityToModelMapper implements Function {
    @Nullable
    @Override
    public Object apply(@NonNull Object obj) {
        GroupEntity groupEntity = (GroupEntity) obj;
        return Optional.ofNullable(groupEntity)
            .map(new GroupTotalMapper(groupEntity))
            .orElseGet(CardGroupModel::new);
    }
}
