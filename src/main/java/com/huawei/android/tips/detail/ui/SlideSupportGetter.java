/*
 * Returns a CardDetailFragment's "isSupportSlide" param as a boxed boolean, with true passed as
 * the default to getBooleanParam.
 */
package com.huawei.android.tips.detail.ui;

import java.util.function.Function;

/**
 * 获取是否支持滑动
 */
public final class SlideSupportGetter implements Function {
    public static final SlideSupportGetter INSTANCE = new SlideSupportGetter();

    private SlideSupportGetter() {
    }

    @Override
    public Object apply(Object obj) {
        CardDetailFragment fragment = (CardDetailFragment) obj;
        return fragment.getParams().getBooleanParam("isSupportSlide", true);
    }
}
