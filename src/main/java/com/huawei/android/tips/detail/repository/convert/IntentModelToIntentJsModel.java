/*
 * Maps an intent model's package name, intent number and forward intent into a JS-facing intent
 * model via IntentJsModel.parseFromIntentForward.
 */
package com.huawei.android.tips.detail.repository.convert;

import com.huawei.android.tips.detail.model.IntentJsModel;
import com.huawei.android.tips.detail.model.IntentModel;

import java.util.Objects;
import java.util.function.Function;

public class IntentModelToIntentJsModel implements Function<IntentModel, IntentJsModel> {
    @Override
    public IntentJsModel apply(IntentModel source) {
        // A null source gives an empty default model instead of null.
        if (Objects.isNull(source)) {
            return new IntentJsModel();
        }
        return IntentJsModel.parseFromIntentForward(
                source.getPackageName(),
                source.getIntentNum(),
                source.getForwardIntent()
        );
    }
}
