package com.huawei.android.tips.common.lazy;

import androidx.annotation.NonNull;

/**
 * A value made on first use; a subclass makes and keeps it, and may drop it in recycler so that
 * the next get makes it again.
 *
 * @param <T> the value's type
 */
public abstract class Lazy<T> {
    @NonNull
    public abstract T get();

    public void recycler() {
    }
}
