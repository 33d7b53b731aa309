/*
 * Error handler for loadSubjectDomains' database-then-remote stream. For example, no network fails
 * the remote part with NetworkErrorException, which ends here after any database list was already
 * posted.
 */
package com.huawei.android.tips.index.subjects;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Lambda 表达式实现
 * <p>exception handling when loading subject domains</p>
 * @see SubjectsViewModel#loadSubjectDomains()
 */
public final class SubjectDomainsLoadErrorConsumer implements Consumer {
    public static final SubjectDomainsLoadErrorConsumer INSTANCE = new SubjectDomainsLoadErrorConsumer();

    private SubjectDomainsLoadErrorConsumer() {

    }

    @Override
    public void accept(Object obj) {
        Logger.error("loadSubjectDomains failed");
    }
}
