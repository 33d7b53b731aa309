package com.huawei.android.tips.bus;

/**
 * Thread a bus receiver method is called on. TipsBus picks the scheduler by ordinal, so the order
 * of the constants is the order of its switch.
 */
public enum ThreadMode {
    SINGLE,
    COMPUTATION,
    IO,
    TRAMPOLINE,
    NEW_THREAD,
    MAIN
}
