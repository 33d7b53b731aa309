package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.provider.LegalProvider;

import e.a.a.g.a_2;

import java.util.function.Consumer;

public final class LegalAgreedConsumer implements Consumer {
    public static final LegalAgreedConsumer INSTANCE = new LegalAgreedConsumer();

    private LegalAgreedConsumer() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((LegalProvider) obj).isAgreed().m(a_2.b()).h();
    }
}
