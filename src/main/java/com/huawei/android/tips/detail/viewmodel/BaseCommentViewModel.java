/*
 * Shared base for the comment-aware detail view models: it reads a card's comment state and
 * comment tags through one CommentRepository and publishes the results to LiveData. It also
 * forwards praise, unlike and post-OTA cleanup requests to that repository. Each query runs on the
 * io scheduler and posts its result through postValue. Query subscriptions go to
 * autoRecyclerDisposable, while otaClear subscribes without tracking. Tags are served from the
 * database only when they carry the current configured tag update time; otherwise they come from
 * the network and replace the stored rows.
 */
package com.huawei.android.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.model.CommentModel;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;
import com.huawei.android.tips.detail.repository.CommentRepository;
import com.huawei.android.tips.detail.viewmodel.convert.CommentEntityConvert2CommentModel;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 评论ViewModel基类
 *
 */
public abstract class BaseCommentViewModel extends BaseViewModel {
    /**
     * 请求失败
     */
    public static final int WHAT_REQUEST_FAILED = 16;

    /**
     * One repository instance, shared by every query and write that this class and its subclasses
     * make through these methods.
     */
    private CommentRepository commentRepository = new CommentRepository();

    /**
     * 评论LiveData
     */
    protected MutableLiveData<CommentModel> commentLiveData = new MutableLiveData<>();

    /**
     * 评论状态LiveData
     */
    protected MutableLiveData<CommentStateEntity> commentStateLiveData = new MutableLiveData<>();

    BaseCommentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 查询状态
     *
     * @param queryInfo 卡片编号及语言、版本、区域
     */
    public void fetchCommentState(CommentStateQueryInfo queryInfo) {
        // A null query or an empty card number returns without touching the repository or the
        // LiveData.
        if (queryInfo == null || StringUtils.isEmpty(queryInfo.getFunNum())) {
            return;
        }
        // The state is posted through the getter rather than the field, so a subclass that
        // overrides getCommentStateLiveData receives it in its own LiveData; a failure is only
        // logged.
        autoRecyclerDisposable(commentRepository.fetchCommentStateFromDb(queryInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(commentStateEntity -> getCommentStateLiveData().postValue(commentStateEntity), e -> {
                    Logger.error("fetchCommentState failed");
                }));
    }

    /**
     * 获取评论LiveData
     *
     * @return LiveData
     */
    public MutableLiveData<CommentModel> getCommentLiveData() {
        return commentLiveData;
    }

    /**
     * 获取评论状态
     *
     * @return LiveData
     */
    public MutableLiveData<CommentStateEntity> getCommentStateLiveData() {
        return commentStateLiveData;
    }

    /**
     * 加载评论数据
     *
     * @param funNum 卡片编号
     */
    public void loadCommentData(String funNum) {
        if (StringUtils.isEmpty(funNum)) {
            return;
        }
        // The configured tag update time is read once, so the database check and the stamp written
        // on network rows use the same value.
        long updateTime = ConfigUtils.getConfig().getUpdateTime("tags");
        // concat subscribes to the network source only if the database source finishes without
        // passing its filter, and firstElement takes the first list that gets through. For
        // example, with a configured time of 1000 and stored tags whose first entry holds 1000,
        // the stored tags are used and no network call is made. If both sources yield nothing,
        // nothing is posted.
        autoRecyclerDisposable(Observable.concat(commentRepository.fetchCommentTagsFromDb(funNum)
                        // 从本地获取数据，更新时间与配置的标签更新时间一致，才返回数据
                        .filter((Predicate<List<CommentTagEntity>>) commentTagEntities -> commentTagEntities.size() > 0
                                && commentTagEntities.get(0).getUpdateTime() == updateTime),
                commentRepository.fetchCommentTagsFromNet(funNum)
                        // 从网络获取数据，如果有数据才向下返回
                        .filter((Predicate<List<CommentTagEntity>>) commentTagEntities -> commentTagEntities.size() > 0)
                        // 将获取的评论标签保存到数据库
                        .doOnNext((Consumer<List<CommentTagEntity>>) commentTagEntities -> {
                            // Every network row is stamped with the configured time, so the next
                            // load accepts these rows from the database.
                            commentTagEntities.forEach(item -> item.setUpdateTime(updateTime));
                            // Old tags for this card are deleted before the insert, so the table
                            // holds only the fresh set; a non-positive insert result is logged and
                            // the list still goes downstream.
                            commentRepository.deleteCommentTags(funNum);
                            long insertResult
                                    = commentRepository.saveCommentTagsToDb(commentTagEntities);
                            if (insertResult <= 0) {
                                Logger.warn("insert tags to db failed");
                            }
                        }))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .map(new CommentEntityConvert2CommentModel())
                .subscribe(commentModel -> {
                    // The card number is set after conversion, so the posted model carries funNum
                    // whatever the converter fills in.
                    commentModel.setFunNum(funNum);
                    getCommentLiveData().postValue(commentModel);
                }, e -> Logger.warn("fetch comment data failed")));
    }

    /**
     * OTA升级后评论相关数据清理
     */
    public void otaClear() {
        // Runs on io without registering the subscription; errors are logged by class name and
        // then turned into completion by onErrorComplete.
        commentRepository.otaClear().subscribeOn(Schedulers.io()).doOnError((Consumer<Throwable>) e -> {
            Logger.errorFormat("clear ota comment data failed {}", e.getClass().getSimpleName());
        }).onErrorComplete().subscribe();
    }

    /**
     * 点赞
     *
     * @param queryInfo 卡片编号及语言、版本、区域
     */
    public void praise(CommentStateQueryInfo queryInfo) {
        // There is no empty check on the card number here. Success does nothing, and only failures are
        // logged.
        autoRecyclerDisposable(commentRepository.praise(queryInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, e -> Logger.warn("save praise state to db failed")));
    }

    /**
     * 取消点赞
     *
     * @param queryInfo 卡片编号及语言、版本、区域
     */
    public void unlike(CommentStateQueryInfo queryInfo) {
        // Same pattern as praise: success is ignored and a failure is only logged.
        autoRecyclerDisposable(commentRepository.unlike(queryInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, e -> Logger.warn("save unlike state to db failed")));
    }
}
