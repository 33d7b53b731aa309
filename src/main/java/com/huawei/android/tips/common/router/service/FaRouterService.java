package com.huawei.android.tips.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Tells the HarmonyOS side about the user's privacy decision.
 */
public interface FaRouterService extends IProvider {
    void notifyPrivacyAgree();

    void notifyPrivacyCancel();
}
