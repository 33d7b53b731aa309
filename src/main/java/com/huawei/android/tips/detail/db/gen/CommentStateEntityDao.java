/*
 * Maps CommentStateEntity objects to the eight-column COMMENT_STATE_ENTITY table for greenDAO.
 * bindValues writes an entity into a statement by 1-based parameter index, and both readEntity
 * overloads read cursor columns offset+0 through offset+7. createTable fixes the column order and
 * Properties repeats it as ordinals. All four must agree, so adding or moving a column means
 * changing each of them in step.
 */
package com.huawei.android.tips.detail.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.detail.db.entity.CommentStateEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * comment state 存储结构
 *
 */
public class CommentStateEntityDao extends AbstractDao<CommentStateEntity, Long> {
    /**
     * The same name is written literally in createTable and dropTable, so a rename must touch all
     * three.
     */
    public static final String TABLENAME = "COMMENT_STATE_ENTITY";

    public CommentStateEntityDao(DaoConfig config) {
        super(config);
    }

    public CommentStateEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this type are mutable objects whose fields it may set.
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentStateEntity entity) {
        // Statements are reused across entities, and clearing first makes every skipped null field
        // bind as NULL; without it a null field would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so an INSERT into the INTEGER PRIMARY KEY column
        // lets SQLite assign the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(2, funNum);
        }
        // Booleans are stored as 1 or 0 in NOT NULL INTEGER columns; readEntity maps any non-zero
        // value back to true.
        stmt.bindLong(3, entity.getIsPraise() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsUnLike() ? 1L : 0L);

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }

        String emui = entity.getEmui();
        if (emui != null) {
            stmt.bindString(6, emui);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(7, docVersion);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(8, productRegion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentStateEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String funNum = entity.getFunNum();
        if (funNum != null) {
            stmt.bindString(2, funNum);
        }
        stmt.bindLong(3, entity.getIsPraise() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsUnLike() ? 1L : 0L);

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(5, lang);
        }

        String emui = entity.getEmui();
        if (emui != null) {
            stmt.bindString(6, emui);
        }

        String docVersion = entity.getDocVersion();
        if (docVersion != null) {
            stmt.bindString(7, docVersion);
        }

        String productRegion = entity.getProductRegion();
        if (productRegion != null) {
            stmt.bindString(8, productRegion);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; the offset lets the row be read from
        // a cursor where this entity's columns do not start at zero.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CommentStateEntity readEntity(Cursor cursor, int offset) {
        // Each cursor position is offset plus the bind index minus one; for example, lang is bound
        // at 5 and read at offset+4. The boolean columns skip the null check because they are NOT
        // NULL.
        CommentStateEntity entity = new CommentStateEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // funNum
                cursor.getShort(offset + 2) != 0, // isPraise
                cursor.getShort(offset + 3) != 0, // isUnLike
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lang
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emui
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // docVersion
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // productRegion
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CommentStateEntity entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the
        // constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFunNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsPraise(cursor.getShort(offset + 2) != 0);
        entity.setIsUnLike(cursor.getShort(offset + 3) != 0);
        entity.setLang(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmui(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDocVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProductRegion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(CommentStateEntity entity, long rowId) {
        // The _id column is an INTEGER PRIMARY KEY and so an alias of SQLite's rowid, which is why
        // the returned row id can be stored directly as the entity id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(CommentStateEntity entity) {
        if (entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentStateEntity entity) {
        // Unlike getKey, this needs a non-null entity; a null id means the entity has no row yet.
        return entity.getId() != null;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here sets the indexes used everywhere else in this class, as the
        // trailing index comments show.
        db.execSQL(
            "CREATE TABLE " + constraint + "\"COMMENT_STATE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FUN_NUM\" TEXT," + // 1: funNum
                "\"IS_PRAISE\" INTEGER NOT NULL ," + // 2: isPraise
                "\"IS_UN_LIKE\" INTEGER NOT NULL ," + // 3: isUnLike
                "\"LANG\" TEXT," + // 4: lang
                "\"EMUI\" TEXT," + // 5: emui
                "\"DOC_VERSION\" TEXT," + // 6: docVersion
                "\"PRODUCT_REGION\" TEXT);"); // 7: productRegion
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_STATE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Each Property carries its column index, Java type, field name, primary-key flag and column
     * name, and only Id is marked as the primary key. The index must match the cursor offsets used
     * in readEntity.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property FunNum = new Property(1, String.class, "funNum", false, "FUN_NUM");
        public static final Property IsPraise = new Property(2, boolean.class, "isPraise", false, "IS_PRAISE");
        public static final Property IsUnLike = new Property(3, boolean.class, "isUnLike", false, "IS_UN_LIKE");
        public static final Property Lang = new Property(4, String.class, "lang", false, "LANG");
        public static final Property Emui = new Property(5, String.class, "emui", false, "EMUI");
        public static final Property DocVersion = new Property(6, String.class, "docVersion", false, "DOC_VERSION");
        public static final Property ProductRegion = new Property(7, String.class, "productRegion", false, "PRODUCT_REGION");
    }
}
