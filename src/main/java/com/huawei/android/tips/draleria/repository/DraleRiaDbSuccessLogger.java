/*
 * Item callback for the database read of the common entity; it logs one success line for each
 * entity received and reads nothing from it.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 日志输出：从数据库中获取CarResp成功
 *
 */
public final class DraleRiaDbSuccessLogger implements Consumer<DraleRiaCommonEntity> {
    /**
     * 单例
     */
    public static final DraleRiaDbSuccessLogger INSTANCE = new DraleRiaDbSuccessLogger();

    /**
     * The constructor is private; callers share INSTANCE.
     */
    private DraleRiaDbSuccessLogger() {
    }

    @Override
    public final void accept(DraleRiaCommonEntity carResp) {
        Logger.info("DraleRiaRepository getDraleRiaDataFromDb load data success.");
    }
}
