/*
 * Gives the detail screen access to article comment data: tag lists and praise state live in a
 * local DAO from DetailDaoFactory, and tag lists also come from the server through RetrofitClient.
 * Most methods return RxJava sources whose work runs only on subscription; deleteCommentTags and
 * saveCommentTagsToDb instead run at once on the caller's thread. Tags from the network are
 * stamped with the article number. After saveCommentTagsToDb they can then be found again by
 * fetchCommentTagsFromDb, which looks them up by that number and the configured language.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.repository.convert.CommentTagsRespBeanToEntity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public class CommentRepository {
    public CommentRepository() {}

    /**
     * 删除点评标签
     *
     * @param funcNum 文章编号
     */
    public void deleteCommentTags(String funcNum) {
        // Runs immediately on the calling thread, not through an RxJava source.
        DetailDaoFactory.getInstance().getCommentDao().deleteCommentTags(funcNum);
    }

    /**
     * 从数据库获取点评状态
     *
     * @param queryInfo 卡片及语言、版本、区域
     * @return Single
     */
    public Single<CommentStateEntity> fetchCommentStateFromDb(CommentStateQueryInfo queryInfo) {
        // The query runs on subscription. A missing row yields an entity built from the query
        // rather than an error.
        return Single.create(new CommentStateSingle(queryInfo));
    }

    /**
     * 优先从数据库加载评论标签
     *
     * @param funcNum 卡片ID
     */
    public Observable<List<CommentTagEntity>> fetchCommentTagsFromDb(String funcNum) {
        // A null or empty result emits no item and only completes, so subscribers get either one
        // non-empty list or nothing.
        return Observable.create(emitter -> {
            List<CommentTagEntity> commentTags =
                DetailDaoFactory.getInstance().getCommentDao().getCommentTags(funcNum, ConfigUtils.getConfig().getLanguage());
            if (!CollectionUtils.isEmpty(commentTags)) {
                emitter.onNext(commentTags);
            }
            emitter.onComplete();
        });
    }

    /**
     * 从网络获取点评标签
     *
     * @param funcNum 卡片ID
     * @return Observable
     */
    public Observable<List<CommentTagEntity>> fetchCommentTagsFromNet(String funcNum) {
        // A blank number fails through the returned Observable rather than by throwing, and no
        // request is made.
        if (StringUtils.isEmpty(funcNum)) {
            return Observable.error(new IllegalArgumentException("funNum is empty"));
        }
        return RetrofitClient.getClient().getApi(ApiService.class).getCommentTags(funcNum)
            .map(new CommentTagsRespBeanToEntity())
            .map(commentTags -> {
                // 为每个标签补充文章编号
                commentTags.forEach(entity -> entity.setFunNum(funcNum));
                return commentTags;
            });
    }

    /**
     * 清空点评信息
     *
     * @return Completable
     */
    public Completable otaClear() {
        // The clearing work is done by the shared OtaCommentClearer instance, and only when the
        // Completable is subscribed.
        return Completable.create(OtaCommentClearer.INSTANCE);
    }

    /**
     * 卡片点赞
     *
     * @param queryInfo 卡片及语言、版本、区域
     * @return Completable
     */
    public Completable praise(CommentStateQueryInfo queryInfo) {
        // A null query or a blank article number yields a Completable that fails at once with a
        // plain Throwable, and no praise work is created.
        if (queryInfo == null || StringUtils.isEmpty(queryInfo.getFunNum())) {
            return Completable.error(new Throwable("funNum is blank"));
        }
        return Completable.create(new CommentPraiseCompletable(queryInfo));
    }

    /**
     * 将点评标签列表存储到数据库
     *
     * @param commentTagEntityList 点评标签列表
     */
    public long saveCommentTagsToDb(List<CommentTagEntity> commentTagEntityList) {
        // Null or empty input returns 0 without touching the database; otherwise the DAO's return
        // value is passed through.
        if (CollectionUtils.isEmpty(commentTagEntityList)) {
            return 0;
        }
        return DetailDaoFactory.getInstance().getCommentDao().addCommentTags(commentTagEntityList);
    }

    /**
     * 取消卡片点赞
     *
     * @param queryInfo 卡片及语言、版本、区域
     * @return Completable
     */
    public Completable unlike(CommentStateQueryInfo queryInfo) {
        // Same guard as praise, failing at once before any unlike work is created.
        if (queryInfo == null || StringUtils.isEmpty(queryInfo.getFunNum())) {
            return Completable.error(new Throwable("funNum is blank"));
        }
        return Completable.create(new CommentUnlikeCompletable(queryInfo));
    }
}
