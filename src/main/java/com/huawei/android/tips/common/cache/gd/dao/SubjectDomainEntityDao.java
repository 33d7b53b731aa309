/*
 * Maps SubjectDomainEntity objects to rows of the SUBJECT_DOMAIN_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by a Long held in the _id column. Properties fixes each field's
 * column position. createTable lays out columns in that order, bindValues writes fields to
 * statements at position plus one, and both readEntity methods read them back from a cursor at
 * offset plus position. The row id of an insert is written back into the entity as its key. A
 * column change must be made the same way in Properties, createTable, both bindValues and both
 * readEntity methods.
 */
package com.huawei.android.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table SUBJECT_DOMAIN_ENTITY of the common database.
 */
public class SubjectDomainEntityDao extends AbstractDao<SubjectDomainEntity, Long> {
    /**
     * Must match the quoted table name in createTable and dropTable, which spell the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "SUBJECT_DOMAIN_ENTITY";

    /**
     * Properties of entity SubjectDomainEntity.
     */
    public static class Properties {
        /**
         * Each Property gives the column position, Java type, field name, primary-key flag and
         * column name; the position is the cursor index relative to the offset, and the bind index
         * is one higher, so Lang at position 8 binds at 9. Only Id is the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DomainName = new Property(1, String.class, "domainName", false, "DOMAIN_NAME");
        public static final Property DomainCode = new Property(2, String.class, "domainCode", false, "DOMAIN_CODE");
        /**
         * A Java boolean kept in an INTEGER NOT NULL column as 1 for true and 0 for false.
         */
        public static final Property IsDefaultSelect = new Property(3, boolean.class, "isDefaultSelect", false, "IS_DEFAULT_SELECT");
        /**
         * Primitive long, so it always has a value and its column is NOT NULL.
         */
        public static final Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public static final Property ProductRegion = new Property(5, String.class, "productRegion", false, "PRODUCT_REGION");
        public static final Property DocVersion = new Property(6, String.class, "docVersion", false, "DOC_VERSION");
        public static final Property Emui = new Property(7, String.class, "emui", false, "EMUI");
        public static final Property Lang = new Property(8, String.class, "lang", false, "LANG");
    }

    public SubjectDomainEntityDao(DaoConfig config) {
        super(config);
    }

    public SubjectDomainEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     *
     * @param db database
     * @param ifNotExists true to create it only when missing
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of the statement
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must follow the Property positions. In SQLite, _id as INTEGER
        // PRIMARY KEY is the row id, and AUTOINCREMENT keeps ids of deleted rows from being handed
        // out again. Only the boolean and the update time are NOT NULL; every text column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_DOMAIN_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "\"DOMAIN_NAME\" TEXT," // 1: domainName
                + "\"DOMAIN_CODE\" TEXT," // 2: domainCode
                + "\"IS_DEFAULT_SELECT\" INTEGER NOT NULL ," // 3: isDefaultSelect
                + "\"UPDATE_TIME\" INTEGER NOT NULL ," // 4: updateTime
                + "\"PRODUCT_REGION\" TEXT," // 5: productRegion
                + "\"DOC_VERSION\" TEXT," // 6: docVersion
                + "\"EMUI\" TEXT," // 7: emui
                + "\"LANG\" TEXT);"); // 8: lang
    }

    /**
     * Drops the underlying database table.
     *
     * @param db database
     * @param ifExists true to drop it only when present
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_DOMAIN_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, SubjectDomainEntity entity) {
        // Bindings stay on a statement until cleared, so they are cleared first; a null field then
        // leaves its parameter NULL instead of keeping the previous entity's value.
        statement.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so an insert gets the next row id from SQLite.
        if (id != null) {
            statement.bindLong(1, id);
        }
        String domainName = entity.getDomainName();
        if (domainName != null) {
            statement.bindString(2, domainName);
        }
        String domainCode = entity.getDomainCode();
        if (domainCode != null) {
            statement.bindString(3, domainCode);
        }
        // true binds 1 and false binds 0.
        statement.bindLong(4, entity.getIsDefaultSelect() ? 1L : 0L);
        statement.bindLong(5, entity.getUpdateTime());
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(6, productRegion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(7, docVersion);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(8, emui);
        }
        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(9, lang);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant, on Android's SQLiteStatement; both must use
     * the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement statement, SubjectDomainEntity entity) {
        statement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        String domainName = entity.getDomainName();
        if (domainName != null) {
            statement.bindString(2, domainName);
        }
        String domainCode = entity.getDomainCode();
        if (domainCode != null) {
            statement.bindString(3, domainCode);
        }
        statement.bindLong(4, entity.getIsDefaultSelect() ? 1L : 0L);
        statement.bindLong(5, entity.getUpdateTime());
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(6, productRegion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(7, docVersion);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(8, emui);
        }
        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(9, lang);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at the _id column; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SubjectDomainEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from nine columns starting at offset; with offset 0, _id is column 0
        // and LANG column 8. Nullable columns map NULL to null, while the boolean is read as
        // getShort != 0, so a stored 1 gives true and 0 gives false, and the update time is read
        // directly as a long.
        return new SubjectDomainEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getShort(offset + 3) != 0,
            cursor.getLong(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, SubjectDomainEntity entity, int offset) {
        // Overwrites every field of an existing entity with the row's values, using the same
        // columns and conversions as the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDomainName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDomainCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDefaultSelect(cursor.getShort(offset + 3) != 0);
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setProductRegion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDocVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmui(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLang(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(SubjectDomainEntity entity, long rowId) {
        // Stores the row id of the insert as the entity's id; it equals _id because _id is the row
        // id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubjectDomainEntity entity) {
        // A null entity gives null instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SubjectDomainEntity entity) {
        // No null check here, unlike getKey, so the entity must not be null; true only when an id
        // is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO write values back into entities, such as the id after insert.
        return true;
    }
}
