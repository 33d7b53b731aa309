package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.base.log.Logger;

import e.a.a.b.d_2;
import io.reactivex.rxjava3.disposables.b_2;

/**
 * 日志输出：开始加载Db中的数据
 *
 */
public final class CardGroupDbStartLogger implements d_2<b_2> {
    /**
     * 单例
     */
    public static final CardGroupDbStartLogger INSTANCE = new CardGroupDbStartLogger();

    private CardGroupDbStartLogger() {
    }

    @Override
    public final void accept(b_2 disposable) {
        // The argument is ignored and only a fixed message is logged, so the single instance can
        // be reused.
        Logger.info("draleria load card group from db start.");
    }
}
