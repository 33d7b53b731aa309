package com.huawei.android.tips.detail.db.dao;

import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;

import java.util.List;
import java.util.Optional;

/**
 * 评论评价 dao
 *
 */
public interface CommentDao extends BaseDetailDao {
    /**
     * 赞
     *
     * @return 主键id
     */
    long praise(CommentStateQueryInfo queryInfo);

    /**
     * 踩
     *
     * @return 主键id
     */
    long unLike(CommentStateQueryInfo queryInfo);

    /**
     * 获取某个卡片的点赞不喜欢状态
     *
     * @return 状态对象
     */
    Optional<CommentStateEntity> getCommentState(CommentStateQueryInfo info);

    /**
     * 获取评论标签
     */
    List<CommentTagEntity> getCommentTags(String funNum, String lang);

    /**
     * 删除topic下的所有评论
     */
    void deleteCommentTags(String funNum);

    /**
     * 插入一级评论集合
     */
    long addCommentTags(List<CommentTagEntity> tagEntityList);

    /**
     * 新增一条评论
     */
    long addCommentTag(CommentTagEntity tagEntity);

    /**
     * OTA后清除数据，评论表、评论状态表
     */
    void otaClear();
}
