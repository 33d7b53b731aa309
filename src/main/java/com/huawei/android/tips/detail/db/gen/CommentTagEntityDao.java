/*
 * Maps CommentTagEntity objects to the ten-column COMMENT_TAG_ENTITY table for greenDAO. The bind
 * indexes, the cursor offsets in both readEntity overloads, the createTable column order and the
 * Properties ordinals must all line up; for example, productRegion is bound at 10, read at
 * offset+9 and is ordinal 9. tagId, tagValue, funNum and updateTime are NOT NULL columns and are
 * bound without null checks. The other text fields may be null.
 */
package com.huawei.android.tips.detail.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.detail.db.entity.CommentTagEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * comment tag 存储结构
 *
 */
public class CommentTagEntityDao extends AbstractDao<CommentTagEntity, Long> {
    /**
     * The same name is written literally in createTable and dropTable, so a rename must touch all
     * three.
     */
    public static final String TABLENAME = "COMMENT_TAG_ENTITY";

    public CommentTagEntityDao(DaoConfig config) {
        super(config);
    }

    public CommentTagEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this type are mutable objects whose fields it may set.
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentTagEntity entity) {
        // Clearing first makes skipped nullable fields bind as NULL instead of keeping values from
        // the previous entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key NULL, so SQLite assigns one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // tagId, tagValue and funNum are bound without a null check because their columns are NOT
        // NULL, so callers must set them before insert or update; Android's bindString rejects a
        // null value with IllegalArgumentException.
        stmt.bindString(2, entity.getTagId());
        stmt.bindString(3, entity.getTagValue());

        String tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindString(4, tagType);
        }
        stmt.bindString(5, entity.getFunNum());
        // updateTime goes into a NOT NULL INTEGER column and is bound unconditionally.
        stmt.bindLong(6, entity.getUpdateTime());

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(7, lang);
        }

        String emui = entity.getEmui();
        if (emui != null) {
            stmt.bindString(8, emui);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(9, docVersion);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(10, productRegion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentTagEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTagId());
        stmt.bindString(3, entity.getTagValue());

        String tagType = entity.getTagType();
        if (tagType != null) {
            stmt.bindString(4, tagType);
        }
        stmt.bindString(5, entity.getFunNum());
        stmt.bindLong(6, entity.getUpdateTime());

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(7, lang);
        }

        String emui = entity.getEmui();
        if (emui != null) {
            stmt.bindString(8, emui);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(9, docVersion);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(10, productRegion);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CommentTagEntity readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns (tagId, tagValue, funNum, updateTime) are read without an isNull
        // check, and the nullable ones map NULL to null; each offset is the bind index minus one.
        CommentTagEntity entity = new CommentTagEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // tagId
                cursor.getString(offset + 2), // tagValue
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tagType
                cursor.getString(offset + 4), // funNum
                cursor.getLong(offset + 5), // updateTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lang
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // emui
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // docVersion
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // productRegion
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CommentTagEntity entity, int offset) {
        // Overwrites every field of the given entity from the current cursor row, using the same
        // offsets as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagId(cursor.getString(offset + 1));
        entity.setTagValue(cursor.getString(offset + 2));
        entity.setTagType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFunNum(cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        entity.setLang(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmui(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDocVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductRegion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(CommentTagEntity entity, long rowId) {
        // _id is an alias of SQLite's rowid, so the insert's row id becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(CommentTagEntity entity) {
        if (entity != null) {
            // Returns null both for a null entity and for one not yet inserted.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentTagEntity entity) {
        // Needs a non-null entity; true once an id has been set or assigned on insert.
        return entity.getId() != null;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes the statement fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order defines the indexes used by bindValues, readEntity and Properties.
        db.execSQL(
            "CREATE TABLE " + constraint + "\"COMMENT_TAG_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG_ID\" TEXT NOT NULL ," + // 1: tagId
                "\"TAG_VALUE\" TEXT NOT NULL ," + // 2: tagValue
                "\"TAG_TYPE\" TEXT," + // 3: tagType
                "\"FUN_NUM\" TEXT NOT NULL ," + // 4: funNum
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"LANG\" TEXT," + // 6: lang
                "\"EMUI\" TEXT," + // 7: emui
                "\"DOC_VERSION\" TEXT," + // 8: docVersion
                "\"PRODUCT_REGION\" TEXT);"); // 9: productRegion
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_TAG_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * The ordinals match the cursor offsets, and only Id is flagged as the primary key; UpdateTime
     * uses long.class to match its NOT NULL column.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property TagId = new Property(1, String.class, "tagId", false, "TAG_ID");
        public static final Property TagValue = new Property(2, String.class, "tagValue", false, "TAG_VALUE");
        public static final Property TagType = new Property(3, String.class, "tagType", false, "TAG_TYPE");
        public static final Property FunNum = new Property(4, String.class, "funNum", false, "FUN_NUM");
        public static final Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        public static final Property Lang = new Property(6, String.class, "lang", false, "LANG");
        public static final Property Emui = new Property(7, String.class, "emui", false, "EMUI");
        public static final Property DocVersion = new Property(8, String.class, "docVersion", false, "DOC_VERSION");
        public static final Property ProductRegion = new Property(9, String.class, "productRegion", false, "PRODUCT_REGION");
    }
}
