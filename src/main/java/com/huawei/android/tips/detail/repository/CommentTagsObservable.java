/*
 * Produces the comment tags for one function number and the device's current region as an RxJava
 * Observable, reading them from the comment DAO on each subscription.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import app.util.CommonUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;

public final class CommentTagsObservable implements ObservableOnSubscribe<List<CommentTagEntity>> {
    private final String funNum;

    public CommentTagsObservable(String funNum) {
        this.funNum = funNum;
    }

    @Override
    public void subscribe(ObservableEmitter<List<CommentTagEntity>> emitter) {
        // The region is read from the app info at subscribe time, so a region change is picked up
        // by the next subscription.
        AppInfoUtils.AppInfo appInfo = AppInfoUtils.getAppInfo();
        List<CommentTagEntity> tags = DetailDaoFactory.getInstance().getCommentDao().getCommentTags(funNum,
            appInfo.getRegion());

        // An empty tag list emits nothing, yet the stream still completes, so downstream sees an
        // empty Observable rather than an error.
        if (!CommonUtils.isCollectionEmpty(tags)) {
            emitter.onNext(tags);
        }
        emitter.onComplete();
    }
}
