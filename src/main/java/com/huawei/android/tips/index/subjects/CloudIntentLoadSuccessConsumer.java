/*
 * Shared success callback for the cloud intent load in SubjectsViewModel.loadCloudIntent; it
 * ignores the received value and writes one info log line.
 */
package com.huawei.android.tips.index.subjects;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Lambda 表达式实现
 * <p>load cloud intent success</p>
 * @see SubjectsViewModel#loadCloudIntent()
 */
public final class CloudIntentLoadSuccessConsumer implements Consumer {
    public static final CloudIntentLoadSuccessConsumer INSTANCE = new CloudIntentLoadSuccessConsumer();

    private CloudIntentLoadSuccessConsumer() {

    }

    @Override
    public void accept(Object obj) {
        Logger.info("complete load cloud intent");
    }
}
