/*
 * Lazily created singleton that hands out DAO implementations. It builds each one with its
 * no-argument constructor on first request and caches it by class, so later calls return the same
 * instance.
 */
package com.huawei.android.tips.detail.db.dao;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import com.huawei.android.tips.common.data.dao.BaseDao;

import java.util.Map;

/**
 * 详情 dao 的工厂类
 *
 */
public class DetailDaoFactory {
    private final Map<Class, BaseDao> cache = CommonUtils.newHashMap();

    /**
     * 单例
     *
     * @return DetailDaoFactory 实例对象
     */
    public static DetailDaoFactory getInstance() {
        return DaoFactorySingleton.INNER_INSTANCE;
    }

    /**
     * 获取评论评价dao
     */
    public CommentDao getCommentDao() {
        return getDao(CommentDaoImpl.class);
    }

    /**
     * 获取意图dao
     */
    public IntentDao getIntentDao() {
        return getDao(IntentDaoImpl.class);
    }

    @NonNull
    @SuppressWarnings({"unchecked", "WeakerAccess"})
    private <T extends BaseDao> T getDao(@NonNull Class<? extends T> daoClass) {
        // The cache is keyed by implementation class, such as CommentDaoImpl, and getCommentDao
        // returns the entry typed as the CommentDao interface.
        T daoImpl = (T) cache.get(daoClass);
        if (daoImpl != null && daoImpl.getClass() == daoClass) {
            return daoImpl;
        } else {
            try {
                daoImpl = (T) daoClass.newInstance();
                cache.put(daoClass, daoImpl);
                return daoImpl;
            } catch (InstantiationException | IllegalAccessException e) {
                // Thrown when the class has no accessible no-argument constructor or can't be
                // instantiated; the message says a public empty constructor is required.
                throw new IllegalStateException(daoClass.getName() + "必须存在共有的空构造函数!");
            }
        }
    }

    private static final class DaoFactorySingleton {
        private static final DetailDaoFactory INNER_INSTANCE = new DetailDaoFactory();
    }

    private DetailDaoFactory() {
    }
}
