/*
 * Item callback that logs a success line each time a common entity arrives from the repository
 * load, without reading any of its fields.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 日志打印：加载hicar成功
 *
 */
public final class DraleRiaLoadSuccessLogger implements Consumer<DraleRiaCommonEntity> {
    /**
     * 单例
     */
    public static final DraleRiaLoadSuccessLogger INSTANCE = new DraleRiaLoadSuccessLogger();

    /**
     * Only INSTANCE exists.
     */
    private DraleRiaLoadSuccessLogger() {
    }

    @Override
    public final void accept(DraleRiaCommonEntity carResp) {
        Logger.info("DraleRiaRepository load DraleRiaResp success.");
    }
}
