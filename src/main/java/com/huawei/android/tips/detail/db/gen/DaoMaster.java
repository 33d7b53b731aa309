/*
 * Ties the four entity DAOs to one database. The constructor registers each DAO class under schema
 * version 6, and newSession hands those configs to a DaoSession. The nested open helpers create
 * all tables when the database is first created. DevOpenHelper drops and recreates every table on
 * a version change, so all stored rows are lost. The create and drop helpers handle the tables in
 * one fixed order.
 */
package com.huawei.android.tips.detail.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 负责管理活跃的需要操作 db 的 DaoSessions，根据数据库版本自动创建表
 *
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it makes an existing database go
     * through onUpgrade, which in DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 6;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity DAO must be added here, in dropAllTables and in the constructor's
        // registrations, or its table or config will be missing.
        CommentStateEntityDao.createTable(db, ifNotExists);
        CommentTagEntityDao.createTable(db, ifNotExists);
        IntentEntityDao.createTable(db, ifNotExists);
        ReferenceEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, tables that were never created are skipped without error.
        CommentStateEntityDao.dropTable(db, ifExists);
        CommentTagEntityDao.dropTable(db, ifExists);
        IntentEntityDao.dropTable(db, ifExists);
        ReferenceEntityDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Uses DevOpenHelper, so a session opened this way loses all rows whenever SCHEMA_VERSION
        // changes.
        DatabaseOpenHelper helper = new DevOpenHelper(context, name);
        // Getting the writable database is what runs onCreate or onUpgrade when needed.
        Database db = helper.getWritableDb();
        return (new DaoMaster(db)).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database adapter.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registered class gets a DaoConfig in daoConfigMap, which is what sessions use to
        // build their DAOs.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CommentStateEntityDao.class);
        registerDaoClass(CommentTagEntityDao.class);
        registerDaoClass(IntentEntityDao.class);
        registerDaoClass(ReferenceEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope caches entities by key within one session, so loading the
        // same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example none to skip entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link DaoMaster#createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The helper is opened with this class's SCHEMA_VERSION, so the version check matches
            // the registered DAOs.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means an already existing table makes creation fail.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any version difference takes this path, whatever the old and new versions are.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped with ifExists true and then rebuilt empty through onCreate, so no
            // data is migrated.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
