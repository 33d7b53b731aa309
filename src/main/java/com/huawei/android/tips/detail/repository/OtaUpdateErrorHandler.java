/*
 * Error side-effect for IntentRepository.loadCloudIntents. Whatever the throwable, it calls the
 * intent DAO's handleOtaUpdate, the same call storeCloudIntents makes before saving a successful
 * response.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 处理意图OTA异常的监听器
 *
 */
public final class OtaUpdateErrorHandler implements Consumer<Throwable> {
    private final IntentRepository owner;

    /**
     * 构造异常捕捉器
     *
     * @param owner 拥有者
     */
    public OtaUpdateErrorHandler(IntentRepository owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Throwable throwable) {
        // The throwable's type and message are not inspected.
        DetailDaoFactory.getInstance().getIntentDao().handleOtaUpdate();
    }
}
