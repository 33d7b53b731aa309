/*
 * Shared error callback for the background write of subject domains to the local database. It logs
 * a fixed message and discards the Throwable, so the failure never reaches observers.
 */
package com.huawei.android.tips.index.subjects;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Lambda 表达式实现
 * <p>cache subject domains to local database error</p>
 * @see SubjectsViewModel#onRemoteSubjectDomainsLoaded
 */
public final class SubjectDomainsCacheErrorConsumer implements Consumer {
    public static final SubjectDomainsCacheErrorConsumer INSTANCE = new SubjectDomainsCacheErrorConsumer();

    private SubjectDomainsCacheErrorConsumer() {
    }

    @Override
    public void accept(Object obj) {
        Logger.error("cache subject domains to db failed.");
    }
}
