/*
 * Maps RelatedSuggestionEntity objects to and from the RelatedSuggestion table, whose FUN_NUM and
 * UPDATE_TIME columns are NOT NULL while _id, DISPLAY_TEXT, TITLE, URL and LINK_FUN_NUM may be
 * NULL. createTable and dropTable build SQL text for db.ij. The a overloads write the fields at
 * positions 1 to 7, and e, a(Cursor, Object) and d read columns 0 to 6 through an offset i that is
 * fixed at 0. FUN_NUM is written and read with no null check and relies on its NOT NULL column;
 * the optional text fields are skipped when null and read back as null.
 */
package com.huawei.android.tips.cache.gd.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.huawei.android.tips.cache.entity.RelatedSuggestionEntity;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.e;

public class RelatedSuggestionEntityDao extends org.greenrobot.greendao.a_2 {
    public static final String TABLENAME = "RelatedSuggestion";
    /**
     * Ordinal n equals cursor column n and write position n + 1; UpdateTime is a primitive long
     * and is the last column.
     */
    public static class Properties {
        public static final e Id = new e(0, Long.class, "id", true, "_id");
        public static final e FunNum = new e(1, String.class, "funNum", false, "FUN_NUM");
        public static final e DisplayText = new e(2, String.class, "displayText", false, "DISPLAY_TEXT");
        public static final e Title = new e(3, String.class, "title", false, "TITLE");
        public static final e Url = new e(4, String.class, "url", false, "URL");
        public static final e LinkFunNum = new e(5, String.class, "linkFunNum", false, "LINK_FUN_NUM");
        public static final e UpdateTime = new e(6, Long.TYPE, "updateTime", false, "UPDATE_TIME");
    }
    public RelatedSuggestionEntityDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
    public static void createTable(org.greenrobot.greendao.a.a_2 db) {
        // Used only on FUN_NUM; UPDATE_TIME writes its NOT NULL inline.
        String NOT_NULL = " NOT NULL ";
        // Empty, giving a plain CREATE TABLE that SQLite rejects if RelatedSuggestion already
        // exists.
        String constraint = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ").append(constraint).append("\"RelatedSuggestion\" (");
        stringBuilder.append("\"_id\" INTEGER PRIMARY KEY ,");
        stringBuilder.append("\"FUN_NUM\" TEXT").append(NOT_NULL).append(",");
        stringBuilder.append("\"DISPLAY_TEXT\" TEXT,");
        stringBuilder.append("\"TITLE\" TEXT,");
        stringBuilder.append("\"URL\" TEXT,");
        stringBuilder.append("\"LINK_FUN_NUM\" TEXT,");
        // UPDATE_TIME is the last column, so its line also closes the parenthesis and the
        // statement.
        stringBuilder.append("\"UPDATE_TIME\" INTEGER NOT NULL );");
        db.ij(stringBuilder.toString());
    }
    public static void dropTable(org.greenrobot.greendao.a.a_2 db) {
        StringBuilder stringBuilder = new StringBuilder();
        // IF EXISTS means no error when the table is absent.
        stringBuilder.append("DROP TABLE IF EXISTS ").append("\"RelatedSuggestion\"");
        db.ij(stringBuilder.toString());
    }
    @Override
    protected final void a(SQLiteStatement sqLiteStatement, Object entity) {
        RelatedSuggestionEntity relatedSuggestionEntity = (RelatedSuggestionEntity) entity;
        // Resets all positions, so each optional field skipped below is NULL and not a leftover
        // from an earlier entity.
        sqLiteStatement.clearBindings();
        Long id = relatedSuggestionEntity.getId();
        // A null id leaves position 1 NULL, so SQLite assigns the INTEGER PRIMARY KEY.
        if (null != id) {
            sqLiteStatement.bindLong(1, id.longValue());
        }
        // No null check here: bindString throws IllegalArgumentException on null, so getFunNum
        // must be non-null before a write.
        sqLiteStatement.bindString(2, relatedSuggestionEntity.getFunNum());
        String displayText = relatedSuggestionEntity.getDisplayText();
        // DISPLAY_TEXT, TITLE, URL and LINK_FUN_NUM are all optional, and each is bound only when
        // non-null.
        if (null != displayText) {
            sqLiteStatement.bindString(3, displayText);
        }
        String title = relatedSuggestionEntity.getTitle();
        if (null != title) {
            sqLiteStatement.bindString(4, title);
        }
        String url = relatedSuggestionEntity.getUrl();
        if (null != url) {
            sqLiteStatement.bindString(5, url);
        }
        String linkFunNum = relatedSuggestionEntity.getLinkFunNum();
        if (null != linkFunNum) {
            sqLiteStatement.bindString(6, linkFunNum);
        }
        // A primitive long, so position 7 always gets a value for the NOT NULL column.
        sqLiteStatement.bindLong(7, relatedSuggestionEntity.getUpdateTime());
    }
    @Override
    protected final void a(c statement, Object entity) {
        RelatedSuggestionEntity relatedSuggestionEntity = (RelatedSuggestionEntity) entity;
        // Called before binding, at the same step as clearBindings in the other overload;
        // positions 1 to 7 and the null checks match it.
        statement.VP();
        Long id = relatedSuggestionEntity.getId();
        if (null != id) {
            statement.h(1, id.longValue());
        }
        // FUN_NUM passes with no null check, under the same non-null rule as the SQLiteStatement
        // overload.
        statement.f(2, relatedSuggestionEntity.getFunNum());
        String displayText = relatedSuggestionEntity.getDisplayText();
        if (null != displayText) {
            statement.f(3, displayText);
        }
        String title = relatedSuggestionEntity.getTitle();
        if (null != title) {
            statement.f(4, title);
        }
        String url = relatedSuggestionEntity.getUrl();
        if (null != url) {
            statement.f(5, url);
        }
        String linkFunNum = relatedSuggestionEntity.getLinkFunNum();
        if (null != linkFunNum) {
            statement.f(6, linkFunNum);
        }
        statement.h(7, relatedSuggestionEntity.getUpdateTime());
    }
    @Override
    public final Object at(Object relatedSuggestionEntity) {
        if (null != relatedSuggestionEntity) {
            return ((RelatedSuggestionEntity) relatedSuggestionEntity).getId();
        }
        return null;
    }
    /**
     * Stores rowId as the id and returns it boxed; for example, rowId 20 gives setId(20L) and
     * returns 20L.
     */
    @Override
    protected final Object b(Object relatedSuggestionEntity, long rowId) {
        ((RelatedSuggestionEntity) relatedSuggestionEntity).setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
    @Override
    public final Object e(Cursor cursor) {
        // The offset is 0, so i + n reads column n; for example, i + 6 is column 6, UPDATE_TIME.
        int i = 0;
        // Arguments follow the Properties order; FUN_NUM and UPDATE_TIME skip the isNull test
        // because their columns are NOT NULL.
        RelatedSuggestionEntity entity = new RelatedSuggestionEntity(
                cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.getString(i + 1),
                cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3),
                cursor.isNull(i + 4) ? null : cursor.getString(i + 4),
                cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.getLong(i + 6));
        return entity;
    }
    @Override
    public final void a(Cursor cursor, Object entity) {
        RelatedSuggestionEntity relatedSuggestionEntity = (RelatedSuggestionEntity) entity;
        // Same zero offset as in e, so the columns read here are 0 to 6.
        int i = 0;
        // Every field is overwritten, id included, so an entity reused for another row keeps
        // nothing from before.
        relatedSuggestionEntity.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        // Read with no isNull test because FUN_NUM is NOT NULL in the schema.
        relatedSuggestionEntity.setFunNum(cursor.getString(i + 1));
        relatedSuggestionEntity.setDisplayText(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        relatedSuggestionEntity.setTitle(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        relatedSuggestionEntity.setUrl(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
        relatedSuggestionEntity.setLinkFunNum(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        relatedSuggestionEntity.setUpdateTime(cursor.getLong(i + 6));
    }
    @Override
    public final Object d(Cursor cursor) {
        // With i at 0, the key comes from column 0; a NULL _id returns null.
        int i = 0;
        Long l = cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
        return l;
    }
}
