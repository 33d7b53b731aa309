/*
 * Accepts a LegalProvider and records the user's agreement by calling agree(true).
 * UserStatusOnSubscribe applies it to the provider when its startup conditions hold.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.provider.LegalProvider;

import java.util.function.Consumer;

public final class AgreeUserConsumer implements Consumer {
    public static final AgreeUserConsumer INSTANCE = new AgreeUserConsumer();

    private AgreeUserConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ((LegalProvider) obj).agree(true);
    }
}
