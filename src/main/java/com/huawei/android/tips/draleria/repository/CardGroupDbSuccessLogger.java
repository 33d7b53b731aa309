/*
 * Success callback for the database card load. It writes one info line for each emitted card list,
 * whatever its size.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * 日志输出：Db中的数据加载成功
 *
 */
public final class CardGroupDbSuccessLogger implements Consumer<List<DraleRiaCardEntity>> {
    /**
     * 单例
     */
    public static final CardGroupDbSuccessLogger INSTANCE = new CardGroupDbSuccessLogger();

    private CardGroupDbSuccessLogger() {
    }

    @Override
    public final void accept(List<DraleRiaCardEntity> cardEntities) {
        // The list is not read, so an empty result logs the same success line as a full one.
        Logger.info("draleria load card group from db success.");
    }
}
