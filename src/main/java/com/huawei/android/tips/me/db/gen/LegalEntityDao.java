/*
 * Maps LegalEntity objects to rows of the LEGAL_ENTITY SQLite table for greenDAO's AbstractDao,
 * which calls these overrides to build inserts and updates and to turn query cursors back into
 * entities. The static createTable and dropTable methods create and remove the schema. The
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind positions and the 0-based
 * cursor offsets must all line up, so a new column has to go at the same position in all four. The
 * legal type is stored as an integer through a converter held by each DAO instance, and the
 * auto-increment _id is copied back into the entity after an insert.
 */
package com.huawei.android.tips.me.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.me.db.entity.LegalEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LegalEntityDao extends AbstractDao<LegalEntity, Long> {
    public static final String TABLENAME = "LEGAL_ENTITY";
    /**
     * Shared by both bindValues overloads and both readEntity overloads, so writes and reads use
     * the same type-to-integer mapping.
     */
    private final LegalEntity.LegalTypeConverter typeConverter = new LegalEntity.LegalTypeConverter();

    /**
     * Column metadata used for query building: the first argument is the cursor ordinal, the
     * boolean marks the primary key, and the last string is the SQL column name, which differs
     * from the property name (for example userHash is stored as USER_HASH).
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserHash = new Property(1, String.class, "userHash", false, "USER_HASH");
        /**
         * Uses the boxed Integer.class because the TYPE column is nullable, while IsAgree and
         * BranchId use primitive types that match their NOT NULL columns.
         */
        public static final Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public static final Property Version = new Property(3, String.class, "version", false, "VERSION");
        public static final Property Lang = new Property(4, String.class, "lang", false, "LANG");
        public static final Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        public static final Property IsAgree = new Property(6, Boolean.TYPE, "isAgree", false, "IS_AGREE");
        public static final Property OperationTime = new Property(7, String.class, "operationTime", false, "OPERATION_TIME");
        public static final Property UploadTime = new Property(8, String.class, "uploadTime", false, "UPLOAD_TIME");
        public static final Property QueryTime = new Property(9, String.class, "queryTime", false, "QUERY_TIME");
        public static final Property EmuiVersion = new Property(10, String.class, "emuiVersion", false, "EMUI_VERSION");
        public static final Property DocVersion = new Property(11, String.class, "docVersion", false, "DOC_VERSION");
        public static final Property AppVersion = new Property(12, String.class, "appVersion", false, "APP_VERSION");
        public static final Property BranchId = new Property(13, Integer.TYPE, "branchId", false, "BRANCH_ID");
    }

    public LegalEntityDao(DaoConfig config) {
        super(config);
    }

    public LegalEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The same "IF NOT EXISTS " guard is applied to both the table and the index statement, so
     * calling with true on an existing schema leaves it unchanged instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String sb;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("CREATE TABLE ");
        if (ifNotExists) {
            sb = "IF NOT EXISTS ";
        } else {
            sb = "";
        }
        sb2.append(sb);
        // Columns declared NOT NULL here are bound without a null check in bindValues, so their
        // entity getters must return non-null values; on SQLiteStatement a null passed to
        // bindString throws IllegalArgumentException.
        sb2.append("\"LEGAL_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_HASH\" TEXT NOT NULL ,\"TYPE\" INTEGER,\"VERSION\" TEXT NOT NULL ,\"LANG\" TEXT NOT NULL ,\"COUNTRY\" TEXT NOT NULL ,\"IS_AGREE\" INTEGER NOT NULL ,\"OPERATION_TIME\" TEXT NOT NULL ,\"UPLOAD_TIME\" TEXT,\"QUERY_TIME\" TEXT,\"EMUI_VERSION\" TEXT,\"DOC_VERSION\" TEXT,\"APP_VERSION\" TEXT NOT NULL ,\"BRANCH_ID\" INTEGER NOT NULL );");
        db.execSQL(sb2.toString());
        // The unique index allows at most one row per non-null TYPE value, so inserting a second
        // row with an existing type fails with a constraint error; SQLite does not treat NULLs as
        // equal here, so rows with a null type do not collide.
        db.execSQL("CREATE UNIQUE INDEX " + sb + "IDX_LEGAL_ENTITY_TYPE ON \"LEGAL_ENTITY\" (\"TYPE\" ASC);");
    }

    /**
     * With ifExists true, dropping an absent table is not an error; SQLite removes the TYPE index
     * together with the table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder sql = new StringBuilder("DROP TABLE ");
        sql.append(ifExists ? "IF EXISTS " : "");
        sql.append("\"LEGAL_ENTITY\"");
        db.execSQL(sql.toString());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(DatabaseStatement databaseStatement, LegalEntity entity) {
        // The statement is reused across entities, so bindings are cleared first; otherwise a
        // nullable column skipped below would keep the previous entity's value instead of becoming
        // NULL.
        databaseStatement.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, i.e. NULL, which lets SQLite's AUTOINCREMENT assign the
        // key.
        if (id != null) {
            databaseStatement.bindLong(1, id);
        }
        databaseStatement.bindString(2, entity.getUserHash());
        LegalEntity.LegalType type = entity.getType();
        if (type != null) {
            databaseStatement.bindLong(3, this.typeConverter.convertToDatabaseValue(type).intValue());
        }
        databaseStatement.bindString(4, entity.getVersion());
        databaseStatement.bindString(5, entity.getLang());
        databaseStatement.bindString(6, entity.getCountry());
        // The boolean is stored as 1 or 0; readEntity reads any non-zero value back as true.
        databaseStatement.bindLong(7, entity.getIsAgree() ? 1L : 0L);
        databaseStatement.bindString(8, entity.getOperationTime());
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            databaseStatement.bindString(9, uploadTime);
        }
        String queryTime = entity.getQueryTime();
        if (queryTime != null) {
            databaseStatement.bindString(10, queryTime);
        }
        String emuiVersion = entity.getEmuiVersion();
        if (emuiVersion != null) {
            databaseStatement.bindString(11, emuiVersion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            databaseStatement.bindString(12, docVersion);
        }
        databaseStatement.bindString(13, entity.getAppVersion());
        // The primitive int branch id is widened to long for binding.
        databaseStatement.bindLong(14, entity.getBranchId());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(SQLiteStatement statement, LegalEntity entity) {
        statement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        statement.bindString(2, entity.getUserHash());
        LegalEntity.LegalType type = entity.getType();
        if (type != null) {
            statement.bindLong(3, this.typeConverter.convertToDatabaseValue(type).intValue());
        }
        statement.bindString(4, entity.getVersion());
        statement.bindString(5, entity.getLang());
        statement.bindString(6, entity.getCountry());
        statement.bindLong(7, entity.getIsAgree() ? 1L : 0L);
        statement.bindString(8, entity.getOperationTime());
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            statement.bindString(9, uploadTime);
        }
        String queryTime = entity.getQueryTime();
        if (queryTime != null) {
            statement.bindString(10, queryTime);
        }
        String emuiVersion = entity.getEmuiVersion();
        if (emuiVersion != null) {
            statement.bindString(11, emuiVersion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(12, docVersion);
        }
        statement.bindString(13, entity.getAppVersion());
        statement.bindLong(14, entity.getBranchId());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset and returns null for a row whose key is
        // NULL.
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public LegalEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is the column order; offset
        // lets greenDAO read an entity whose columns start later in a joined cursor. Nullable
        // columns are checked with isNull first because getInt on NULL returns 0, which would
        // otherwise be converted to a legal type instead of null.
        LegalEntity entity = new LegalEntity(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : this.typeConverter.convertToEntityProperty(Integer.valueOf(cursor.getInt(offset + 2))), cursor.getString(offset + 3), cursor.getString(offset + 4), cursor.getString(offset + 5), cursor.getShort(offset + 6) != 0, cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), cursor.getString(offset + 12), cursor.getInt(offset + 13));
        return entity;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, LegalEntity entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setUserHash(cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : this.typeConverter.convertToEntityProperty(Integer.valueOf(cursor.getInt(offset + 2))));
        entity.setVersion(cursor.getString(offset + 3));
        entity.setLang(cursor.getString(offset + 4));
        entity.setCountry(cursor.getString(offset + 5));
        entity.setIsAgree(cursor.getShort(offset + 6) != 0);
        entity.setOperationTime(cursor.getString(offset + 7));
        entity.setUploadTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQueryTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmuiVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDocVersion(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAppVersion(cursor.getString(offset + 12));
        entity.setBranchId(cursor.getInt(offset + 13));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final Long updateKeyAfterInsert(LegalEntity entity, long rowId) {
        // greenDAO passes the SQLite row id after an insert; for an INTEGER PRIMARY KEY column
        // this is the _id value, and storing it lets later updates and deletes find the row.
        entity.setId(rowId);
        return Long.valueOf(rowId);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long getKey(LegalEntity entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update calls for this entity type.
        return true;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(LegalEntity entity) {
        // An entity counts as having a key only once its id is set, for example after
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }
}
