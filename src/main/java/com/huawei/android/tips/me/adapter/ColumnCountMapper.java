/*
 * Stateless singleton Function that maps any HwColumnSystem to the item count 4. DeviceAdapter
 * applies it only after NotFourColumnsPredicate has passed.
 */
package com.huawei.android.tips.me.adapter;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.function.Function;

/**
 * 无状态、单例
 */
public final class ColumnCountMapper implements Function {
    public static final ColumnCountMapper INSTANCE = new ColumnCountMapper();

    private ColumnCountMapper() {
    }

    @Override
    public final Object apply(Object columnSystem) {
        HwColumnSystem system = (HwColumnSystem) columnSystem;
        return 4;
    }
}
