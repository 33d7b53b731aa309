package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;

import e.a.a.b.d_2;
import io.reactivex.rxjava3.disposables.b_2;

/**
 * 日志打印：加载hicar开始
 *
 */
public final class DraleRiaLoadStartLogger implements d_2<b_2> {
    /**
     * 单例
     */
    public static final DraleRiaLoadStartLogger INSTANCE = new DraleRiaLoadStartLogger();

    private DraleRiaLoadStartLogger() {
    }

    /**
     * The argument is ignored and only a fixed message is logged, so one shared instance serves
     * all uses.
     */
    @Override
    public final void accept(b_2 disposable) {
        Logger.info("DraleRiaRepository load DraleRiaResp start.");
    }
}
