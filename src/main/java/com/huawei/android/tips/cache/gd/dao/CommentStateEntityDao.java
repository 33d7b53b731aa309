/*
 * Converts CommentStateEntity objects to and from rows of the CommentState table: a nullable _id
 * key, nullable FUN_NUM and LANG text, and two NOT NULL integer flags, IS_PRAISE and IS_UN_LIKE.
 * createTable and dropTable build SQL text for db.ij. The a overloads write the fields to
 * positions 1 to 5, e builds a new entity from cursor columns 0 to 4, and a(Cursor, Object)
 * refills an existing entity in the same order. The flags are stored as 1 or 0 and read back by
 * testing for non-zero.
 */
package com.huawei.android.tips.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.cache.entity.CommentStateEntity;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.e;

public class CommentStateEntityDao extends org.greenrobot.greendao.a_2 {
    public static final String TABLENAME = "CommentState";
    /**
     * Ordinals 0 to 4 equal the cursor columns read in e and are one less than the write
     * positions; Boolean.TYPE marks the two primitive flags.
     */
    public static class Properties {
        public static final e Id = new e(0, Long.class, "id", true, "_id");
        public static final e FunNum = new e(1, String.class, "funNum", false, "FUN_NUM");
        public static final e IsPraise = new e(2, Boolean.TYPE, "isPraise", false, "IS_PRAISE");
        public static final e IsUnLike = new e(3, Boolean.TYPE, "isUnLike", false, "IS_UN_LIKE");
        public static final e Lang = new e(4, String.class, "lang", false, "LANG");
    }
    /**
     * The session goes only to super and is not kept here, so entities built by this DAO are not
     * given one.
     */
    public CommentStateEntityDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
    public static void createTable(org.greenrobot.greendao.a.a_2 db) {
        // Empty, so the SQL is a plain CREATE TABLE, which SQLite rejects if CommentState already
        // exists.
        String constraint = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ").append(constraint).append("\"CommentState\" (");
        stringBuilder.append("\"_id\" INTEGER PRIMARY KEY ,");
        stringBuilder.append("\"FUN_NUM\" TEXT,");
        // Both flag columns are NOT NULL, and they always receive a value because the writers bind
        // 1 or 0 and never skip them.
        stringBuilder.append("\"IS_PRAISE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"IS_UN_LIKE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"LANG\" TEXT);");
        db.ij(stringBuilder.toString());
    }
    public static void dropTable(org.greenrobot.greendao.a.a_2 db) {
        StringBuilder stringBuilder = new StringBuilder();
        // IF EXISTS means no error when the table is absent.
        stringBuilder.append("DROP TABLE IF EXISTS ").append("\"CommentState\"");
        db.ij(stringBuilder.toString());
    }
    @Override
    protected final void a(SQLiteStatement sqLiteStatement, Object entity) {
        CommentStateEntity commentStateEntity = (CommentStateEntity) entity;
        // Resets all positions, so a null FUN_NUM or LANG skipped below ends up NULL and not a
        // value left from an earlier entity.
        sqLiteStatement.clearBindings();
        Long id = commentStateEntity.getId();
        // A null id leaves position 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY.
        if (null != id) {
            sqLiteStatement.bindLong(1, id.longValue());
        }
        String funNum = commentStateEntity.getFunNum();
        if (null != funNum) {
            sqLiteStatement.bindString(2, funNum);
        }
        // Writes true as 1 and false as 0; for example, a praised and not-unliked entity binds 1
        // at position 3 and 0 at position 4.
        sqLiteStatement.bindLong(3, commentStateEntity.getIsPraise() ? 1L : 0L);
        sqLiteStatement.bindLong(4, commentStateEntity.getIsUnLike() ? 1L : 0L);
        String lang = commentStateEntity.getLang();
        if (null != lang) {
            sqLiteStatement.bindString(5, lang);
        }
    }
    @Override
    protected final void a(c statement, Object entity) {
        CommentStateEntity commentStateEntity = (CommentStateEntity) entity;
        // Called before binding, at the same step as clearBindings in the other overload; it uses
        // the same positions and the same 1/0 flag encoding.
        statement.VP();
        Long id = commentStateEntity.getId();
        if (null != id) {
            statement.h(1, id.longValue());
        }
        String funNum = commentStateEntity.getFunNum();
        if (null != funNum) {
            statement.f(2, funNum);
        }
        statement.h(3, commentStateEntity.getIsPraise() ? 1L : 0L);
        statement.h(4, commentStateEntity.getIsUnLike() ? 1L : 0L);
        String lang = commentStateEntity.getLang();
        if (null != lang) {
            statement.f(5, lang);
        }
    }
    @Override
    public final Object at(Object commentStateEntity) {
        if (null != commentStateEntity) {
            return ((CommentStateEntity) commentStateEntity).getId();
        }
        return null;
    }
    /**
     * Writes rowId back as the id and returns it boxed; for example, rowId 12 gives setId(12L) and
     * returns 12L.
     */
    @Override
    protected final Object b(Object commentStateEntity, long rowId) {
        ((CommentStateEntity) commentStateEntity).setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
    @Override
    public final Object e(Cursor cursor) {
        String str = null;
        // Any non-zero value in columns 2 and 3 reads as true, so a stored 1 becomes true and 0
        // becomes false; NULL text columns become null.
        CommentStateEntity entity = new CommentStateEntity(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null,
                !cursor.isNull(1) ? cursor.getString(1) : null,
                cursor.getShort(2) != 0,
                cursor.getShort(3) != 0,
                !cursor.isNull(4) ? cursor.getString(4) : str);
        return entity;
    }
    @Override
    public final void a(Cursor cursor, Object entity) {
        CommentStateEntity commentStateEntity = (CommentStateEntity) entity;
        String str = null;
        // Overwrites every field, id included, so an entity reused for another row keeps nothing
        // from before.
        commentStateEntity.setId(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null);
        commentStateEntity.setFunNum(!cursor.isNull(1) ? cursor.getString(1) : null);
        commentStateEntity.setIsPraise(cursor.getShort(2) != 0);
        commentStateEntity.setIsUnLike(cursor.getShort(3) != 0);
        if (!cursor.isNull(4)) {
            str = cursor.getString(4);
        }
        commentStateEntity.setLang(str);
    }
    /**
     * Reads the key from column 0 only; a NULL there returns null.
     */
    @Override
    public final Object d(Cursor cursor) {
        return !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
    }
}
