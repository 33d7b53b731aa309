package com.huawei.android.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.q;

import c.a.a.b.f;
import c.a.a.b.j;
import c.a.a.f.b_2;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.model.CommentModel;
import com.huawei.android.tips.detail.repository.CommentRepository;
import com.huawei.android.tips.detail.viewmodel.convert.CommentEntityConvert2CommentModel;

import io.reactivex.rxjava3.core.m;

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
     * Unlike the fetch methods, this and the other repository work below share this single
     * instance per view model.
     */
    private CommentRepository commentRepository = new CommentRepository();

    /**
     * 评论LiveData
     */
    protected q<CommentModel> commentLiveData = new q<>();

    /**
     * 评论状态LiveData
     */
    protected q<CommentStateEntity> commentStateLiveData = new q<>();

    BaseCommentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 查询状态
     *
     * @param funNum 卡片编号
     */
    public void fetchCommentState(String funNum) {
        // Null or empty card numbers are ignored: nothing is fetched and nothing is posted.
        if (StringUtils.isEmpty(funNum)) {
            return;
        }
        // The state is posted through getCommentStateLiveData(), so a subclass that overrides that
        // getter receives it instead of commentStateLiveData.
        autoRecyclerDisposable(commentRepository.fetchCommentStateFromDb(funNum)
                .d(b_2.Vv())
                .a(commentStateEntity -> getCommentStateLiveData().R(commentStateEntity), e -> {
                    Logger.error("fetchCommentState failed");
                }));
    }

    /**
     * 获取评论LiveData
     *
     * @return LiveData
     */
    public q<CommentModel> getCommentLiveData() {
        return commentLiveData;
    }

    /**
     * 获取评论状态
     *
     * @return LiveData
     */
    public q<CommentStateEntity> getCommentStateLiveData() {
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
        // Read once per call. Local tags are accepted only when their first entry carries this
        // exact value, and network tags are stamped with it before saving, so the next load can
        // accept them locally.
        long updateTime = ConfigUtils.getConfig().getUpdateTime("tags");
        autoRecyclerDisposable(m.a(commentRepository.fetchCommentTagsFromDb(funNum)
                        // 从本地获取数据，更新时间与配置的标签更新时间一致，才返回数据
                        .b((j<List<CommentTagEntity>>) commentTagEntities -> commentTagEntities.size() > 0
                                && commentTagEntities.get(0).getUpdateTime() == updateTime),
                commentRepository.fetchCommentTagsFromNet(funNum)
                        // 从网络获取数据，如果有数据才向下返回
                        .b((j<List<CommentTagEntity>>) commentTagEntities -> commentTagEntities.size() > 0)
                        // 将获取的评论标签保存到数据库
                        .c((f<List<CommentTagEntity>>) commentTagEntities -> {
                            commentTagEntities.forEach(item -> item.setUpdateTime(updateTime));
                            // Old tags for this card are deleted before the new ones are saved, so
                            // the database keeps only the latest set per card number.
                            commentRepository.deleteCommentTags(funNum);
                            long insertResult
                                    = commentRepository.saveCommentTagsToDb(commentTagEntities);
                            // A failed insert is only logged; no error is raised here.
                            if (insertResult <= 0) {
                                Logger.warn("insert tags to db failed");
                            }
                        }))
                .firstElement()
                .d(b_2.Vv())
                .a(new CommentEntityConvert2CommentModel())
                .a(commentModel -> {
                    // The card number is set on the converted model before it is posted.
                    commentModel.setFunNum(funNum);
                    getCommentLiveData().R(commentModel);
                }, e -> Logger.warn("fetch comment data failed")));
    }

    /**
     * OTA升级后评论相关数据清理
     */
    public void otaClear() {
        // Unlike the other loads, this work is not passed to autoRecyclerDisposable; a failure
        // logs only the exception class name.
        commentRepository.otaClear().d(b_2.Vv()).a((f<Throwable>) e -> {
            Logger.errorFormat("clear ota comment data failed {}", e.getClass().getSimpleName());
        }).nv().ov();
    }

    /**
     * 点赞
     *
     * @param funNum 卡片编号
     */
    public void praise(String funNum) {
        // There is no empty check on funNum here. Success does nothing, and only failures are
        // logged.
        autoRecyclerDisposable(commentRepository.praise(funNum)
                .d(b_2.Vv())
                .a(() -> {
                }, e -> Logger.warn("save praise state to db failed")));
    }

    /**
     * 取消点赞
     *
     * @param funNum 卡片编号
     */
    public void unlike(String funNum) {
        // Same handling as praise: no empty check, and only failures are logged.
        autoRecyclerDisposable(commentRepository.unlike(funNum)
                .d(b_2.Vv())
                .a(() -> {
                }, e -> Logger.warn("save unlike state to db failed")));
    }
}
