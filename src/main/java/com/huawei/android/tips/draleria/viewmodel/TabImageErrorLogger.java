/*
 * Shared, stateless error callback for icon loading. It only logs the throwable, so an icon
 * failure posts no failure event.
 */
package com.huawei.android.tips.draleria.viewmodel;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 图标加载失败
 */
public final class TabImageErrorLogger implements Consumer<Throwable> {
    /**
     * One instance serves every icon subscription because the callback holds no state.
     */
    public static final TabImageErrorLogger INSTANCE = new TabImageErrorLogger();

    private TabImageErrorLogger() {}

    @Override
    public void accept(Throwable throwable) {
        Logger.error("DraleRiaIndexViewModel load draleria tab image data fail", throwable);
    }
}
