/*
 * Stateless singleton consumer that runs the given dialog-window activity's shadowAnim with 1.0F,
 * 0.0F and false, so every caller can share one INSTANCE.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.common.ui.BaseDialogWindowActivity;

import java.util.function.Consumer;

/**
 * 活动阴影动画动作
 *
 */
public final class ActivityShadowAnimAction implements Consumer<BaseDialogWindowActivity> {
    public static final ActivityShadowAnimAction INSTANCE = new ActivityShadowAnimAction();

    /**
     * The private constructor keeps INSTANCE the only object.
     */
    private ActivityShadowAnimAction() {
    }

    @Override
    public void accept(BaseDialogWindowActivity baseDialogWindowActivity) {
        baseDialogWindowActivity.shadowAnim(1.0F, 0.0F, false);
    }
}
