/*
 * Reusable cast from Fragment to SubjectFragment, applied after SubjectFragmentPredicate in
 * handleSubjectNoData; an unfiltered fragment of another type would throw ClassCastException.
 */
package com.huawei.android.tips.index.ui;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.subject.ui.SubjectFragment;

import java.util.function.Function;

public final class ToSubjectFragmentFunction implements Function<Fragment, SubjectFragment> {
    public static final ToSubjectFragmentFunction INSTANCE = new ToSubjectFragmentFunction();

    private ToSubjectFragmentFunction() {
    }

    @Override
    public final SubjectFragment apply(Fragment fragment) {
        return (SubjectFragment) fragment;
    }
}
