/*
 * Adapts the comment DAO's praise write to an RxJava Completable. Each subscription runs praise
 * once with the stored query info and turns the returned count into either completion or an error.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

public final class CommentPraiseCompletable implements CompletableOnSubscribe {
    private final CommentStateQueryInfo queryInfo;

    public CommentPraiseCompletable(CommentStateQueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // A result of zero or below, such as 0 rows written, counts as failure and is emitted as
        // an error with the message "praise failed". Any positive value completes the stream.
        long result = DetailDaoFactory.getInstance().getCommentDao().praise(queryInfo);
        if (result <= 0) {
            emitter.onError(new Throwable("praise failed"));
        } else {
            emitter.onComplete();
        }
    }
}
