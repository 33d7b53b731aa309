/*
 * Builds one greenDAO DAO per detail entity over a single database. Each config is copied from the
 * given map and given an identity scope, then the DAO is created and registered under its entity
 * class. The getters return these same instances for the session's life.
 */
package com.huawei.android.tips.detail.db.gen;

import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.db.entity.IntentEntity;
import com.huawei.android.tips.detail.db.entity.ReferenceEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 详情数据库（hwtips_detail）的会话：每个实体一个 DAO
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * Kept as fields so that clear can reach each DAO's identity scope.
     */
    private final DaoConfig commentStateEntityDaoConfig;

    private final DaoConfig commentTagEntityDaoConfig;

    private final DaoConfig intentEntityDaoConfig;

    private final DaoConfig referenceEntityDaoConfig;

    private final CommentStateEntityDao commentStateEntityDao;

    private final CommentTagEntityDao commentTagEntityDao;

    private final IntentEntityDao intentEntityDao;

    private final ReferenceEntityDao referenceEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The copy keeps this session's cache apart from the template in the map. The map must
        // hold an entry for each of the four DAO classes.
        commentStateEntityDaoConfig = new DaoConfig(daoConfigMap.get(CommentStateEntityDao.class));
        // With IdentityScopeType.Session, an entity loaded twice by the same key comes back as the
        // same object; with None, nothing is cached.
        commentStateEntityDaoConfig.initIdentityScope(type);

        commentTagEntityDaoConfig = new DaoConfig(daoConfigMap.get(CommentTagEntityDao.class));
        commentTagEntityDaoConfig.initIdentityScope(type);

        intentEntityDaoConfig = new DaoConfig(daoConfigMap.get(IntentEntityDao.class));
        intentEntityDaoConfig.initIdentityScope(type);

        referenceEntityDaoConfig = new DaoConfig(daoConfigMap.get(ReferenceEntityDao.class));
        referenceEntityDaoConfig.initIdentityScope(type);

        commentStateEntityDao = new CommentStateEntityDao(commentStateEntityDaoConfig, this);
        commentTagEntityDao = new CommentTagEntityDao(commentTagEntityDaoConfig, this);
        intentEntityDao = new IntentEntityDao(intentEntityDaoConfig, this);
        referenceEntityDao = new ReferenceEntityDao(referenceEntityDaoConfig, this);

        // Registration lets the session's generic methods, such as insert or load by entity class,
        // find the matching DAO.
        registerDao(CommentStateEntity.class, commentStateEntityDao);
        registerDao(CommentTagEntity.class, commentTagEntityDao);
        registerDao(IntentEntity.class, intentEntityDao);
        registerDao(ReferenceEntity.class, referenceEntityDao);
    }

    /**
     * Only the in-memory caches are dropped, so the next load reads the row from the database
     * again.
     */
    public void clear() {
        commentStateEntityDaoConfig.clearIdentityScope();
        commentTagEntityDaoConfig.clearIdentityScope();
        intentEntityDaoConfig.clearIdentityScope();
        referenceEntityDaoConfig.clearIdentityScope();
    }

    public CommentStateEntityDao getCommentStateEntityDao() {
        return commentStateEntityDao;
    }

    public CommentTagEntityDao getCommentTagEntityDao() {
        return commentTagEntityDao;
    }

    public IntentEntityDao getIntentEntityDao() {
        return intentEntityDao;
    }

    public ReferenceEntityDao getReferenceEntityDao() {
        return referenceEntityDao;
    }
}
