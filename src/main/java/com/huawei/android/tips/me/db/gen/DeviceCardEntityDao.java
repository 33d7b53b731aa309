/*
 * Maps DeviceCardEntity objects to rows of the DEVICE_CARD_ENTITY table in SQLite. Properties
 * fixes each field's ordinal, and that ordinal ties the parts together: it is the column order in
 * createTable, the bind index minus one in bindValues and the cursor position after offset in
 * readEntity. The base DAO calls bindValues for inserts and updates, and readEntity and readKey
 * when loading rows. It calls updateKeyAfterInsert to store the new row id. A unique index on
 * funNum and prodId allows only one card per pair.
 */
package com.huawei.android.tips.me.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DeviceCardEntityDao extends AbstractDao<DeviceCardEntity, Long> {

    public static final String TABLENAME = "DEVICE_CARD_ENTITY";

    /**
     * The first constructor argument is the ordinal and the last is the column name. Only Id is
     * marked as primary key, and it maps to the _id column. Reordering these without changing
     * createTable, bindValues and readEntity shifts every column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResId = new Property(1, long.class, "resId", false, "RES_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property FunNum = new Property(3, String.class, "funNum", false, "FUN_NUM");
        public final static Property Weight = new Property(4, int.class, "weight", false, "WEIGHT");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property ProdId = new Property(6, String.class, "prodId", false, "PROD_ID");
        public final static Property Lang = new Property(7, String.class, "lang", false, "LANG");
        public final static Property DocVersion = new Property(8, String.class, "docVersion", false, "DOC_VERSION");
        public final static Property ProdRegion = new Property(9, String.class, "prodRegion", false, "PROD_REGION");
        public final static Property EmuiVersion = new Property(10, String.class, "emuiVersion", false, "EMUI_VERSION");
        public final static Property IsRead = new Property(11, boolean.class, "isRead", false, "IS_READ");
        public final static Property ZipCacheUrl = new Property(12, String.class, "zipCacheUrl", false, "ZIP_CACHE_URL");
        public final static Property UnzipPath = new Property(13, String.class, "unzipPath", false, "UNZIP_PATH");
        public final static Property PublishTime = new Property(14, long.class, "publishTime", false, "PUBLISH_TIME");
    }

    public DeviceCardEntityDao(final DaoConfig config) {
        super(config);
    }

    public DeviceCardEntityDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(final Database db, final boolean ifNotExists) {
        // The same prefix goes into both statements, so with ifNotExists true the table and its
        // index are each skipped when present.
        final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The nullable TEXT columns are docVersion, prodRegion, emuiVersion, zipCacheUrl and
        // unzipPath, and every other column except the id is NOT NULL. That is why bindValues and
        // readEntity check for null only on these and the id. The boolean isRead is stored as
        // INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_CARD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RES_ID\" INTEGER NOT NULL ," + // 1: resId
                "\"TITLE\" TEXT NOT NULL ," + // 2: title
                "\"FUN_NUM\" TEXT NOT NULL ," + // 3: funNum
                "\"WEIGHT\" INTEGER NOT NULL ," + // 4: weight
                "\"URL\" TEXT NOT NULL ," + // 5: url
                "\"PROD_ID\" TEXT NOT NULL ," + // 6: prodId
                "\"LANG\" TEXT NOT NULL ," + // 7: lang
                "\"DOC_VERSION\" TEXT," + // 8: docVersion
                "\"PROD_REGION\" TEXT," + // 9: prodRegion
                "\"EMUI_VERSION\" TEXT," + // 10: emuiVersion
                "\"IS_READ\" INTEGER NOT NULL ," + // 11: isRead
                "\"ZIP_CACHE_URL\" TEXT," + // 12: zipCacheUrl
                "\"UNZIP_PATH\" TEXT," + // 13: unzipPath
                "\"PUBLISH_TIME\" INTEGER NOT NULL );");
        // The index is unique over the pair. A second row with the same funNum and prodId, for
        // example "F1" and "P1", is rejected on plain insert, while rows sharing only one of the
        // two values are allowed.
        db.execSQL(new StringBuilder().append("CREATE UNIQUE INDEX ")
                .append(constraint)
                .append("IDX_DEVICE_CARD_ENTITY_FUN_NUM_PROD_ID ON \"DEVICE_CARD_ENTITY\" (" + "\"FUN_NUM\" ASC," + "\"PROD_ID\" ASC);")
                .toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(final Database db, final boolean ifExists) {
        final String sql = "DROP TABLE ";
        final String sql1 = ifExists ? "IF EXISTS " : "";
        final String sql2 = "\"DEVICE_CARD_ENTITY\"";
        db.execSQL(sql + sql1 + sql2);
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final DeviceCardEntity entity) {
        // Clearing first matters because null fields are skipped rather than bound. A cleared slot
        // binds as NULL, whereas an uncleared one would keep the value bound for an earlier
        // entity.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so SQLite's AUTOINCREMENT assigns the next row id; a set
        // id writes that exact key.
        final Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots are ordinal plus one because statement parameters start at 1, so resId, with
        // ordinal 1, goes to slot 2. Title, funNum, url, prodId and lang are bound without a null
        // check, so they must be set, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getResId());
        stmt.bindString(3, entity.getTitle());
        stmt.bindString(4, entity.getFunNum());
        stmt.bindLong(5, entity.getWeight());
        stmt.bindString(6, entity.getUrl());
        stmt.bindString(7, entity.getProdId());
        stmt.bindString(8, entity.getLang());

        final String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(9, docVersion);
        }

        final String prodRegion = entity.getProdRegion();
        if (prodRegion != null) {
            stmt.bindString(10, prodRegion);
        }

        final String emuiVersion = entity.getEmuiVersion();
        if (emuiVersion != null) {
            stmt.bindString(11, emuiVersion);
        }
        // true is stored as 1 and false as 0, and readEntity turns any non-zero value back into
        // true.
        stmt.bindLong(12, entity.getIsRead() ? 1L : 0L);

        final String zipCacheUrl = entity.getZipCacheUrl();
        if (zipCacheUrl != null) {
            stmt.bindString(13, zipCacheUrl);
        }

        final String unzipPath = entity.getUnzipPath();
        if (unzipPath != null) {
            stmt.bindString(14, unzipPath);
        }
        stmt.bindLong(15, entity.getPublishTime());
    }

    /**
     * Performs the same binding for callers that use a raw SQLiteStatement, so both forms must
     * keep the same slot order.
     */
    @Override
    protected final void bindValues(final SQLiteStatement stmt, final DeviceCardEntity entity) {
        stmt.clearBindings();

        final Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getResId());
        stmt.bindString(3, entity.getTitle());
        stmt.bindString(4, entity.getFunNum());
        stmt.bindLong(5, entity.getWeight());
        stmt.bindString(6, entity.getUrl());
        stmt.bindString(7, entity.getProdId());
        stmt.bindString(8, entity.getLang());

        final String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(9, docVersion);
        }

        final String prodRegion = entity.getProdRegion();
        if (prodRegion != null) {
            stmt.bindString(10, prodRegion);
        }

        final String emuiVersion = entity.getEmuiVersion();
        if (emuiVersion != null) {
            stmt.bindString(11, emuiVersion);
        }
        stmt.bindLong(12, entity.getIsRead() ? 1L : 0L);

        final String zipCacheUrl = entity.getZipCacheUrl();
        if (zipCacheUrl != null) {
            stmt.bindString(13, zipCacheUrl);
        }

        final String unzipPath = entity.getUnzipPath();
        if (unzipPath != null) {
            stmt.bindString(14, unzipPath);
        }
        stmt.bindLong(15, entity.getPublishTime());
    }

    /**
     * Returns null both for a null entity and for one not yet inserted, so a null result does not
     * tell the two apart.
     */
    @Override
    public Long getKey(final DeviceCardEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Becomes true once an id is set, either by the caller or by updateKeyAfterInsert after an
     * insert.
     */
    @Override
    public boolean hasKey(final DeviceCardEntity entity) {
        return entity.getId() != null;
    }

    /**
     * offset is the index of the _id column within the cursor, so the entity's columns can start
     * anywhere in a wider row. A NULL there gives a null key rather than 0.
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
     * Reads the 15 columns starting at offset in Properties order, for example title at offset +
     * 2. Only the id and the five nullable text columns are checked for NULL; the rest are read
     * directly.
     */
    @Override
    public DeviceCardEntity readEntity(final Cursor cursor, final int offset) {
        final DeviceCardEntity entity = new DeviceCardEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // resId
                cursor.getString(offset + 2), // title
                cursor.getString(offset + 3), // funNum
                cursor.getInt(offset + 4), // weight
                cursor.getString(offset + 5), // url
                cursor.getString(offset + 6), // prodId
                cursor.getString(offset + 7), // lang
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // docVersion
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // prodRegion
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // emuiVersion
                cursor.getShort(offset + 11) != 0, // isRead
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // zipCacheUrl
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unzipPath
                cursor.getLong(offset + 14) // publishTime
        );
        return entity;
    }

    /**
     * Fills an existing object instead of creating one, in the same column order, so a cached
     * entity keeps its identity while its fields are refreshed.
     */
    @Override
    public void readEntity(final Cursor cursor, final DeviceCardEntity entity, final int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setFunNum(cursor.getString(offset + 3));
        entity.setWeight(cursor.getInt(offset + 4));
        entity.setUrl(cursor.getString(offset + 5));
        entity.setProdId(cursor.getString(offset + 6));
        entity.setLang(cursor.getString(offset + 7));
        entity.setDocVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProdRegion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEmuiVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsRead(cursor.getShort(offset + 11) != 0);
        entity.setZipCacheUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnzipPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPublishTime(cursor.getLong(offset + 14));
    }

    /**
     * Called after an insert with the row id that SQLite assigned, for example 42. Writing it into
     * the entity makes hasKey true and lets later updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(final DeviceCardEntity entity, final long rowId) {
        entity.setId(rowId);
        return rowId;
    }

}
