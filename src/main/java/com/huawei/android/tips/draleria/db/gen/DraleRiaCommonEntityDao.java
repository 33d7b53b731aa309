/*
 * Maps DraleRiaCommonEntity objects to rows of the HI_CAR_COMMON_ENTITY SQLite table for
 * greenDAO's AbstractDao. The static createTable and dropTable methods manage the schema. The base
 * class then calls bindValues to write an entity into a prepared insert or update statement, and
 * readKey or readEntity to turn cursor rows back into entities. Both directions use one column
 * order: _id, UPDATE_TIME, ASSEMBLY_ID, EMUI, LANG, MOTO_TYPE. The Properties ordinals follow the
 * same order, so a column change must be made in all of these places together.
 */
package com.huawei.android.tips.draleria.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DraleRiaCommonEntityDao
 *
 */
public class DraleRiaCommonEntityDao extends AbstractDao<DraleRiaCommonEntity, Long> {
    /**
     * Must stay equal to the quoted table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "HI_CAR_COMMON_ENTITY";

    /**
     * Session given to the two-argument constructor; attachEntity hands it to each entity this DAO
     * attaches. It stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * dao constructor
     *
     * @param config DaoConfig
     */
    public DraleRiaCommonEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * dao constructor
     *
     * @param config DaoConfig
     * @param daoSession DaoSession
     */
    public DraleRiaCommonEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * createTable
     *
     * @param db         db
     * @param ifNotExist ifNotExist
     */
    public static void createTable(Database db, boolean ifNotExist) {
        // With ifNotExist true, both the table and the index statement gain IF NOT EXISTS, so
        // running createTable on an existing schema does nothing. With false, a second call fails
        // with an SQL error at the CREATE TABLE.
        String constraint = ifNotExist ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT, so a row inserted with a NULL id gets a new rowid, which
        // updateKeyAfterInsert copies back into the entity. Under the unique index a second row
        // with the same EMUI, LANG and MOTO_TYPE is rejected. SQLite treats NULLs as distinct in
        // unique indexes, so rows with any of those three columns NULL never collide.
        db.execSQL("CREATE TABLE " + constraint
            + "\"HI_CAR_COMMON_ENTITY\" ("
            + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "\"UPDATE_TIME\" TEXT,"
            + "\"ASSEMBLY_ID\" TEXT,"
            + "\"EMUI\" TEXT,"
            + "\"LANG\" TEXT,"
            + "\"MOTO_TYPE\" TEXT"
            + ");");
        // unique index on emui, lang and moto type
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "DraleRiaRespEntityIdx"
            + " ON \"HI_CAR_COMMON_ENTITY\" (\"EMUI\" ASC,\"LANG\" ASC,\"MOTO_TYPE\" ASC);");
    }

    /**
     * dropTable
     *
     * @param db      db
     * @param ifExist ifExist
     */
    public static void dropTable(Database db, boolean ifExist) {
        // With ifExist false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExist ? "IF EXISTS " : "");
        db.execSQL(sql + "\"HI_CAR_COMMON_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, DraleRiaCommonEntity entity) {
        // clearBindings resets every parameter to NULL, so a field skipped below because it is
        // null is stored as SQL NULL instead of keeping a value from this statement's previous
        // use. Parameter n binds table column n-1; for example EMUI is column 3 and parameter 4.
        statement.clearBindings();

        // A null id leaves parameter 1 NULL, which lets SQLite assign the next AUTOINCREMENT rowid
        // on insert.
        Long draleRiaDbId = entity.getDraleRiaDbId();
        if (draleRiaDbId != null) {
            statement.bindLong(1, draleRiaDbId);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            statement.bindString(2, updateTime);
        }

        String assemblyId = entity.getAssemblyId();
        if (assemblyId != null) {
            statement.bindString(3, assemblyId);
        }

        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(4, emui);
        }

        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(5, lang);
        }

        String motoType = entity.getMotoType();
        if (motoType != null) {
            statement.bindString(6, motoType);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement; the
     * two must stay identical in order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement statement, DraleRiaCommonEntity entity) {
        statement.clearBindings();

        Long draleRiaDbId = entity.getDraleRiaDbId();
        if (draleRiaDbId != null) {
            statement.bindLong(1, draleRiaDbId);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            statement.bindString(2, updateTime);
        }

        String assemblyId = entity.getAssemblyId();
        if (assemblyId != null) {
            statement.bindString(3, assemblyId);
        }

        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(4, emui);
        }

        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(5, lang);
        }

        String motoType = entity.getMotoType();
        if (motoType != null) {
            statement.bindString(6, motoType);
        }
    }

    @Override
    protected final void attachEntity(DraleRiaCommonEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column at offset; the isNull check turns a NULL _id into a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DraleRiaCommonEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is 0 for plain queries
        // and larger when these columns follow another table's columns in a join. Each index is
        // offset plus the Property ordinal.
        DraleRiaCommonEntity entity = new DraleRiaCommonEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // draleRiaDbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // updateTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // assemblyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // emui
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lang
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // motoType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DraleRiaCommonEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor call above.
        entity.setDraleRiaDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUpdateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAssemblyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmui(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLang(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMotoType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(DraleRiaCommonEntity entity, long rowId) {
        // Receives the rowid SQLite assigned on insert. Writing it into the entity makes hasKey
        // true afterwards, so later updates and deletes address that row.
        entity.setDraleRiaDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DraleRiaCommonEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getDraleRiaDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DraleRiaCommonEntity entity) {
        return entity.getDraleRiaDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * DraleRiaCommonEntityDao Properties
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity field name, primary-key flag and column name.
         * The ordinal must equal the column's position in createTable.
         */
        public final static Property DraleRiaDbId = new Property(0, Long.class, "draleRiaDbId", true,
            "_id");

        public final static Property UpdateTime = new Property(1, String.class, "updateTime", false,
            "UPDATE_TIME");

        public final static Property AssemblyId = new Property(2, String.class, "assemblyId", false,
            "ASSEMBLY_ID");

        public final static Property Emui = new Property(3, String.class, "emui", false, "EMUI");

        public final static Property Lang = new Property(4, String.class, "lang", false, "LANG");

        public final static Property MotoType = new Property(5, String.class, "motoType", false,
            "MOTO_TYPE");
    }
}
