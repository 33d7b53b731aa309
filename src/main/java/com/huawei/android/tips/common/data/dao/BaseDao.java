package com.huawei.android.tips.common.data.dao;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.cache.gd.dao.DaoMaster;
import com.huawei.android.tips.common.gd.CommonDbHelper;
import com.huawei.android.tips.common.gd.MultiDbManager;

import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;

/**
 * Base of the DAOs: each reaches its database through a MultiDbManager session; the common DAOs use the
 * common database (hwtips_common), other parts override getDaoSession with their own.
 */
public interface BaseDao {
    /**
     * Session of the common database, empty when it can't be opened.
     *
     * @return the session
     */
    default Optional<AbstractDaoSession> getDaoSession() {
        return MultiDbManager.getSession(AppContext.getApplication(), DaoMaster.class, CommonDbHelper.class,
            MultiDbManager.DbType.COMMON);
    }
}
