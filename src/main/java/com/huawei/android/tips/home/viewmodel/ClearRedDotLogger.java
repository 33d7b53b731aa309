/*
 * Logs one info line for each value emitted after a group red dot is cleared. The Boolean is
 * ignored, so true and false log the same text.
 */
package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.base.log.Logger;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 分组小红点清除完成后打印日志
 */
public final class ClearRedDotLogger implements Consumer<Boolean> {
    public static final ClearRedDotLogger INSTANCE = new ClearRedDotLogger();

    private ClearRedDotLogger() {
    }

    @Override
    public final void accept(Boolean success) {
        Logger.info("complete clear group red dot");
    }
}
