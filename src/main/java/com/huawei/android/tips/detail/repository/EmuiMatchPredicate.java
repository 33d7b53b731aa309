/*
 * Stateless shared filter that keeps an IntentModel only when its getEmui value equals the version
 * reported by AppInfoUtils for the running device. IntentModelListMapper filters with it.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.detail.model.IntentModel;

import java.util.function.Predicate;

/**
 * 是否和当前手机Emui版本匹配
 *
 */
public final class EmuiMatchPredicate implements Predicate<IntentModel> {
    public static final EmuiMatchPredicate INSTANCE = new EmuiMatchPredicate();

    private EmuiMatchPredicate() {
    }

    @Override
    public boolean test(IntentModel intentEntity) {
        // A null model is rejected before any comparison, and the device version is read again on
        // every test call.
        return intentEntity != null && StringUtils.isEqual(intentEntity.getEmui(),
            AppInfoUtils.getAppInfo().getEmuiVersion());
    }
}
