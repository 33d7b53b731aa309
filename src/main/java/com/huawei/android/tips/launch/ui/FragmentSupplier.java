/*
 * Supplies a fresh UserStatusOnSubscribe bound to the stored WelcomeFragment on every get call, so
 * each subscription runs its own check.
 */
package com.huawei.android.tips.launch.ui;

import java.util.function.Supplier;

public final class FragmentSupplier implements Supplier {
    public final WelcomeFragment fragment;

    public FragmentSupplier(WelcomeFragment welcomeFragment) {
        this.fragment = welcomeFragment;
    }

    @Override
    public final Object get() {
        return new UserStatusOnSubscribe(this.fragment);
    }
}
