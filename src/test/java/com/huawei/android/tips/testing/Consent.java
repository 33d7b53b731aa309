package com.huawei.android.tips.testing;

import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.launch.ui.AgreeLegalConsumer;

import app.util.CommonUtils;

/**
 * Agrees as the privacy page's Agree button does: the stored answer, then the legal provider's agreement (the
 * legal table that the server calls' auth check reads on a domestic build).
 */
public final class Consent {
    private Consent() {
    }

    public static void agree() {
        PrivacyUtils.setPrivacyConfirmed(true);
        CommonUtils.getLegalProvider().ifPresent(AgreeLegalConsumer.INSTANCE);
    }
}
