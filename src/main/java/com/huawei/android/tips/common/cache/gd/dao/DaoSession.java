/*
 * Holds one DAO per entity type for a single session and gives each DAO its own copy of the
 * DaoConfig from the master, so identity scopes are not shared between sessions. The constructor
 * first copies each config and sets its identity scope type, then builds the DAOs on those copies,
 * passing the session so DAOs such as CardEntityDao can reach sibling DAOs for joined loads. It
 * then registers each DAO under its entity class. clear empties every identity scope, so objects
 * loaded earlier are no longer returned from cache, while the database rows stay as they are.
 */
package com.huawei.android.tips.common.cache.gd.dao;

import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;
import com.huawei.android.tips.common.data.entity.SubjectEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bannerEntityDaoConfig;

    private final DaoConfig cardEntityDaoConfig;

    private final DaoConfig groupEntityDaoConfig;

    private final DaoConfig subjectDomainEntityDaoConfig;

    private final DaoConfig subjectEntityDaoConfig;

    private final BannerEntityDao bannerEntityDao;

    private final CardEntityDao cardEntityDao;

    private final GroupEntityDao groupEntityDao;

    private final SubjectDomainEntityDao subjectDomainEntityDao;

    private final SubjectEntityDao subjectEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Copying the master's config gives this session its own statements and identity scope;
        // initIdentityScope then applies the requested scope type, for example a session-wide
        // cache for IdentityScopeType.Session.
        bannerEntityDaoConfig = new DaoConfig(daoConfigMap.get(BannerEntityDao.class));
        bannerEntityDaoConfig.initIdentityScope(type);

        cardEntityDaoConfig = new DaoConfig(daoConfigMap.get(CardEntityDao.class));
        cardEntityDaoConfig.initIdentityScope(type);

        groupEntityDaoConfig = new DaoConfig(daoConfigMap.get(GroupEntityDao.class));
        groupEntityDaoConfig.initIdentityScope(type);

        subjectDomainEntityDaoConfig = new DaoConfig(daoConfigMap.get(SubjectDomainEntityDao.class));
        subjectDomainEntityDaoConfig.initIdentityScope(type);

        subjectEntityDaoConfig = new DaoConfig(daoConfigMap.get(SubjectEntityDao.class));
        subjectEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs exist, and each receives this session so a
        // deep load in one DAO can call, for example, getGroupEntityDao on it.
        bannerEntityDao = new BannerEntityDao(bannerEntityDaoConfig, this);
        cardEntityDao = new CardEntityDao(cardEntityDaoConfig, this);
        groupEntityDao = new GroupEntityDao(groupEntityDaoConfig, this);
        subjectDomainEntityDao = new SubjectDomainEntityDao(subjectDomainEntityDaoConfig, this);
        subjectEntityDao = new SubjectEntityDao(subjectEntityDaoConfig, this);

        // Registering each DAO under its entity class lets generic session operations find the
        // right DAO from an entity's class.
        registerDao(BannerEntity.class, bannerEntityDao);
        registerDao(CardEntity.class, cardEntityDao);
        registerDao(GroupEntity.class, groupEntityDao);
        registerDao(SubjectDomainEntity.class, subjectDomainEntityDao);
        registerDao(SubjectEntity.class, subjectEntityDao);
    }

    public void clear() {
        // Only cached instances are discarded; a later load reads the row again from the database
        // and creates a new object.
        bannerEntityDaoConfig.clearIdentityScope();
        cardEntityDaoConfig.clearIdentityScope();
        groupEntityDaoConfig.clearIdentityScope();
        subjectDomainEntityDaoConfig.clearIdentityScope();
        subjectEntityDaoConfig.clearIdentityScope();
    }

    public BannerEntityDao getBannerEntityDao() {
        return bannerEntityDao;
    }

    public CardEntityDao getCardEntityDao() {
        return cardEntityDao;
    }

    public GroupEntityDao getGroupEntityDao() {
        return groupEntityDao;
    }

    public SubjectDomainEntityDao getSubjectDomainEntityDao() {
        return subjectDomainEntityDao;
    }

    public SubjectEntityDao getSubjectEntityDao() {
        return subjectEntityDao;
    }

}
