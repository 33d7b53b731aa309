/*
 * Refreshes the menu of a MeFragment and ignores any other fragment, null included, so it can be
 * applied to every fragment in a list.
 */
package com.huawei.android.tips.index.ui;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.me.ui.MeFragment;

import java.util.function.Consumer;

/*
 * Refresher for [Fragment]
 */
public enum MeFragmentRefresher implements Consumer<Fragment> {
    /**
     * 单例实例
     */
    INSTANCE;

    @Override
    public void accept(Fragment fragment) {
        if (fragment instanceof MeFragment) {
            ((MeFragment) fragment).refreshMenu();
        }
    }
}
