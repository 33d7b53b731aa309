package com.huawei.android.tips.common.component.legal;

import android.content.Intent;

import com.huawei.android.tips.common.utils.DeviceUtils3;

import java.util.Optional;
import java.util.function.Function;

/**
 * Adapts parseAppIntent for Optional.flatMap. An empty result sends the link to ACTION_VIEW
 * instead.
 */
class UrlIntentResolver implements Function<String, Optional<Intent>> {
    private final LegalActivity activity;

    UrlIntentResolver(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public Optional<Intent> apply(String it) {
        return DeviceUtils3.parseAppIntent(activity, it);
    }
}
