/*
 * Turns group entities into card group models for the chain in HomeViewModel.loadCardGroups. Each
 * call creates one GroupEntityToModelMapper, maps every entity through it and collects the results
 * into a new list in input order.
 */
package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.common.card.load.group.GroupEntityToModelMapper;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.model.CardGroupModel;

import java.util.List;
import java.util.stream.Collectors;
import io.reactivex.rxjava3.functions.Function;

/**
 * encapsule group entity to viewmodel
 */
public final class BannerListConverter implements Function<List<GroupEntity>, List<CardGroupModel>> {
    public static final BannerListConverter INSTANCE = new BannerListConverter();

    private BannerListConverter() {
    }

    @Override
    public final List<CardGroupModel> apply(List<GroupEntity> entityList) {
        // The cast restores the element type of the list collected from the mapper's output.
        return (List<CardGroupModel>) entityList.stream()
            .map(new GroupEntityToModelMapper())
            .collect(Collectors.toList());
    }

}
