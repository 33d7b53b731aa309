/*
 * Hands out one shared instance per DAO implementation class from a process-wide singleton,
 * creating each lazily by reflection and caching it in a map. The public getters all route through
 * the same synchronized lookup, so callers on different threads receive the same object.
 */
package com.huawei.android.tips.common.data.dao;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.common.data.dao.impl.BannersDaoImpl;
import com.huawei.android.tips.common.data.dao.impl.GroupCardDaoImpl;
import com.huawei.android.tips.common.data.dao.impl.SubjectDaoImpl;

import java.util.Map;

public class DaoFactory {
    private final Map<Class, BaseDao> cache = CollectionUtils.newMap();

    /**
     * Returns the cached instance when it is of exactly this class. Otherwise it builds one with
     * the public no-argument constructor and stores it. A reflection failure becomes an
     * IllegalStateException.
     */
    @NonNull
    private synchronized <T extends BaseDao> T getDao(@NonNull Class<? extends T> daoClass) {
        BaseDao cachedDao = cache.get(daoClass);
        if (cachedDao != null && cachedDao.getClass() == daoClass) {
            return (T) cachedDao;
        }

        try {
            BaseDao newDao = daoClass.newInstance();
            cache.put(daoClass, newDao);
            return (T) newDao;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(daoClass.getName() + "必须存在共有的空构造函数!");
        }
    }

    public static DaoFactory getInstance() {
        return DaoFactorySingleton.INNER_INSTANCE;
    }

    public SubjectDao getSubjectDao() {
        return getDao(SubjectDaoImpl.class);
    }

    public BannersDao getBannersDao() {
        return getDao(BannersDaoImpl.class);
    }

    public GroupCardDao getGroupCardDao() {
        return getDao(GroupCardDaoImpl.class);
    }

    private DaoFactory() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * runs only once.
     */
    private static final class DaoFactorySingleton {
        private static final DaoFactory INNER_INSTANCE = new DaoFactory();
    }
}
