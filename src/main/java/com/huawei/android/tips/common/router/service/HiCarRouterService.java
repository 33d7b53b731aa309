package com.huawei.android.tips.common.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the car (DraleRia) module offers the rest of the app through ARouter.
 */
public interface HiCarRouterService extends IProvider {
    void cleanSp();

    void confirmPrivacyStatementChange(boolean isConfirm);

    void confirmUserAgreementChange(boolean isConfirm);

    String getAssemblyId();

    boolean isDraleRiaActivityAlive();

    boolean isPrivacyStatementChange();

    boolean isUserAgreementChange();

    void startDraleriaDetailActivity();

    void startDraleriaIndexActivity();

    void startPrivacyActivity(String action);
}
