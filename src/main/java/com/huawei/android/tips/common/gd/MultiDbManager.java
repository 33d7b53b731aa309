/*
 * Keeps one greenDAO session per database type for the whole process. The first request for a type
 * builds the session by reflection. The open helper is constructed with the Context, and its
 * writable database is passed to the DAO master's SQLiteDatabase constructor. The master then
 * opens a new session, and later requests get the cached one. Every access to the map goes through
 * LOCK.
 */
package com.huawei.android.tips.common.gd;

import app.util.CommonUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.base.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;

/**
 * For multidb session manager
 *
 */
public class MultiDbManager {
    private static final Object LOCK = new Object();
    /**
     * Sessions are stored by type; a failed build is not stored, so the next call retries it.
     */
    private static Map<DbType, AbstractDaoSession> sessions = CommonUtils.newHashMap();

    /**
     * DB type
     */
    public enum DbType {
        /**
         * common db
         */
        COMMON,
        /**
         * me db
         */
        ME,
        /**
         * detail db
         */
        DETAIL,
        /**
         * draleria db
         */
        DRALERIA
    }

    /**
     * get session
     *
     * @param context  context
     * @param daoMaster dao master
     * @param openHelper open helper
     * @param type     database type
     * @return greendao session
     */
    public static Optional<AbstractDaoSession> getSession(
            Context context, Class<? extends AbstractDaoMaster> daoMaster,
        Class<? extends org.greenrobot.greendao.database.DatabaseOpenHelper> openHelper, DbType type) {
        if (type == null) {
            return Optional.empty();
        }
        synchronized (LOCK) {
            // A cached session is returned whatever master, helper or context is passed, even a
            // null context.
            if (sessions.containsKey(type)) {
                return Optional.ofNullable(
                    sessions.get(type));
            }
            if (context == null) {
                Logger.error("MultiDb init failed because of null context");
                return Optional.empty();
            }
            try {
                // Opening a writable database can create or upgrade it, which runs the helper's
                // onCreate or onUpgrade here, under the lock.
                AbstractDaoSession session = daoMaster
                    .getConstructor(
                        SQLiteDatabase.class)
                    .newInstance(
                        openHelper
                            .getConstructor(Context.class)
                            .newInstance(context).getWritableDatabase()).newSession();
                sessions.put(type, session);
                return Optional.ofNullable(session);
            } catch (NoSuchMethodException
                    | InstantiationException
                    | InvocationTargetException
                    | IllegalAccessException anyError) {
                // Reflection failures and any other exception are logged and give an empty result.
                Logger.errorWithCause("MultiDb init failed", anyError);
                return Optional.empty();
            } catch (Exception anyError) {
                Logger.errorWithCause("MultiDb init failed", anyError);
                return Optional.empty();
            }
        }
    }
}
