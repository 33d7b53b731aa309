package com.huawei.android.tips.detail.db.dao;

import com.huawei.android.tips.detail.db.entity.IntentEntity;

import java.util.List;

/**
 * 体验意图 dao
 */
public interface IntentDao extends BaseDetailDao {
    /**
     * 新增或替换一条意图
     *
     * @return 主键id
     */
    long addIntent(IntentEntity tips);

    /**
     * 用新的意图列表替换当前EMUI下的意图
     *
     * @return 有效意图数
     */
    long addIntent(List<IntentEntity> intentEntityList);

    /**
     * 当前EMUI下的所有意图
     */
    List<IntentEntity> getIntent();

    /**
     * 当前EMUI下指定编号的意图
     */
    List<IntentEntity> getIntent(List<String> intentNumList);

    /**
     * OTA后删除其他EMUI版本的意图
     */
    void handleOtaUpdate();
}
