/*
 * Writes a flag fixed at construction into CardsRepository.setLocalChanged; the argument is
 * ignored, so only the constructor value matters.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.me.repository.CardsRepository;

import java.util.function.Consumer;

public final class SettingLoginConsumer implements Consumer {
    public final boolean enabled;

    public SettingLoginConsumer(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public final void accept(Object object) {
        CardsRepository.getInstance().setLocalChanged(enabled);
    }
}
