/*
 * Maps DeviceEntity objects to rows of the DEVICE_ENTITY table, with one row per product id
 * enforced by a unique index. Properties fixes each field's ordinal, which is the column order in
 * createTable, the bind slot minus one in bindValues and the cursor position after offset in
 * readEntity. fromType is the only value not stored as it is: a DeviceFromTypeConverter turns the
 * DeviceFromType into an integer for FROM_TYPE and back again on reading. The base DAO drives
 * these methods on insert, update and load, and it stores the new key through
 * updateKeyAfterInsert.
 */
package com.huawei.android.tips.me.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.me.db.DeviceFromType;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DeviceEntityDao extends AbstractDao<DeviceEntity, Long> {

    public static final String TABLENAME = "DEVICE_ENTITY";

    /**
     * Ordinals run from 0 to 11, and only Id is a primary key. FromType is declared as Integer
     * because its column holds the converter's number, not the DeviceFromType object.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id",
                true, "_id");
        public final static Property ProdId = new Property(1, String.class, "prodId",
                false, "PROD_ID");
        public final static Property DeviceType = new Property(2, String.class,
                "deviceType", false, "DEVICE_TYPE");
        public final static Property DeviceTypeName = new Property(3, String.class,
                "deviceTypeName", false, "DEVICE_TYPE_NAME");
        public final static Property Url = new Property(4, String.class, "url",
                false, "URL");
        public final static Property MoreUrl = new Property(5, String.class, "moreUrl",
                false, "MORE_URL");
        public final static Property Lang = new Property(6, String.class, "lang",
                false, "LANG");
        public final static Property UserHash = new Property(7, String.class, "userHash",
                false, "USER_HASH");
        public final static Property UpdateTime = new Property(8, long.class,
                "updateTime", false, "UPDATE_TIME");
        public final static Property IsValid = new Property(9, boolean.class, "isValid",
                false, "IS_VALID");
        public final static Property FromType = new Property(10, Integer.class, "fromType",
                false, "FROM_TYPE");
        public final static Property CardSize = new Property(11, int.class, "cardSize",
                false, "CARD_SIZE");
    }

    /**
     * One converter serves both directions: convertToDatabaseValue when binding and
     * convertToEntityProperty when reading.
     */
    private final DeviceEntity.DeviceFromTypeConverter
            fromTypeConverter = new DeviceEntity.DeviceFromTypeConverter();

    public DeviceEntityDao(final DaoConfig config) {
        super(config);
    }

    public DeviceEntityDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(final Database db, final boolean ifNotExists) {
        // The prefix is shared by both statements, so with ifNotExists true the table and its
        // index are each skipped when present.
        final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Apart from the id, url, moreUrl and fromType are the only nullable columns; isValid is
        // stored as an INTEGER of 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROD_ID\" TEXT NOT NULL ," + // 1: prodId
                "\"DEVICE_TYPE\" TEXT NOT NULL ," + // 2: deviceType
                "\"DEVICE_TYPE_NAME\" TEXT NOT NULL ," + // 3: deviceTypeName
                "\"URL\" TEXT," + // 4: url
                "\"MORE_URL\" TEXT," + // 5: moreUrl
                "\"LANG\" TEXT NOT NULL ," + // 6: lang
                "\"USER_HASH\" TEXT NOT NULL ," + // 7: userHash
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"IS_VALID\" INTEGER NOT NULL ," + // 9: isValid
                "\"FROM_TYPE\" INTEGER," + // 10: fromType
                "\"CARD_SIZE\" INTEGER NOT NULL );"); // 11: cardSize
        // The index is unique on PROD_ID alone, so a second row with the same prodId is rejected
        // on plain insert even if every other column differs.
        db.execSQL(new StringBuilder().append("CREATE UNIQUE INDEX ").append(constraint)
                        .append("IDX_DEVICE_ENTITY_PROD_ID ON \"DEVICE_ENTITY\" (" + "\"PROD_ID\" ASC);")
                        .toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(final Database db, final boolean ifExists) {
        final String sql = "DROP TABLE ";
        final String sql1 = ifExists ? "IF EXISTS " : "";
        final String sql2 = "\"DEVICE_ENTITY\"";
        db.execSQL(sql + sql1 + sql2);
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final DeviceEntity entity) {
        // Clearing is needed because url, moreUrl and fromType are skipped when null. Without it,
        // their slots would keep values bound for an earlier entity instead of NULL.
        stmt.clearBindings();

        final Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // prodId, deviceType, deviceTypeName, lang and userHash are bound without a null check, so
        // they must be set, matching their NOT NULL columns.
        stmt.bindString(2, entity.getProdId());
        stmt.bindString(3, entity.getDeviceType());
        stmt.bindString(4, entity.getDeviceTypeName());

        final String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        final String moreUrl = entity.getMoreUrl();
        if (moreUrl != null) {
            stmt.bindString(6, moreUrl);
        }
        stmt.bindString(7, entity.getLang());
        stmt.bindString(8, entity.getUserHash());
        stmt.bindLong(9, entity.getUpdateTime());
        // isValid becomes 1 or 0 in slot 10, its ordinal 9 plus one.
        stmt.bindLong(10, entity.getIsValid() ? 1L : 0L);

        // A null fromType leaves FROM_TYPE NULL; otherwise the converter's number is bound as a
        // long in slot 11.
        final DeviceFromType fromType = entity.getFromType();
        if (fromType != null) {
            stmt.bindLong(11, fromTypeConverter.convertToDatabaseValue(fromType));
        }
        stmt.bindLong(12, entity.getCardSize());
    }

    /**
     * Performs the same binding for raw SQLiteStatement callers, so the slot order must stay
     * identical in both forms.
     */
    @Override
    protected final void bindValues(final SQLiteStatement stmt, final DeviceEntity entity) {
        stmt.clearBindings();

        final Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getProdId());
        stmt.bindString(3, entity.getDeviceType());
        stmt.bindString(4, entity.getDeviceTypeName());

        final String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        final String moreUrl = entity.getMoreUrl();
        if (moreUrl != null) {
            stmt.bindString(6, moreUrl);
        }
        stmt.bindString(7, entity.getLang());
        stmt.bindString(8, entity.getUserHash());
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getIsValid() ? 1L : 0L);

        final DeviceFromType fromType = entity.getFromType();
        if (fromType != null) {
            stmt.bindLong(11, fromTypeConverter.convertToDatabaseValue(fromType));
        }
        stmt.bindLong(12, entity.getCardSize());
    }

    /**
     * Returns null for a null entity as well as for one that has not been saved.
     */
    @Override
    public Long getKey(final DeviceEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(final DeviceEntity entity) {
        return entity.getId() != null;
    }

    /**
     * A NULL in the _id column at offset gives a null key rather than 0.
     */
    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads 12 columns from offset in ordinal order. The converter runs only when FROM_TYPE is not
     * NULL, so a NULL column gives a null fromType without calling it. cardSize at offset + 11 is
     * read as an int.
     */
    @Override
    public DeviceEntity readEntity(final Cursor cursor, final int offset) {
        final DeviceEntity entity = new DeviceEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // prodId
                cursor.getString(offset + 2), // deviceType
                cursor.getString(offset + 3), // deviceTypeName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // moreUrl
                cursor.getString(offset + 6), // lang
                cursor.getString(offset + 7), // userHash
                cursor.getLong(offset + 8), // updateTime
                cursor.getShort(offset + 9) != 0, // isValid
                !cursor.isNull(offset + 10)
                        ? fromTypeConverter.convertToEntityProperty(cursor.getInt(offset + 10)) : null,
                cursor.getInt(offset + 11) // cardSize
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing object from the row, in the same order as the
     * constructor form, so a cached instance is refreshed rather than replaced.
     */
    @Override
    public void readEntity(final Cursor cursor, final DeviceEntity entity, final int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProdId(cursor.getString(offset + 1));
        entity.setDeviceType(cursor.getString(offset + 2));
        entity.setDeviceTypeName(cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMoreUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLang(cursor.getString(offset + 6));
        entity.setUserHash(cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setIsValid(cursor.getShort(offset + 9) != 0);
        entity.setFromType(!cursor.isNull(offset + 10)
                ?  fromTypeConverter.convertToEntityProperty(cursor.getInt(offset + 10)) : null);
        entity.setCardSize(cursor.getInt(offset + 11));
    }

    /**
     * Stores the row id that SQLite assigned on insert, so the entity carries its key for later
     * updates and deletes.
     */
    @Override
    protected final Long updateKeyAfterInsert(final DeviceEntity entity, final long rowId) {
        entity.setId(rowId);
        return rowId;
    }

}
