package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;

import io.reactivex.rxjava3.core.b_2;
import io.reactivex.rxjava3.core.d_2;

public final class CommentPraiseCompletable implements d_2 {
    private final CommentStateQueryInfo queryInfo;

    public CommentPraiseCompletable(CommentStateQueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    @Override
    public void a(b_2 emitter) {
        long result = DetailDaoFactory.getInstance().getCommentDao().praise(queryInfo);
        // A count of zero or less means the praise was not stored; the emitter then errors and
        // never completes.
        if (result <= 0) {
            emitter.onError(new Throwable("praise failed"));
        } else {
            emitter.onComplete();
        }
    }
}
