/*
 * Turns a GroupEntity into a GroupModel, first resetting the entity's total to the size of its
 * card list.
 */
package com.huawei.android.tips.common.data.repository.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.model.GroupModel;

import java.util.Optional;
import java.util.function.Function;

/**
 * 组实体信息转为model层的实体信息需要执行此步骤
 * 该类用来把GroupEntity对象转为GroupModel对象，该对象将持有卡片数据
 *
 */
public class GroupEntityToModel implements Function<GroupEntity, GroupModel> {
    @Nullable
    @Override
    public GroupModel apply(@NonNull GroupEntity groupEntity) {
        // The input entity is changed in place. Its total becomes 0 for a null or empty card list
        // and 3 for three cards, whatever value it held before. A null input gives a GroupModel
        // built with the no-argument constructor.
        return Optional.ofNullable(groupEntity)
                .map(
                        ignored -> {
                            groupEntity.setTotal(
                                    CollectionUtils.isEmpty(groupEntity.getCardList()) ? 0 :
                                    groupEntity.getCardList().size());
                            return new GroupModel(groupEntity);
                        })
                .orElseGet(GroupModel::new);
    }
}
