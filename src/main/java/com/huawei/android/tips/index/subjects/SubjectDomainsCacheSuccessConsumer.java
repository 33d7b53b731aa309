/*
 * Shared success callback for the background write of subject domains to the local database. It
 * ignores the emitted value and logs a fixed info message.
 */
package com.huawei.android.tips.index.subjects;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Lambda 表达式实现
 * <p>cache subject domains to local database success</p>
 * @see SubjectsViewModel#onRemoteSubjectDomainsLoaded
 */
public final class SubjectDomainsCacheSuccessConsumer implements Consumer {
    public static final SubjectDomainsCacheSuccessConsumer INSTANCE = new SubjectDomainsCacheSuccessConsumer();

    private SubjectDomainsCacheSuccessConsumer() {
    }

    @Override
    public void accept(Object obj) {
        Logger.info("cache subject domains to db success.");
    }
}
