/*
 * Gives every detail DAO a default getDaoSession that asks MultiDbManager for a session of the
 * DETAIL database type built from DaoMaster and DetailDbHelper. The result is an Optional that
 * callers check before use.
 */
package com.huawei.android.tips.detail.db.dao;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.data.dao.BaseDao;
import com.huawei.android.tips.common.gd.MultiDbManager;
import com.huawei.android.tips.detail.db.DetailDbHelper;
import com.huawei.android.tips.detail.db.gen.DaoMaster;

import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * 详情 dao 基础接口
 *
 */
interface BaseDetailDao extends BaseDao {
    default Optional<AbstractDaoSession> getDaoSession() {
        return MultiDbManager.getSession(AppContext.getApplication(), DaoMaster.class, DetailDbHelper.class,
            MultiDbManager.DbType.DETAIL);
    }
}
