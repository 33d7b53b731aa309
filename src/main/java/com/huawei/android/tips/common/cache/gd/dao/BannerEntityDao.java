/*
 * Maps BannerEntity objects to rows of the BANNER_ENTITY SQLite table for greenDAO. Properties
 * fixes the 16 fields in one order, and that order is shared by the CREATE TABLE columns, the
 * 1-based parameter indexes in both bindValues methods and the 0-based cursor columns in both
 * readEntity methods: field i is bound at index i + 1 and read at offset + i. The base AbstractDao
 * calls bindValues to write a row, readEntity to build or refill an object from a query, and
 * updateKeyAfterInsert to hand a new row id back to the inserted entity.
 */
package com.huawei.android.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.common.data.entity.BannerEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table BANNER_ENTITY of the common database.
 */
public class BannerEntityDao extends AbstractDao<BannerEntity, Long> {
    /**
     * Must match the table name that createTable and dropTable spell out in their SQL, since they
     * do not use this constant.
     */
    public static final String TABLENAME = "BANNER_ENTITY";

    /**
     * Properties of entity BannerEntity.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name; Id
         * is ordinal 0, the only primary key here, and is stored in the _id column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property BannerId = new Property(1, String.class, "bannerId", false, "BANNER_ID");
        public static final Property FunNum = new Property(2, String.class, "funNum", false, "FUN_NUM");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Position = new Property(4, String.class, "position", false, "POSITION");
        /**
         * A primitive int, so the column is declared NOT NULL and is bound and read without null
         * checks.
         */
        public static final Property Priority = new Property(5, int.class, "priority", false, "PRIORITY");
        public static final Property TargetUrl = new Property(6, String.class, "targetUrl", false, "TARGET_URL");
        public static final Property ForwardType = new Property(7, String.class, "forwardType", false, "FORWARD_TYPE");
        public static final Property ResourceType = new Property(8, String.class, "resourceType", false, "RESOURCE_TYPE");
        public static final Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public static final Property Video = new Property(10, String.class, "video", false, "VIDEO");
        /**
         * A primitive long handled like PRIORITY: NOT NULL in the table and bound on every write.
         */
        public static final Property UpdateTime = new Property(11, long.class, "updateTime", false, "UPDATE_TIME");
        public static final Property ProductRegion = new Property(12, String.class, "productRegion", false, "PRODUCT_REGION");
        public static final Property DocVersion = new Property(13, String.class, "docVersion", false, "DOC_VERSION");
        public static final Property Emui = new Property(14, String.class, "emui", false, "EMUI");
        /**
         * Last ordinal, 15, so LANG is bound at parameter 16 and read at cursor offset + 15.
         */
        public static final Property Lang = new Property(15, String.class, "lang", false, "LANG");
    }

    public BannerEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session only to the base class; BannerEntity objects get no session reference,
     * because this DAO does not override attachEntity.
     */
    public BannerEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     *
     * @param db database
     * @param ifNotExists true to create it only when missing
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "BANNER_ENTITY",
        // which leaves an existing table and its rows alone; with false, SQLite fails when the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in Properties order; the AUTOINCREMENT _id lets SQLite pick the id
        // when none is bound, and only PRIORITY and UPDATE_TIME reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "\"BANNER_ID\" TEXT," // 1: bannerId
                + "\"FUN_NUM\" TEXT," // 2: funNum
                + "\"TITLE\" TEXT," // 3: title
                + "\"POSITION\" TEXT," // 4: position
                + "\"PRIORITY\" INTEGER NOT NULL ," // 5: priority
                + "\"TARGET_URL\" TEXT," // 6: targetUrl
                + "\"FORWARD_TYPE\" TEXT," // 7: forwardType
                + "\"RESOURCE_TYPE\" TEXT," // 8: resourceType
                + "\"IMAGE\" TEXT," // 9: image
                + "\"VIDEO\" TEXT," // 10: video
                + "\"UPDATE_TIME\" INTEGER NOT NULL ," // 11: updateTime
                + "\"PRODUCT_REGION\" TEXT," // 12: productRegion
                + "\"DOC_VERSION\" TEXT," // 13: docVersion
                + "\"EMUI\" TEXT," // 14: emui
                + "\"LANG\" TEXT);"); // 15: lang
    }

    /**
     * Drops the underlying database table.
     *
     * @param db database
     * @param ifExists true to drop it only when present
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite fails when the table is missing; with it, the call does
        // nothing in that case.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, BannerEntity entity) {
        // Statements are reused across entities, so every parameter is first reset to NULL; a null
        // field skipped below is then written as NULL instead of the previous entity's value.
        statement.clearBindings();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // row id, which updateKeyAfterInsert then writes back.
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        String bannerId = entity.getBannerId();
        if (bannerId != null) {
            statement.bindString(2, bannerId);
        }
        String funNum = entity.getFunNum();
        if (funNum != null) {
            statement.bindString(3, funNum);
        }
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(4, title);
        }
        String position = entity.getPosition();
        if (position != null) {
            statement.bindString(5, position);
        }
        // PRIORITY is a primitive and NOT NULL, so it is bound unconditionally at index 6 (ordinal
        // 5 + 1).
        statement.bindLong(6, entity.getPriority());
        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            statement.bindString(7, targetUrl);
        }
        String forwardType = entity.getForwardType();
        if (forwardType != null) {
            statement.bindString(8, forwardType);
        }
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            statement.bindString(9, resourceType);
        }
        String image = entity.getImage();
        if (image != null) {
            statement.bindString(10, image);
        }
        String video = entity.getVideo();
        if (video != null) {
            statement.bindString(11, video);
        }
        statement.bindLong(12, entity.getUpdateTime());
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(13, productRegion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(14, docVersion);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(15, emui);
        }
        // Ordinal 15 binds at 16, the last parameter; a new column has to be added here, in the
        // second bindValues, in both readEntity methods and in createTable.
        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(16, lang);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, for a plain Android SQLiteStatement; the two
     * must stay identical, or rows written through one path would differ from rows written through
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement statement, BannerEntity entity) {
        statement.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(1, id);
        }
        String bannerId = entity.getBannerId();
        if (bannerId != null) {
            statement.bindString(2, bannerId);
        }
        String funNum = entity.getFunNum();
        if (funNum != null) {
            statement.bindString(3, funNum);
        }
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(4, title);
        }
        String position = entity.getPosition();
        if (position != null) {
            statement.bindString(5, position);
        }
        statement.bindLong(6, entity.getPriority());
        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            statement.bindString(7, targetUrl);
        }
        String forwardType = entity.getForwardType();
        if (forwardType != null) {
            statement.bindString(8, forwardType);
        }
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            statement.bindString(9, resourceType);
        }
        String image = entity.getImage();
        if (image != null) {
            statement.bindString(10, image);
        }
        String video = entity.getVideo();
        if (video != null) {
            statement.bindString(11, video);
        }
        statement.bindLong(12, entity.getUpdateTime());
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(13, productRegion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(14, docVersion);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(15, emui);
        }
        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(16, lang);
        }
    }

    /**
     * Only the key column at offset is read; a NULL there yields a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BannerEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order, taking column offset + i for ordinal i; offset is
        // where this entity's columns start in the cursor, so with offset 0 column 5 is PRIORITY.
        // Nullable columns are checked with isNull first, so a NULL id becomes null rather than 0.
        return new BannerEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.getLong(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * Refills an existing entity from the same columns, overwriting every field, id included, in
     * the same ordinal order as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, BannerEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBannerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFunNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // PRIORITY here and UPDATE_TIME below are read without isNull checks, since the table
        // forbids NULL in both.
        entity.setPriority(cursor.getInt(offset + 5));
        entity.setTargetUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setForwardType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourceType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateTime(cursor.getLong(offset + 11));
        entity.setProductRegion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDocVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEmui(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLang(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(BannerEntity entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; for example, the first row of an empty
        // table gets 1, which becomes this entity's id so later updates and deletes can find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BannerEntity entity) {
        // A null entity yields a null key instead of failing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BannerEntity entity) {
        // True once an id is set, whether the caller gave it or updateKeyAfterInsert wrote it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base class the entity may be modified, as updateKeyAfterInsert does when
        // it sets the id.
        return true;
    }
}
