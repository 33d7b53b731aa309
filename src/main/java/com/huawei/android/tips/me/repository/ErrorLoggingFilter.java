package com.huawei.android.tips.me.repository;

import e.a.a.b.g;

/**
 * Hand the error to the repository and return false
 */
public final class ErrorLoggingFilter implements g {
    public final LegalRepository repository;

    /**
     * ErrorLoggingFilter
     *
     * @param repository LegalRepository
     */
    public ErrorLoggingFilter(LegalRepository repository) {
        this.repository = repository;
    }

    /**
     * Always returns false after reporting, so the filter rejects every error it receives.
     */
    @Override
    public boolean test(Object error) {
        repository.onTmsReportError((Throwable) error);
        return false;
    }
}
