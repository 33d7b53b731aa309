/*
 * Maps a list of DeviceCardEntity rows to a new list of card models by calling toCardModel on
 * each, as an RxJava map step; an empty list maps to an empty list.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.stream.Collectors;

public final class CardModelMapper implements Function {
    public static final CardModelMapper INSTANCE = new CardModelMapper();

    private CardModelMapper() {
    }

    @Override
    public final Object apply(Object cards) {
        return (List) ((List<DeviceCardEntity>) cards).stream().map(DeviceCardEntity::toCardModel).collect(Collectors.toList());
    }
}
