/*
 * Shared error callback for the background write of subjects to the local database. It logs a
 * fixed message and discards the Throwable.
 */
package com.huawei.android.tips.index.subjects;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Lambda 表达式实现
 * <p>cache subjects to local database error</p>
 * @see SubjectsViewModel#onRemoteSubjectDomainsLoaded
 */
public final class SubjectsCacheErrorConsumer implements Consumer {
    public static final SubjectsCacheErrorConsumer INSTANCE = new SubjectsCacheErrorConsumer();

    private SubjectsCacheErrorConsumer() {
    }

    @Override
    public void accept(Object obj) {
        Logger.error("cache subjects to db failed.");
    }
}
