/*
 * Accepts a Fragment only when it is a SubjectFragment, with null giving false; the enum's single
 * constant is the shared stateless instance.
 */
package com.huawei.android.tips.index.ui;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.subject.ui.SubjectFragment;

import java.util.function.Predicate;

/*
 * Predicate for [BaseFuncIndexActivity]
 */
public enum SubjectFragmentPredicate implements Predicate<Fragment> {
    /**
     * 单例实例
     */
    INSTANCE;

    @Override
    public boolean test(Fragment fragment) {
        return fragment instanceof SubjectFragment;
    }
}
