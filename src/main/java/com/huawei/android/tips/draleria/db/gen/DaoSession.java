/*
 * Builds and holds one greenDAO DAO for each of the four entity types (card, common, detail,
 * group) over a single database. The constructor copies each table's DaoConfig from the supplied
 * map and gives it an identity scope of the requested type. It then creates the DAO with this
 * session and registers it by entity class, so the base session can route entity operations to the
 * right DAO. Entities attached to this session, such as the group entity, reach their related rows
 * through these getters.
 */
package com.huawei.android.tips.draleria.db.gen;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * One DAO per DraleRia entity type. All four are built on this session and exposed through the
 * getters.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig draleRiaCardEntityDaoConfig;
    private final DaoConfig draleRiaCommonEntityDaoConfig;
    private final DaoConfig draleRiaDetailEntityDaoConfig;
    private final DaoConfig draleRiaGroupEntityDaoConfig;

    private final DraleRiaCardEntityDao draleRiaCardEntityDao;
    private final DraleRiaCommonEntityDao draleRiaCommonEntityDao;
    private final DraleRiaDetailEntityDao draleRiaDetailEntityDao;
    private final DraleRiaGroupEntityDao draleRiaGroupEntityDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
        Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base session must receive the database first, because every DAO built below works
        // against it.
        super(db);

        // Each config is copied from the map entry for its DAO class, so the identity scope set on
        // it belongs to this session only.
        draleRiaCardEntityDaoConfig = new DaoConfig(daoConfigMap.get(DraleRiaCardEntityDao.class));
        draleRiaCardEntityDaoConfig.initIdentityScope(type);

        draleRiaCommonEntityDaoConfig = new DaoConfig(daoConfigMap.get(DraleRiaCommonEntityDao.class));
        draleRiaCommonEntityDaoConfig.initIdentityScope(type);

        draleRiaDetailEntityDaoConfig = new DaoConfig(daoConfigMap.get(DraleRiaDetailEntityDao.class));
        draleRiaDetailEntityDaoConfig.initIdentityScope(type);

        draleRiaGroupEntityDaoConfig = new DaoConfig(daoConfigMap.get(DraleRiaGroupEntityDao.class));
        draleRiaGroupEntityDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope, since a greenDAO
        // DAO takes the scope from its config when it is constructed.
        draleRiaCardEntityDao = new DraleRiaCardEntityDao(draleRiaCardEntityDaoConfig, this);
        draleRiaCommonEntityDao = new DraleRiaCommonEntityDao(draleRiaCommonEntityDaoConfig, this);
        draleRiaDetailEntityDao = new DraleRiaDetailEntityDao(draleRiaDetailEntityDaoConfig, this);
        draleRiaGroupEntityDao = new DraleRiaGroupEntityDao(draleRiaGroupEntityDaoConfig, this);

        // Registration maps each entity class to its DAO, so generic base-session calls such as
        // insert(entity) find the matching table.
        registerDao(DraleRiaCardEntity.class, draleRiaCardEntityDao);
        registerDao(DraleRiaCommonEntity.class, draleRiaCommonEntityDao);
        registerDao(DraleRiaDetailEntity.class, draleRiaDetailEntityDao);
        registerDao(DraleRiaGroupEntity.class, draleRiaGroupEntityDao);
    }

    /**
     * Clears the identity scope of every table's config. The DAO instances themselves stay in
     * place.
     */
    public void clear() {
        // Clearing drops the cached entity instances, so later loads read from the database again;
        // entities that callers already hold are left unchanged.
        draleRiaCardEntityDaoConfig.clearIdentityScope();
        draleRiaCommonEntityDaoConfig.clearIdentityScope();
        draleRiaDetailEntityDaoConfig.clearIdentityScope();
        draleRiaGroupEntityDaoConfig.clearIdentityScope();
    }

    public DraleRiaCardEntityDao getDraleRiaCardEntityDao() {
        return draleRiaCardEntityDao;
    }

    public DraleRiaCommonEntityDao getDraleRiaCommonEntityDao() {
        return draleRiaCommonEntityDao;
    }

    public DraleRiaDetailEntityDao getDraleRiaDetailEntityDao() {
        return draleRiaDetailEntityDao;
    }

    public DraleRiaGroupEntityDao getDraleRiaGroupEntityDao() {
        return draleRiaGroupEntityDao;
    }
}
