package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * A failed read of the stored groups gives an empty list, so the cloud load after it still runs.
 */
public final class LocalGroupErrorFunction implements Function<Throwable, List<GroupEntity>> {
    public static final LocalGroupErrorFunction INSTANCE = new LocalGroupErrorFunction();

    private LocalGroupErrorFunction() {
    }

    @Override
    public List<GroupEntity> apply(Throwable throwable) {
        Logger.error("load card group from local fail.");
        return new ArrayList<>();
    }
}
