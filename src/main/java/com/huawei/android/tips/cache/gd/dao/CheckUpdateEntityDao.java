/*
 * Maps CheckUpdateEntity objects to and from rows of the CheckUpdate table, whose columns are _id,
 * DOC_VERSION and LANG. The static createTable and dropTable build SQL text and hand it to db.ij.
 * The two a overloads write an entity's fields to statement positions 1 to 3, and e and a(Cursor,
 * Object) read cursor columns 0 to 2 into a new or an existing entity. Every column is nullable,
 * so a null field is skipped on write and a NULL column becomes null on read. This DAO keeps its
 * DaoSession and gives it to each entity in au.
 */
package com.huawei.android.tips.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.cache.entity.CheckUpdateEntity;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.e;

public class CheckUpdateEntityDao extends org.greenrobot.greendao.a_2 {
    /**
     * Same name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "CheckUpdate";
    /**
     * Set once in the constructor and read only in au.
     */
    private DaoSession daoSession;
    /**
     * The first argument of each e is 0, 1 or 2, which is the cursor column e(Cursor) reads and
     * one less than the position the a overloads write. Only Id passes true, and the last argument
     * is the column name used in createTable.
     */
    public static class Properties {
        public static final e Id = new e(0, Long.class, "id", true, "_id");
        public static final e DocVersion = new e(1, String.class, "docVersion", false, "DOC_VERSION");
        public static final e Lang = new e(2, String.class, "lang", false, "LANG");
    }
    public CheckUpdateEntityDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSessionParam) {
        super(config, daoSessionParam);
        // Kept as well as being passed to super, because au reads this field.
        daoSession = daoSessionParam;
    }
    public static void createTable(org.greenrobot.greendao.a.a_2 db) {
        // Empty, so the text is a plain CREATE TABLE with no IF NOT EXISTS, and SQLite fails if
        // CheckUpdate already exists; run dropTable first when recreating it.
        String constraint = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ").append(constraint).append("\"CheckUpdate\" (");
        // INTEGER PRIMARY KEY makes _id SQLite's rowid alias, so a row written with a NULL _id
        // gets a new integer key.
        stringBuilder.append("\"_id\" INTEGER PRIMARY KEY ,");
        stringBuilder.append("\"DOC_VERSION\" TEXT,");
        stringBuilder.append("\"LANG\" TEXT);");
        db.ij(stringBuilder.toString());
    }
    public static void dropTable(org.greenrobot.greendao.a.a_2 db) {
        StringBuilder stringBuilder = new StringBuilder();
        // IF EXISTS lets this run with no error when the table is absent.
        stringBuilder.append("DROP TABLE IF EXISTS ").append("\"CheckUpdate\"");
        db.ij(stringBuilder.toString());
    }
    @Override
    protected final void a(SQLiteStatement sqLiteStatement, Object entity) {
        CheckUpdateEntity checkUpdateEntity = (CheckUpdateEntity) entity;
        // Clears earlier values, so a field skipped below for being null is bound as NULL and does
        // not keep the previous entity's value.
        sqLiteStatement.clearBindings();
        Long id = checkUpdateEntity.getId();
        // A null id leaves position 1 as NULL, which lets SQLite choose the key.
        if (null != id) {
            sqLiteStatement.bindLong(1, id.longValue());
        }
        String docVersion = checkUpdateEntity.getDocVersion();
        if (null != docVersion) {
            sqLiteStatement.bindString(2, docVersion);
        }
        String lang = checkUpdateEntity.getLang();
        if (null != lang) {
            sqLiteStatement.bindString(3, lang);
        }
    }
    @Override
    protected final void a(c statement, Object entity) {
        CheckUpdateEntity checkUpdateEntity = (CheckUpdateEntity) entity;
        // Called before any binding, at the same step as clearBindings in the SQLiteStatement
        // overload; the positions and null checks match that overload.
        statement.VP();
        Long id = checkUpdateEntity.getId();
        if (null != id) {
            statement.h(1, id.longValue());
        }
        String docVersion = checkUpdateEntity.getDocVersion();
        if (null != docVersion) {
            statement.f(2, docVersion);
        }
        String lang = checkUpdateEntity.getLang();
        if (null != lang) {
            statement.f(3, lang);
        }
    }
    @Override
    public final Object at(Object checkUpdateEntity) {
        if (null != checkUpdateEntity) {
            return ((CheckUpdateEntity) checkUpdateEntity).getId();
        }
        return null;
    }
    /**
     * Stores rowId as the entity's id and returns the same value boxed; for example, rowId 7 gives
     * setId(7L) and returns 7L.
     */
    @Override
    protected final Object b(Object checkUpdateEntity, long rowId) {
        ((CheckUpdateEntity) checkUpdateEntity).setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
    @Override
    public final Object e(Cursor cursor) {
        String str = null;
        // Reads columns 0 to 2 in Properties order and turns each NULL into null; str is just
        // null, so column 2 is handled like column 1.
        CheckUpdateEntity entity = new CheckUpdateEntity(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null,
                !cursor.isNull(1) ? cursor.getString(1) : null,
                !cursor.isNull(2) ? cursor.getString(2) : str);
        return entity;
    }
    @Override
    public final void a(Cursor cursor, Object entity) {
        CheckUpdateEntity checkUpdateEntity = (CheckUpdateEntity) entity;
        String str = null;
        // Sets every field, id included, so an entity reused for another row takes that row's
        // values in full.
        checkUpdateEntity.setId(!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null);
        checkUpdateEntity.setDocVersion(!cursor.isNull(1) ? cursor.getString(1) : null);
        if (!cursor.isNull(2)) {
            str = cursor.getString(2);
        }
        checkUpdateEntity.setLang(str);
    }
    /**
     * Runs the base au step before handing this DAO's session to the entity.
     */
    @Override
    protected final void au(Object entity) {
        CheckUpdateEntity checkUpdateEntity = (CheckUpdateEntity) entity;
        super.au(checkUpdateEntity);
        checkUpdateEntity.__setDaoSession(this.daoSession);
    }
    /**
     * Reads only column 0 as the key; a NULL _id gives null.
     */
    @Override
    public final Object d(Cursor cursor) {
        return !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
    }
}
