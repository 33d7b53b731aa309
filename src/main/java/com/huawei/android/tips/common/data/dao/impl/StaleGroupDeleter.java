package com.huawei.android.tips.common.data.dao.impl;

import com.huawei.android.tips.common.cache.gd.dao.GroupEntityDao;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Given one group, finds every stored group with the same product region, EMUI value, document
 * version and language, whatever its group number, and deletes each of them with its cards. It is
 * used to clear the old data before a fresh set of groups is written.
 */
public final class StaleGroupDeleter implements Consumer {
    public final GroupCardDaoImpl dao;

    public StaleGroupDeleter(GroupCardDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final void accept(Object obj) {
        GroupEntity group = (GroupEntity) obj;
        String region = group.getProductRegion();
        String emui = group.getEmui();
        String docVersion = group.getDocVersion();
        String lang = group.getLang();
        // Fails with a NullPointerException when no DAO was given, before any query runs.
        Objects.requireNonNull(dao);
        // With no session, map yields empty and nothing is deleted.
        dao.getDaoSession().map(session -> {
            QueryBuilder<GroupEntity> groupQuery = session.queryBuilder(GroupEntity.class);
            groupQuery.where(GroupEntityDao.Properties.ProductRegion.eq(region), GroupEntityDao.Properties.Emui.eq(emui), GroupEntityDao.Properties.DocVersion.eq(docVersion), GroupEntityDao.Properties.Lang.eq(lang));
            return groupQuery.list();
        }).ifPresent(GroupListDeleter.INSTANCE);
    }
}
