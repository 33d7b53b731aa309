/*
 * Singleton consumer that clears a SubjectViewModel's domain list by setting its live data to
 * null; setValue must be called on the main thread.
 */
package com.huawei.android.tips.subject.ui;

import com.huawei.android.tips.subject.viewmodel.SubjectViewModel;

import java.util.function.Consumer;

/**
 * Domains live data resetter.
 */
public final class DomainsLiveDataResetter implements Consumer<Object> {
    public static final DomainsLiveDataResetter INSTANCE = new DomainsLiveDataResetter();

    private DomainsLiveDataResetter() {
    }

    @Override
    public void accept(Object vm) {
        ((SubjectViewModel) vm).getSubjectDomainsLiveData().setValue(null);
    }
}
