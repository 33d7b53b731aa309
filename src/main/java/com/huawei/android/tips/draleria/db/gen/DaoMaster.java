package com.huawei.android.tips.draleria.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the car database schema (hwtips_draleria): registers the four DraleRia DAOs,
 * creates and drops their tables, and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number triggers onUpgrade on existing databases. With DevOpenHelper that
     * discards every stored row.
     */
    public static final int SCHEMA_VERSION = 1;


    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO used by DaoSession must be registered here, because the session looks up each
     * config by DAO class.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DraleRiaCardEntityDao.class);
        registerDaoClass(DraleRiaCommonEntityDao.class);
        registerDaoClass(DraleRiaDetailEntityDao.class);
        registerDaoClass(DraleRiaGroupEntityDao.class);
    }

    /**
     * Creates underlying database table using DAOs.
     *
     * @param db
     *            database instance.
     * @param ifNotExists
     *            - if true, tables and indexes are only created when missing.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DraleRiaCardEntityDao.createTable(db, ifNotExists);
        DraleRiaCommonEntityDao.createTable(db, ifNotExists);
        DraleRiaDetailEntityDao.createTable(db, ifNotExists);
        DraleRiaGroupEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     *
     * @param db
     *            database instance.
     * @param ifExists
     *            - if true, tables are only dropped when they exist.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DraleRiaCardEntityDao.dropTable(db, ifExists);
        DraleRiaCommonEntityDao.dropTable(db, ifExists);
        DraleRiaDetailEntityDao.dropTable(db, ifExists);
        DraleRiaGroupEntityDao.dropTable(db, ifExists);
    }

    @Override
    public DaoSession newSession() {
        // The default Session scope means loading the same key twice in one session returns the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // A database opened this way loses all data whenever SCHEMA_VERSION rises.
        Database db =
                new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because a freshly created database has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade! Use only during development.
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
            Log.i("greenDAO",
                    "Upgrading schema from version " + oldVersion + " to " + newVersion
                            + " by dropping all tables");
            // IF EXISTS keeps the upgrade going when a table is absent from the older schema; the
            // tables are then rebuilt empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
