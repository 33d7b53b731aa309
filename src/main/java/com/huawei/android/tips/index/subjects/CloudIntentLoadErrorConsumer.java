/*
 * Shared stateless error callback for the cloud intent load in SubjectsViewModel. It casts its
 * argument to Throwable and logs only that type's simple class name.
 */
package com.huawei.android.tips.index.subjects;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Lambda 表达式实现
 * <p>load cloud intent error</p>
 * @see SubjectsViewModel#loadCloudIntent()
 */
public final class CloudIntentLoadErrorConsumer implements Consumer {
    public static final CloudIntentLoadErrorConsumer INSTANCE = new CloudIntentLoadErrorConsumer();

    private CloudIntentLoadErrorConsumer() {
    }

    @Override
    public void accept(Object obj) {
        Logger.errorFormat("error load cloud intent.{}", ((Throwable)obj).getClass().getSimpleName());
    }
}
