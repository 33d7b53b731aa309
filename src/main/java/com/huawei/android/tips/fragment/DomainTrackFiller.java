/*
 * Writes a domain's code and name into a map owned by the caller, which keeps the reference and
 * sees each write.
 */
package com.huawei.android.tips.fragment;

import com.huawei.android.tips.viewmodel.model.SubjectDomainModel;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Puts the selected domain into the parameters of the domain-selected analytics event.
 */
final class DomainTrackFiller implements Consumer<SubjectDomainModel> {
    private final Map<String, String> parameters;

    DomainTrackFiller(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public void accept(SubjectDomainModel domain) {
        // put replaces any earlier value under the same key, so the last domain accepted wins.
        parameters.put("domainCode", domain.getDomainCode());
        parameters.put("domainName", domain.getDomainName());
    }
}
