/*
 * Subscription callback that logs when the repository starts loading the common response; it
 * ignores the Disposable and keeps no state.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 日志打印：加载hicar开始
 *
 */
public final class DraleRiaLoadStartLogger implements Consumer<Disposable> {
    /**
     * 单例
     */
    public static final DraleRiaLoadStartLogger INSTANCE = new DraleRiaLoadStartLogger();

    /**
     * The constructor is private; callers share INSTANCE.
     */
    private DraleRiaLoadStartLogger() {
    }

    @Override
    public final void accept(Disposable disposable) {
        Logger.info("DraleRiaRepository load DraleRiaResp start.");
    }
}
