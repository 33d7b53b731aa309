/*
 * Reads and writes TipsInfoTable rows, keyed by tipId and language. The public methods share the
 * same guard of database handle and table check; write and query do the row work, and getValues
 * and parseFromCursor map between TipEntity fields and the same 17 columns. A write looks the key
 * up first, then updates the row or inserts a new one. Reads return rows by weight ascending and
 * leave out rows that cannot be parsed.
 */
package com.huawei.android.tips.data.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.data.db.DBUtil;
import com.huawei.android.tips.data.model.TipEntity;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for TipsInfoTable rows, keyed by tipId and lang. Each method opens its own database
 * handle through DBUtil and closes it before returning.
 */
class TipDao {
    private static final String TAG = TipDao.class.getSimpleName();
    private static final String TABLE = "TipsInfoTable";
    /**
     * write binds the tip id and the language, with a null language turned into the empty string,
     * to this clause.
     */
    private static final String KEY_CLAUSE = "tipId=? and lang=?";

    /**
     * Adds the tip, or updates the stored one of the same id and language.
     *
     * @return the new row id or the count of changed rows; -1 when the tip has no id or the table is
     *         not there.
     */
    public static long updateTip(Context context, TipEntity entity) {
        // A null or invalid tip is refused before any database is opened.
        if (null == entity || !entity.isValid()) {
            return -1;
        }
        SQLiteDatabase db = DBUtil.getDB(context);
        // The handle is closed on this early return as well, so none is left open.
        if (null == db || !DBUtil.isTableExist(context, TABLE)) {
            DBUtil.closeDB(db);
            return -1;
        }
        // The result is update's changed-row count for an existing key or insert's row id for a
        // new one, and insert gives -1 when it fails.
        long effect = write(db, entity);
        DBUtil.closeDB(db);
        return effect;
    }

    /**
     * Adds or updates each tip (see updateTip).
     */
    public static void updateTips(Context context, List<TipEntity> entities) {
        LogUtils.i(TAG, "[updateTips]");
        if (null == entities || entities.isEmpty()) {
            return;
        }
        // One handle serves the whole batch instead of one per tip as updateTip would open.
        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, TABLE)) {
            DBUtil.closeDB(db);
            return;
        }
        for (TipEntity entity : entities) {
            // Null and invalid entries are skipped; the results of write are not collected, so the
            // caller is not told of a failed row.
            if (null != entity && entity.isValid()) {
                write(db, entity);
            }
        }
        DBUtil.closeDB(db);
    }

    /**
     * All tips, ordered by weight ascending. Never null.
     */
    public static List<TipEntity> getAllTips(Context context) {
        return query(context, null, null);
    }

    /**
     * The tips of one language, ordered by weight ascending. Never null.
     */
    public static List<TipEntity> getTipsByLang(Context context, String lang) {
        // A null language is queried as the empty string, since SQLite bind arguments may not be
        // null.
        return query(context, "lang=?", new String[] {lang == null ? "" : lang});
    }

    private static long write(SQLiteDatabase db, TipEntity entity) {
        // The same empty-string rule for a null language applies to the key of the lookup and the
        // update.
        String[] args = {entity.getTipId(), entity.getLang() == null ? "" : entity.getLang()};
        ContentValues values = getValues(entity);
        // Only _id is fetched because the query just tests whether the key exists; the cursor is
        // closed before writing.
        Cursor cursor = db.query(TABLE, new String[] {"_id"}, KEY_CLAUSE, args, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            // Every column is rewritten from getValues, the key columns included.
            return db.update(TABLE, values, KEY_CLAUSE, args);
        }
        return db.insert(TABLE, null, values);
    }

    private static List<TipEntity> query(Context context, String selection, String[] selectionArgs) {
        // An empty list, never null, is returned when the database or the table is missing.
        List<TipEntity> result = new ArrayList<>();
        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, TABLE)) {
            DBUtil.closeDB(db);
            return result;
        }
        // Null selection and arguments read every row.
        Cursor cursor = db.query(TABLE, null, selection, selectionArgs, null, null, "weight asc");
        while (cursor.moveToNext()) {
            TipEntity entity = parseFromCursor(cursor);
            // A row that parseFromCursor cannot read is left out instead of failing the whole
            // read.
            if (null != entity) {
                result.add(entity);
            }
        }
        cursor.close();
        DBUtil.closeDB(db);
        return result;
    }

    /**
     * Columns are looked up by name with getColumnIndexOrThrow, so a missing column throws
     * IllegalArgumentException, which is logged and gives null.
     */
    private static TipEntity parseFromCursor(Cursor cursor) {
        try {
            TipEntity result = new TipEntity();
            result.setTipId(cursor.getString(cursor.getColumnIndexOrThrow("tipId")));
            result.setTipTitle(cursor.getString(cursor.getColumnIndexOrThrow("tipTitle")));
            result.setLang(cursor.getString(cursor.getColumnIndexOrThrow("lang")));
            result.setFeatureId(cursor.getString(cursor.getColumnIndexOrThrow("featureId")));
            result.setCategoryId(cursor.getString(cursor.getColumnIndexOrThrow("categoryId")));
            result.setTipUrl(cursor.getString(cursor.getColumnIndexOrThrow("tipUrl")));
            result.setSearchKeyWord(cursor.getString(cursor.getColumnIndexOrThrow("searchKeyWord")));
            result.setSearchTitle(cursor.getString(cursor.getColumnIndexOrThrow("searchTitle")));
            result.setIdpFileName(cursor.getString(cursor.getColumnIndexOrThrow("idpFileName")));
            // Times are read as longs and weight as an int, the same types getValues stores.
            result.setLastUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastUpdateTime")));
            result.setIsVisited(cursor.getString(cursor.getColumnIndexOrThrow("isVisited")));
            result.setVisitedTime(cursor.getLong(cursor.getColumnIndexOrThrow("visitedTime")));
            result.setIsFavorited(cursor.getString(cursor.getColumnIndexOrThrow("isFavorited")));
            result.setFavoritedTime(cursor.getLong(cursor.getColumnIndexOrThrow("favoritedTime")));
            result.setIsPraised(cursor.getString(cursor.getColumnIndexOrThrow("isPraised")));
            result.setPraisedTime(cursor.getLong(cursor.getColumnIndexOrThrow("praisedTime")));
            result.setWeight(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
            return result;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException");
        }
        return null;
    }

    /**
     * Puts each TipEntity field under its column name; a column added here must also be read in
     * parseFromCursor.
     */
    private static ContentValues getValues(TipEntity entity) {
        ContentValues values = new ContentValues();
        values.put("tipId", entity.getTipId());
        values.put("tipTitle", entity.getTipTitle());
        values.put("lang", entity.getLang());
        values.put("featureId", entity.getFeatureId());
        values.put("categoryId", entity.getCategoryId());
        values.put("tipUrl", entity.getTipUrl());
        values.put("searchKeyWord", entity.getSearchKeyWord());
        values.put("searchTitle", entity.getSearchTitle());
        values.put("idpFileName", entity.getIdpFileName());
        values.put("lastUpdateTime", entity.getLastUpdateTime());
        values.put("isVisited", entity.getIsVisited());
        values.put("visitedTime", entity.getVisitedTime());
        values.put("isFavorited", entity.getIsFavorited());
        values.put("favoritedTime", entity.getFavoritedTime());
        values.put("isPraised", entity.getIsPraised());
        values.put("praisedTime", entity.getPraisedTime());
        values.put("weight", entity.getWeight());
        return values;
    }
}
