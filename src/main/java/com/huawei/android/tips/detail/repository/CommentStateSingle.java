/*
 * Wraps the comment-state lookup as an RxJava Single that runs the DAO query on each subscription
 * and always emits a value, never an empty result.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public final class CommentStateSingle implements SingleOnSubscribe<CommentStateEntity> {
    private final CommentStateQueryInfo queryInfo;

    public CommentStateSingle(CommentStateQueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    @Override
    public void subscribe(SingleEmitter<CommentStateEntity> emitter) {
        // When the DAO returns an empty Optional, a new CommentStateEntity built from the same
        // query info is emitted instead, so subscribers get a default state rather than an error.
        emitter.onSuccess(
            DetailDaoFactory.getInstance().getCommentDao().getCommentState(queryInfo).orElse(
                new CommentStateEntity(queryInfo)));
    }
}
