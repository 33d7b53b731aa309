/*
 * Success callback for the cloud load of card groups. It writes one info line for each response
 * wrapper it receives and does not read the wrapper's contents.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 日志输出：云端数据加载成功
 *
 */
public final class CardGroupCloudSuccessLogger implements Consumer<DraleRiaRespWrapper> {
    /**
     * 单例
     */
    public static final CardGroupCloudSuccessLogger INSTANCE = new CardGroupCloudSuccessLogger();

    /**
     * The constructor is private; callers share INSTANCE.
     */
    private CardGroupCloudSuccessLogger() {
    }

    @Override
    public final void accept(DraleRiaRespWrapper carResp) {
        Logger.info("draleria load card group from cloud success.");
    }
}
