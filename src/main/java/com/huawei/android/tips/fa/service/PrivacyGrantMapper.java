package com.huawei.android.tips.fa.service;

import com.huawei.android.tips.common.provider.LegalProvider;

import java.util.function.Function;

/**
 * Maps the legal provider to whether the user's agreement is on record. The check waits at most
 * the provider's own timeout; a failed check counts as not granted.
 */
public final class PrivacyGrantMapper implements Function<LegalProvider, Boolean> {
    public static final PrivacyGrantMapper FUNCTION = new PrivacyGrantMapper();

    private PrivacyGrantMapper() {
    }

    @Override
    public Boolean apply(LegalProvider provider) {
        return provider.userAuthCheck().onErrorReturnItem(Boolean.FALSE).blockingFirst(Boolean.FALSE);
    }
}
