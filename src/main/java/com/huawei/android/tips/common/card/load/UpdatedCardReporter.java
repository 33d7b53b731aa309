/*
 * For each card whose publish time changed during a merge, clears the cached directory content for
 * its funNum through CacheDirManager; one INSTANCE is shared.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.cache.CacheDirManager;

import java.util.function.Consumer;

public final class UpdatedCardReporter implements Consumer {
    public static final UpdatedCardReporter INSTANCE = new UpdatedCardReporter();

    private UpdatedCardReporter() {
    }

    @Override
    public final void accept(Object obj) {
        CardEntity cardEntity = (CardEntity) obj;
        CacheDirManager.getInstance().clearCardCache(cardEntity.getFunNum());
    }
}
