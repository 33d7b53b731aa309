/*
 * Shared success callback for the background write of subjects to the local database. It ignores
 * the value and logs a fixed info message.
 */
package com.huawei.android.tips.index.subjects;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * cache subjects to local database success
 * @see SubjectsViewModel#onRemoteSubjectDomainsLoaded
 */
public final class SubjectsCacheSuccessConsumer implements Consumer {
    public static final SubjectsCacheSuccessConsumer INSTANCE = new SubjectsCacheSuccessConsumer();

    private SubjectsCacheSuccessConsumer() {
    }

    @Override
    public void accept(Object obj) {
        Logger.info("cache subjects to db success.");
    }
}
