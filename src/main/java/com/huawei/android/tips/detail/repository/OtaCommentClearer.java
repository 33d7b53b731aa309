/*
 * Shared Completable source that calls the comment DAO's otaClear on each subscription and then
 * completes.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

/**
 * 清除ota升级后的所有旧版本评价数据的可发射器
 *
 */
public final class OtaCommentClearer implements CompletableOnSubscribe {
    public static final OtaCommentClearer INSTANCE = new OtaCommentClearer();

    private OtaCommentClearer() {
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // Completion follows directly, since otaClear returns nothing that is checked. Only an
        // exception thrown here would reach subscribers as an error.
        DetailDaoFactory.getInstance().getCommentDao().otaClear();
        emitter.onComplete();
    }
}
