/*
 * Turns the comment DAO's unLike write into an RxJava Completable that runs once per subscription
 * with the stored query info.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

public final class CommentUnlikeCompletable implements CompletableOnSubscribe {
    private final CommentStateQueryInfo queryInfo;

    public CommentUnlikeCompletable(CommentStateQueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // The returned count decides the outcome. Zero or a negative value emits an error with the
        // message "unlike failed", and any positive value completes the stream.
        long result = DetailDaoFactory.getInstance().getCommentDao().unLike(queryInfo);
        if (result <= 0) {
            emitter.onError(new Throwable("unlike failed"));
        } else {
            emitter.onComplete();
        }
    }
}
