/*
 * Singleton function that returns its argument cast to SubjectFragment; a non-fragment makes the
 * cast throw, while null passes through unchanged.
 */
package com.huawei.android.tips.subject.ui;

import java.util.function.Function;

/**
 * Subject fragment caster.
 */
public final class SubjectFragmentCaster implements Function<Object, Object> {
    public static final SubjectFragmentCaster INSTANCE = new SubjectFragmentCaster();

    private SubjectFragmentCaster() {
    }

    @Override
    public Object apply(Object parentFragment) {
        return (SubjectFragment) parentFragment;
    }
}
