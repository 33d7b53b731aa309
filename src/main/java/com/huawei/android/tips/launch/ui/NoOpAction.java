/*
 * Shared RxJava Action whose run does nothing, for places that require a completion callback.
 */
package com.huawei.android.tips.launch.ui;

public final class NoOpAction implements io.reactivex.rxjava3.functions.Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }

    @Override
    public void run() {
    }
}
