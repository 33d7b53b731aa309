package com.huawei.android.tips.launch.ui;

/**
 * A shared instance that declares no members of its own.
 */
public final class NoOpAction implements e.a.a.b.e_2 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
    }
}
