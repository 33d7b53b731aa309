package com.huawei.android.tips.hivoice;

import com.huawei.android.tips.testing.Await;

import java.util.function.BooleanSupplier;

/**
 * Host help for the services tests (hivoice, fa, push).
 */
public final class ServicesTestSupport {
    private ServicesTestSupport() {
    }

    /**
     * Runs the main looper until the condition holds or about five seconds passed.
     */
    public static boolean await(BooleanSupplier condition) {
        return Await.until(condition, 100);
    }
}
