/*
 * Sets up the greenDAO database for the device-card, device and legal tables at schema version 4.
 * The constructor registers the three DAO classes so that their configs land in daoConfigMap.
 * newSession then hands that map to a DaoSession, which builds the DAOs. createAllTables and
 * dropAllTables run each DAO's static table statements in the same order, and the open helpers
 * call them: OpenHelper creates the tables on a new database, and DevOpenHelper rebuilds them on
 * an upgrade. newDevSession chains these steps into one call.
 */
package com.huawei.android.tips.me.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this to Android as the version stored in the database file. The
     * DaoMaster constructor passes the literal 4 on its own, so both have to change together when
     * the schema changes.
     */
    public static final int SCHEMA_VERSION = 4;

    public DaoMaster(final SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(final Database db) {
        // Each registerDaoClass call builds a DaoConfig for that DAO and stores it in
        // daoConfigMap. A DAO left out here has no entry, so DaoSession's lookup for it would get
        // null from the map.
        super(db, 4);
        registerDaoClass(DeviceCardEntityDao.class);
        registerDaoClass(DeviceEntityDao.class);
        registerDaoClass(LegalEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes the session cache loaded entities by key, so two loads of the same
        // row return one object until DaoSession.clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(final IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * With ifNotExists true, IF NOT EXISTS is added to each table and index, so calling this on a
     * database that already holds them does nothing. With false, a second call fails on the
     * existing table.
     */
    public static void createAllTables(final Database db, final boolean ifNotExists) {
        DeviceCardEntityDao.createTable(db, ifNotExists);
        DeviceEntityDao.createTable(db, ifNotExists);
        LegalEntityDao.createTable(db, ifNotExists);
    }

    /**
     * In SQLite, dropping a table also drops its unique index, so no separate index statement is
     * needed. With ifExists true, this can run on a database where some tables are missing.
     */
    public static void dropAllTables(final Database db, final boolean ifExists) {
        DeviceCardEntityDao.dropTable(db, ifExists);
        DeviceEntityDao.dropTable(db, ifExists);
        LegalEntityDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(final Context context, final String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade first. An older
        // file therefore loses all its rows before the session is built.
        final Database db = new DevOpenHelper(context, name).getWritableDb();
        return (new DaoMaster(db)).newSession();
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(final Context context, final String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(final Database db) {
            // Runs when the database has no stored version yet. It uses plain CREATE TABLE
            // (ifNotExists false), which fails if a table of that name already exists.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(final Context context, final String name) {
            super(context, name);
        }

        public DevOpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(final Database db, final int oldVersion, final int newVersion) {
            // On an upgrade, for example from 3 to 4, all three tables are dropped with IF EXISTS
            // and recreated empty through onCreate, so every stored row is lost.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
