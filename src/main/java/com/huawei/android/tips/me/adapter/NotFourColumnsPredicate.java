/*
 * Stateless singleton Predicate that is true when an HwColumnSystem's total column count is
 * anything but 4. DeviceAdapter uses it to choose between four and two items per row.
 */
package com.huawei.android.tips.me.adapter;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.function.Predicate;

/**
 * 无状态、单例
 */
public final class NotFourColumnsPredicate implements Predicate {
    public static final NotFourColumnsPredicate INSTANCE = new NotFourColumnsPredicate();

    private NotFourColumnsPredicate() {
    }

    @Override
    public final boolean test(Object columnSystem) {
        return ((HwColumnSystem) columnSystem).getTotalColumnCount() != 4;
    }
}
