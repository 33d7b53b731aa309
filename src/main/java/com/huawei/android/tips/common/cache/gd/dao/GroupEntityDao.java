/*
 * Maps GroupEntity objects to rows of the GROUP_ENTITY SQLite table for greenDAO. The 12 fields
 * keep one order across Properties, the CREATE TABLE columns, the 1-based parameters in both
 * bindValues methods and the 0-based cursor columns in both readEntity methods. The key is
 * groupDbId in the _id column, and SQLite assigns it on insert when it is unset. The DAO also
 * keeps the DaoSession it was built with and hands it to each entity in attachEntity.
 */
package com.huawei.android.tips.common.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.common.data.entity.GroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table GROUP_ENTITY of the common database.
 */
public class GroupEntityDao extends AbstractDao<GroupEntity, Long> {
    /**
     * Must match the name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_ENTITY";

    /**
     * Properties of entity GroupEntity.
     */
    public static class Properties {
        /**
         * Primary key, ordinal 0, in the _id column; the Java field is groupDbId, which is
         * separate from GROUP_NUM at ordinal 1.
         */
        public static final Property GroupDbId = new Property(0, Long.class, "groupDbId", true, "_id");
        public static final Property GroupNum = new Property(1, String.class, "groupNum", false, "GROUP_NUM");
        public static final Property ProductRegion = new Property(2, String.class, "productRegion", false, "PRODUCT_REGION");
        public static final Property DocVersion = new Property(3, String.class, "docVersion", false, "DOC_VERSION");
        public static final Property Emui = new Property(4, String.class, "emui", false, "EMUI");
        public static final Property Lang = new Property(5, String.class, "lang", false, "LANG");
        public static final Property Title = new Property(6, String.class, "title", false, "TITLE");
        public static final Property SubTitle = new Property(7, String.class, "subTitle", false, "SUB_TITLE");
        public static final Property Icon = new Property(8, String.class, "icon", false, "ICON");
        /**
         * WEIGHT, TOTAL and NEW_CARD_NUM are primitive ints, so their columns are NOT NULL and are
         * bound and read without null checks.
         */
        public static final Property Weight = new Property(9, int.class, "weight", false, "WEIGHT");
        public static final Property Total = new Property(10, int.class, "total", false, "TOTAL");
        /**
         * Last ordinal, 11: bound at parameter 12 and read at offset + 11.
         */
        public static final Property NewCardNum = new Property(11, int.class, "newCardNum", false, "NEW_CARD_NUM");
    }

    public GroupEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Unlike the one-argument constructor, this one also keeps the session for attachEntity.
     */
    public GroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     *
     * @param db database
     * @param ifNotExists true to create it only when missing
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "GROUP_ENTITY" and
        // leaves an existing table untouched; with false, SQLite fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are in Properties order; the three trailing integer columns are the only ones
        // that reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: groupDbId
                + "\"GROUP_NUM\" TEXT," // 1: groupNum
                + "\"PRODUCT_REGION\" TEXT," // 2: productRegion
                + "\"DOC_VERSION\" TEXT," // 3: docVersion
                + "\"EMUI\" TEXT," // 4: emui
                + "\"LANG\" TEXT," // 5: lang
                + "\"TITLE\" TEXT," // 6: title
                + "\"SUB_TITLE\" TEXT," // 7: subTitle
                + "\"ICON\" TEXT," // 8: icon
                + "\"WEIGHT\" INTEGER NOT NULL ," // 9: weight
                + "\"TOTAL\" INTEGER NOT NULL ," // 10: total
                + "\"NEW_CARD_NUM\" INTEGER NOT NULL );"); // 11: newCardNum
    }

    /**
     * Drops the underlying database table.
     *
     * @param db database
     * @param ifExists true to drop it only when present
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table fails in SQLite.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, GroupEntity entity) {
        // Resets every parameter to NULL first, since the statement is reused; a null string
        // skipped below is then stored as NULL, not as the previous entity's value.
        statement.clearBindings();
        // A null groupDbId leaves parameter 1 NULL, so an insert gets a new AUTOINCREMENT id,
        // which updateKeyAfterInsert writes back.
        Long groupDbId = entity.getGroupDbId();
        if (groupDbId != null) {
            statement.bindLong(1, groupDbId);
        }
        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            statement.bindString(2, groupNum);
        }
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(3, productRegion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(4, docVersion);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(5, emui);
        }
        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(6, lang);
        }
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(7, title);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            statement.bindString(8, subTitle);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            statement.bindString(9, icon);
        }
        // The three counts are bound unconditionally at 10, 11 and 12 (ordinals 9 to 11, plus
        // one).
        statement.bindLong(10, entity.getWeight());
        statement.bindLong(11, entity.getTotal());
        statement.bindLong(12, entity.getNewCardNum());
    }

    /**
     * Same bindings for a plain Android SQLiteStatement; keep it identical to the
     * DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement statement, GroupEntity entity) {
        statement.clearBindings();
        Long groupDbId = entity.getGroupDbId();
        if (groupDbId != null) {
            statement.bindLong(1, groupDbId);
        }
        String groupNum = entity.getGroupNum();
        if (groupNum != null) {
            statement.bindString(2, groupNum);
        }
        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            statement.bindString(3, productRegion);
        }
        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            statement.bindString(4, docVersion);
        }
        String emui = entity.getEmui();
        if (emui != null) {
            statement.bindString(5, emui);
        }
        String lang = entity.getLang();
        if (lang != null) {
            statement.bindString(6, lang);
        }
        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(7, title);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            statement.bindString(8, subTitle);
        }
        String icon = entity.getIcon();
        if (icon != null) {
            statement.bindString(9, icon);
        }
        statement.bindLong(10, entity.getWeight());
        statement.bindLong(11, entity.getTotal());
        statement.bindLong(12, entity.getNewCardNum());
    }

    /**
     * Reads only the _id column at offset; NULL gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 to 11 at column offset + ordinal, where offset
        // is this entity's first column in the cursor; with offset 0, WEIGHT is column 9. Nullable
        // columns become null through isNull, while the three counts are read directly.
        return new GroupEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.getInt(offset + 10),
            cursor.getInt(offset + 11));
    }

    /**
     * Refills an existing entity, overwriting all 12 fields including groupDbId, in the same order
     * as the constructor call above.
     */
    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        entity.setGroupDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductRegion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDocVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmui(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLang(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The counts skip isNull checks because their columns are NOT NULL.
        entity.setWeight(cursor.getInt(offset + 9));
        entity.setTotal(cursor.getInt(offset + 10));
        entity.setNewCardNum(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // rowId is SQLite's id for the new row, for example 1 for the first row of an empty table;
        // storing it lets later updates and deletes find the entity.
        entity.setGroupDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupEntity entity) {
        // A null entity gives a null key instead of failing.
        return entity != null ? entity.getGroupDbId() : null;
    }

    @Override
    public boolean hasKey(GroupEntity entity) {
        // True once groupDbId is set, either by the caller or after insert.
        return entity.getGroupDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class change entities, as updateKeyAfterInsert does when it sets
        // groupDbId.
        return true;
    }

    /**
     * Set only by the two-argument constructor; after the one-argument one it stays null, and
     * attachEntity passes null to the entity.
     */
    private DaoSession daoSession;

    @Override
    protected final void attachEntity(GroupEntity entity) {
        super.attachEntity(entity);
        // After the base class's handling, each attached GroupEntity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }
}
