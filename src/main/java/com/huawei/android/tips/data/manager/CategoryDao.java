/*
 * Reads and writes CategoryTable rows, identified by the pair categoryId and lang, and converts
 * between CategoryEntity objects and cursors or ContentValues. Each public method takes a
 * reference from DBUtil.getDB and releases it with closeDB on every return path. This keeps
 * DBUtil's open count balanced, so the shared database closes only when the last user releases it.
 */
package com.huawei.android.tips.data.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.data.db.DBUtil;
import com.huawei.android.tips.data.model.CategoryEntity;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类数据库数据操作类.
 */
class CategoryDao {
    private static final String TAG = CategoryDao.class.getSimpleName();

    /**
     * Returns null for null or empty input and an empty list when the database or table is
     * missing. Otherwise it returns one entry per input, in order: the new row id after an insert,
     * the changed-row count after an update, or -1 for an invalid entity. For example, [new valid,
     * invalid, existing valid] gives [rowId, -1, 1].
     */
    public static List<Long> updateCategories(Context context, List<CategoryEntity> categoryEntities) {
        LogUtils.i(TAG, "[updateCategories]");
        if (categoryEntities == null || categoryEntities.isEmpty()) {
            return null;
        }
        List<Long> result = new ArrayList<>(categoryEntities.size());
        SQLiteDatabase database = DBUtil.getDB(context);
        // isTableExist takes and releases its own nested reference, so the count goes 1, 2, 1 and
        // the database stays open for the loop.
        if (database == null || !DBUtil.isTableExist(context, "CategoryTable")) {
            // getDB returns null only when the context is null, without incrementing the counter,
            // and closeDB(null) returns without decrementing, so the two stay in step.
            DBUtil.closeDB(database);
            return result;
        }
        for (CategoryEntity entity : categoryEntities) {
            long effect = -1L;
            if (entity.isValid()) {
                // Decides between insert and update by lookup, since the table has no unique key.
                // The lookup also opens and closes a nested reference on each iteration.
                CategoryEntity stored = getCategoryById(context, entity.getCategoryId(), entity.getLang());
                ContentValues values = getValues(entity);
                if (stored == null) {
                    effect = database.insert("CategoryTable", null, values);
                } else {
                    // Uses the same key pair as the lookup; the count can exceed 1 if duplicate
                    // rows already exist.
                    String whereClause = "categoryId" + "=? and " + "lang"
                        + "=?";
                    String[] whereClauseArgs = {entity.getCategoryId(), entity.getLang()};
                    effect = database.update("CategoryTable", values, whereClause, whereClauseArgs);
                }
            }
            result.add(effect);
        }
        DBUtil.closeDB(database);
        return result;
    }


    /**
     * A blank lang gives an empty list. Rows come back in ascending weight order, and rows that
     * fail to parse are dropped.
     */
    public static List<CategoryEntity> getAllCategories(Context context, String lang) {
        List<CategoryEntity> result = new ArrayList<>();
        if (StringUtils.isBlank(lang)) {
            return result;
        }
        SQLiteDatabase database = DBUtil.getDB(context);
        if (database == null || !DBUtil.isTableExist(context, "CategoryTable")) {
            DBUtil.closeDB(database);
            return result;
        }
        String selection = "lang" + "=?";
        String[] selectionArgs = {lang};
        String orderBy = "weight" + " asc";
        Cursor cursor = database.query("CategoryTable", null,
            selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            CategoryEntity entity = parseFromCursor(cursor);
            if (entity != null) {
                result.add(entity);
            }
        }
        cursor.close();

        DBUtil.closeDB(database);
        return result;
    }

    /**
     * When duplicates exist, the row with the lowest weight is returned. Returns null for a blank
     * id or lang, a missing table, or no match.
     */
    public static CategoryEntity getCategoryById(Context context, String categoryId, String lang) {
        CategoryEntity result = null;
        if (StringUtils.isBlank(categoryId) || StringUtils.isBlank(lang)) {
            return result;
        }
        SQLiteDatabase database = DBUtil.getDB(context);
        if (database == null || !DBUtil.isTableExist(context, "CategoryTable")) {
            DBUtil.closeDB(database);
            return result;
        }
        String selection = "categoryId" + "=? and " + "lang" + "=?";
        String[] selectionArgs = {categoryId, lang};
        String orderBy = "weight" + " asc";
        Cursor cursor = database.query("CategoryTable", null, selection, selectionArgs,
            null, null, orderBy);
        if (cursor.moveToFirst()) {
            result = parseFromCursor(cursor);
        }
        cursor.close();

        DBUtil.closeDB(database);
        return result;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent; that case
     * returns null, and callers skip the row.
     */
    private static CategoryEntity parseFromCursor(Cursor cursor) {
        try {
            CategoryEntity result = new CategoryEntity();
            result.setCategoryId(cursor.getString(cursor.getColumnIndexOrThrow("categoryId")));
            result.setCategoryTitle(cursor.getString(cursor.getColumnIndexOrThrow("categoryTitle")));
            result.setCategorySubTitle(cursor
                .getString(cursor.getColumnIndexOrThrow("categorySubTitle")));
            result.setLang(cursor.getString(cursor.getColumnIndexOrThrow("lang")));
            result.setLastUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastUpdateTime")));
            result.setTipsCount(cursor.getInt(cursor.getColumnIndexOrThrow("tipsCount")));
            result.setUnVisitedCount(cursor.getInt(cursor.getColumnIndexOrThrow("unVisitedCount")));
            result.setWeight(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
            return result;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException");
            return null;
        }
    }

    /**
     * Keys must match the column names created in AppDatabaseHelper, or inserts and updates will
     * fail.
     */
    private static ContentValues getValues(CategoryEntity entity) {
        try {
            ContentValues values = new ContentValues();
            values.put("categoryId", entity.getCategoryId());
            values.put("categoryTitle", entity.getCategoryTitle());
            values.put("categorySubTitle", entity.getCategorySubTitle());
            values.put("lang", entity.getLang());
            values.put("lastUpdateTime", entity.getLastUpdateTime());
            values.put("tipsCount", entity.getTipsCount());
            values.put("unVisitedCount", entity.getUnVisitedCount());
            values.put("weight", entity.getWeight());
            return values;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException");
            return null;
        }
    }
}
