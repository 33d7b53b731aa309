/*
 * Finishes every other running LegalActivity so that only the instance passed in stays open.
 * Matching is by class name, and null entries and the kept instance itself are skipped.
 */
package com.huawei.android.tips.common.component.legal;

import android.app.Activity;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.function.Consumer;

class FinishOtherActivitiesConsumer implements Consumer<Activity> {
    private final LegalActivity activity;

    FinishOtherActivitiesConsumer(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Activity it) {
        if (it != null
            && StringUtils.isEqual(it.getClass().getName(), LegalActivity.class.getName())
            && it != activity) {
            it.finish();
        }
    }
}
