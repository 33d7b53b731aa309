/*
 * Stateless shared Function that turns a WeakReference into an Optional of its referent, which is
 * empty once the reference is cleared.
 */
package com.huawei.android.tips.common.jsbridge;

import java.lang.ref.WeakReference;
import java.util.Optional;
import java.util.function.Function;

public final class OptionalRefGetter implements Function {
    public static final OptionalRefGetter INSTANCE = new OptionalRefGetter();

    @Override
    public final Object apply(Object obj) {
        return Optional.ofNullable(((WeakReference) obj).get());
    }

    private OptionalRefGetter() {
    }
}
