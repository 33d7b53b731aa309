/*
 * Gives each DAO interface that extends it a default session on the Me database. The session comes
 * from MultiDbManager with this module's DaoMaster and MeDbHelper under DbType.ME, and may be
 * absent, so it is wrapped in Optional.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.data.dao.BaseDao;
import com.huawei.android.tips.common.gd.MultiDbManager;
import com.huawei.android.tips.me.db.MeDbHelper;
import com.huawei.android.tips.me.db.gen.DaoMaster;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.Optional;

interface BaseMeDao extends BaseDao {
    default Optional<AbstractDaoSession> getDaoSession() {
        return MultiDbManager.getSession(AppContext.getApplication(),
                DaoMaster.class,
                MeDbHelper.class,
                MultiDbManager.DbType.ME);
    }
}
