/*
 * Maps CommentTagEntity objects to and from the CommentTag table, where TAG_ID, TAG_VALUE, FUN_NUM
 * and UPDATE_TIME are NOT NULL and _id, TAG_TYPE and LANG may be NULL. createTable and dropTable
 * build SQL for db.ij. The a overloads bind the fields at positions 1 to 7, and e, a(Cursor,
 * Object) and d read columns 0 to 6 in the same order. The required text fields are bound and read
 * with no null check, so the entity and the NOT NULL schema must agree: their getters must return
 * non-null values before a write.
 */
package com.huawei.android.tips.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.cache.entity.CommentTagEntity;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.e;

public class CommentTagEntityDao extends org.greenrobot.greendao.a_2 {
    public static final String TABLENAME = "CommentTag";
    /**
     * Ordinal n matches cursor column n and write position n + 1; UpdateTime uses Long.TYPE, a
     * primitive long that cannot be null.
     */
    public static class Properties {
        public static final e Id = new e(0, Long.class, "id", true, "_id");
        public static final e TagId = new e(1, String.class, "tagId", false, "TAG_ID");
        public static final e TagValue = new e(2, String.class, "tagValue", false, "TAG_VALUE");
        public static final e TagType = new e(3, String.class, "tagType", false, "TAG_TYPE");
        public static final e FunNum = new e(4, String.class, "funNum", false, "FUN_NUM");
        public static final e UpdateTime = new e(5, Long.TYPE, "updateTime", false, "UPDATE_TIME");
        public static final e Lang = new e(6, String.class, "lang", false, "LANG");
    }
    public CommentTagEntityDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
    public static void createTable(org.greenrobot.greendao.a.a_2 db) {
        // Appended after the three required text columns; the UPDATE_TIME line writes the same
        // constraint inline.
        String NOT_NULL = " NOT NULL ";
        // Empty, so the text is a plain CREATE TABLE, which fails if CommentTag already exists.
        String constraint = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ").append(constraint).append("\"CommentTag\" (");
        stringBuilder.append("\"_id\" INTEGER PRIMARY KEY ,");
        stringBuilder.append("\"TAG_ID\" TEXT").append(NOT_NULL).append(",");
        stringBuilder.append("\"TAG_VALUE\" TEXT").append(NOT_NULL).append(",");
        // TAG_TYPE carries no constraint, which is why the writers skip it when null and the
        // readers check isNull.
        stringBuilder.append("\"TAG_TYPE\" TEXT,");
        stringBuilder.append("\"FUN_NUM\" TEXT").append(NOT_NULL).append(",");
        stringBuilder.append("\"UPDATE_TIME\" INTEGER NOT NULL ,");
        stringBuilder.append("\"LANG\" TEXT);");
        db.ij(stringBuilder.toString());
    }
    public static void dropTable(org.greenrobot.greendao.a.a_2 db) {
        StringBuilder stringBuilder = new StringBuilder();
        // IF EXISTS means this succeeds when the table is missing.
        stringBuilder.append("DROP TABLE IF EXISTS ").append("\"CommentTag\"");
        db.ij(stringBuilder.toString());
    }
    @Override
    protected final void a(SQLiteStatement sqLiteStatement, Object entity) {
        CommentTagEntity commentTagEntity = (CommentTagEntity) entity;
        // Clears every position, so the optional TAG_TYPE and LANG end up NULL when skipped below
        // and do not keep an earlier entity's value.
        sqLiteStatement.clearBindings();
        Long id = commentTagEntity.getId();
        // A null id leaves position 1 NULL, letting SQLite assign the INTEGER PRIMARY KEY.
        if (null != id) {
            sqLiteStatement.bindLong(1, id.longValue());
        }
        // Bound with no null check: SQLiteStatement.bindString throws IllegalArgumentException on
        // null, so getTagId and getTagValue must be non-null here.
        sqLiteStatement.bindString(2, commentTagEntity.getTagId());
        sqLiteStatement.bindString(3, commentTagEntity.getTagValue());
        String tagType = commentTagEntity.getTagType();
        if (null != tagType) {
            sqLiteStatement.bindString(4, tagType);
        }
        // FUN_NUM is under the same non-null rule as TAG_ID and TAG_VALUE.
        sqLiteStatement.bindString(5, commentTagEntity.getFunNum());
        // updateTime is a primitive long, so position 6 is always bound, which satisfies the NOT
        // NULL column.
        sqLiteStatement.bindLong(6, commentTagEntity.getUpdateTime());
        String lang = commentTagEntity.getLang();
        if (null != lang) {
            sqLiteStatement.bindString(7, lang);
        }
    }
    @Override
    protected final void a(c statement, Object entity) {
        CommentTagEntity commentTagEntity = (CommentTagEntity) entity;
        // Called before binding, at the same step as clearBindings in the SQLiteStatement
        // overload.
        statement.VP();
        Long id = commentTagEntity.getId();
        if (null != id) {
            statement.h(1, id.longValue());
        }
        // The required fields pass straight through with no null checks, matching the positions
        // and rules of the other overload.
        statement.f(2, commentTagEntity.getTagId());
        statement.f(3, commentTagEntity.getTagValue());
        String tagType = commentTagEntity.getTagType();
        if (null != tagType) {
            statement.f(4, tagType);
        }
        statement.f(5, commentTagEntity.getFunNum());
        statement.h(6, commentTagEntity.getUpdateTime());
        String lang = commentTagEntity.getLang();
        if (null != lang) {
            statement.f(7, lang);
        }
    }
    @Override
    public final Object at(Object commentTagEntity) {
        if (null != commentTagEntity) {
            return ((CommentTagEntity) commentTagEntity).getId();
        }
        return null;
    }
    /**
     * Records rowId as the id and returns it boxed; for example, rowId 3 gives setId(3L) and
     * returns 3L.
     */
    @Override
    protected final Object b(Object commentTagEntity, long rowId) {
        ((CommentTagEntity) commentTagEntity).setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
    @Override
    public final Object e(Cursor cursor) {
        String str = null;
        // Columns 1, 2, 4 and 5 are read with no isNull test because the schema forbids NULL
        // there; only _id, TAG_TYPE and LANG turn NULL into null.
        CommentTagEntity entity = new CommentTagEntity(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null,
                cursor.getString(1),
                cursor.getString(2),
                !cursor.isNull(3) ? cursor.getString(3) : null,
                cursor.getString(4),
                cursor.getLong(5),
                !cursor.isNull(6) ? cursor.getString(6) : str);
        return entity;
    }
    @Override
    public final void a(Cursor cursor, Object entity) {
        CommentTagEntity commentTagEntity = (CommentTagEntity) entity;
        String str = null;
        // Sets every field, id included, so an entity reused for another row matches that row
        // fully.
        commentTagEntity.setId(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null);
        commentTagEntity.setTagId(cursor.getString(1));
        commentTagEntity.setTagValue(cursor.getString(2));
        commentTagEntity.setTagType(!cursor.isNull(3) ? cursor.getString(3) : null);
        commentTagEntity.setFunNum(cursor.getString(4));
        commentTagEntity.setUpdateTime(cursor.getLong(5));
        if (!cursor.isNull(6)) {
            str = cursor.getString(6);
        }
        commentTagEntity.setLang(str);
    }
    @Override
    public final Object d(Cursor cursor) {
        return !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
    }
}
