/*
 * Holds one session's DAOs for the three entity tables over a shared database. The constructor
 * copies each DAO's DaoConfig from the map that DaoMaster filled and gives the copy its own
 * identity scope of the requested type. It then builds the DAO on that copy and registers the DAO
 * under its entity class, which is why the configs must exist before the DAOs. clear empties the
 * caches that the configs hold.
 */
package com.huawei.android.tips.me.db.gen;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master configs. The identity scope that caches entities lives in
     * them, so clear works through these fields rather than through the DAOs.
     */
    private final DaoConfig deviceCardEntityDaoConfig;
    private final DaoConfig deviceEntityDaoConfig;
    private final DaoConfig legalEntityDaoConfig;

    private final DeviceCardEntityDao deviceCardEntityDao;
    private final DeviceEntityDao deviceEntityDao;
    private final LegalEntityDao legalEntityDao;

    public DaoSession(final Database db, final IdentityScopeType type,
            final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Copying keeps the scope per session, so two sessions from one DaoMaster do not share
        // cached entities.
        deviceCardEntityDaoConfig = new DaoConfig(daoConfigMap.get(DeviceCardEntityDao.class));
        deviceCardEntityDaoConfig.initIdentityScope(type);

        deviceEntityDaoConfig = new DaoConfig(daoConfigMap.get(DeviceEntityDao.class));
        deviceEntityDaoConfig.initIdentityScope(type);

        legalEntityDaoConfig = new DaoConfig(daoConfigMap.get(LegalEntityDao.class));
        legalEntityDaoConfig.initIdentityScope(type);

        deviceCardEntityDao = new DeviceCardEntityDao(deviceCardEntityDaoConfig, this);
        deviceEntityDao = new DeviceEntityDao(deviceEntityDaoConfig, this);
        legalEntityDao = new LegalEntityDao(legalEntityDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic calls such as
        // insert(entity) find the right table from the object's class.
        registerDao(DeviceCardEntity.class, deviceCardEntityDao);
        registerDao(DeviceEntity.class, deviceEntityDao);
        registerDao(LegalEntity.class, legalEntityDao);
    }

    /**
     * After this, the next load of a row builds a new object from the database instead of
     * returning the cached one. Call it when rows were changed outside this session.
     */
    public void clear() {
        deviceCardEntityDaoConfig.clearIdentityScope();
        deviceEntityDaoConfig.clearIdentityScope();
        legalEntityDaoConfig.clearIdentityScope();
    }

    public DeviceCardEntityDao getDeviceCardEntityDao() {
        return deviceCardEntityDao;
    }

    public DeviceEntityDao getDeviceEntityDao() {
        return deviceEntityDao;
    }

    public LegalEntityDao getLegalEntityDao() {
        return legalEntityDao;
    }

}
