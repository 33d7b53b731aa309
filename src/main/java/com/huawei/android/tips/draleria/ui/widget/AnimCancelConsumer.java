/*
 * Hands the held GuideAnimationView's isAnimCancel value to whatever Boolean consumer is passed to
 * accept.
 */
package com.huawei.android.tips.draleria.ui.widget;

import java.util.function.Consumer;

/**
 * 获取GuideAnimationView中isAnimCancel属性的Consumer对象
 */
public final class AnimCancelConsumer implements Consumer<Consumer<Boolean>> {
    public final GuideAnimationView guideAnimationView;

    public AnimCancelConsumer(GuideAnimationView guideAnimationView) {
        this.guideAnimationView = guideAnimationView;
    }

    @Override
    public void accept(Consumer<Boolean> isAnimCancelConsumer) {
        // The field is read on each call, so the consumer gets the current value, not one captured
        // at construction.
        isAnimCancelConsumer.accept(this.guideAnimationView.isAnimCancel);
    }
}
