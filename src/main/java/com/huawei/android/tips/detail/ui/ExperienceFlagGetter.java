/*
 * Reads the "isHandleExperience" boolean from a CardDetailFragment's params, with true passed as
 * the default, and returns it boxed as an Object.
 */
package com.huawei.android.tips.detail.ui;

import java.util.function.Function;

/**
 * 获取是否处理体验标志
 */
public final class ExperienceFlagGetter implements Function {
    public static final ExperienceFlagGetter INSTANCE = new ExperienceFlagGetter();

    private ExperienceFlagGetter() {
    }

    @Override
    public Object apply(Object obj) {
        CardDetailFragment fragment = (CardDetailFragment) obj;
        return fragment.getParams().getBooleanParam("isHandleExperience", true);
    }
}
