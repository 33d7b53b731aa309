package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;

import io.reactivex.rxjava3.core.b_2;
import io.reactivex.rxjava3.core.d_2;

/**
 * 清除ota升级后的所有旧版本评价数据的可发射器
 *
 */
public final class OtaCommentClearer implements d_2 {
    /**
     * Stateless, so one shared instance serves all callers; it completes after the clear without
     * reporting a count.
     */
    public static final OtaCommentClearer INSTANCE = new OtaCommentClearer();

    private OtaCommentClearer() {
    }

    @Override
    public void a(b_2 emitter) {
        DetailDaoFactory.getInstance().getCommentDao().otaClear();
        emitter.onComplete();
    }
}
