/*
 * Stores update timestamps in DataUpdateTable, treated as one record. Reads take the first row, or
 * a fresh empty entity when there is none. Updates overwrite every row and fall back to an insert
 * when no row was changed. Each method balances DBUtil.getDB with closeDB.
 */
package com.huawei.android.tips.data.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.data.db.DBUtil;
import com.huawei.android.tips.data.model.DataUpdateEntity;
import com.huawei.android.tips.utils.LogUtils;

/**
 * 更新数据表数据库操作.
 */
class DataUpdateDao {
    /**
     * Returns -1 for a null entity, a missing table, or the insert-only path; otherwise the
     * updated-row count. For example, an empty table yields a fresh entity from
     * getDataUpdateEntity, so the update changes 0 rows, the insert adds the first row, and 0 is
     * returned.
     */
    public static long updateDataUpdateEntity(Context context, DataUpdateEntity dataUpdateEntity) {
        if (dataUpdateEntity == null) {
            return -1L;
        }
        DataUpdateEntity stored = getDataUpdateEntity(context);
        long result = -1L;
        // getDataUpdateEntity returns null only when parsing a stored row fails; the new values
        // are then inserted.
        if (stored == null) {
            insertDataUpdateEntity(context, dataUpdateEntity);
        } else {
            SQLiteDatabase db = DBUtil.getDB(context);
            if (db == null || !DBUtil.isTableExist(context, "DataUpdateTable")) {
                DBUtil.closeDB(db);
                return -1L;
            }
            ContentValues values = getValues(dataUpdateEntity);
            // A null where clause makes the update apply to every row in the table.
            result = db.update("DataUpdateTable", values, null, null);
            DBUtil.closeDB(db);
            if (result == 0) {
                insertDataUpdateEntity(context, dataUpdateEntity);
            }
        }
        return result;
    }

    /**
     * Returns the new row id, or -1 when the insert fails or the table is missing.
     */
    public static long insertDataUpdateEntity(Context context, DataUpdateEntity dataUpdateEntity) {
        if (dataUpdateEntity == null) {
            return -1L;
        }
        SQLiteDatabase database = DBUtil.getDB(context);
        long result = -1L;
        if (database == null || !DBUtil.isTableExist(context, "DataUpdateTable")) {
            DBUtil.closeDB(database);
            return result;
        }
        ContentValues values = getValues(dataUpdateEntity);
        result = database.insert("DataUpdateTable", null, values);
        DBUtil.closeDB(database);
        return result;
    }

    public static DataUpdateEntity getDataUpdateEntity(Context context) {
        // A fresh entity is returned, not null, when the database is unavailable or the table is
        // empty.
        DataUpdateEntity result = new DataUpdateEntity();
        SQLiteDatabase database = DBUtil.getDB(context);
        if (database == null || !DBUtil.isTableExist(context, "DataUpdateTable")) {
            DBUtil.closeDB(database);
            return result;
        }
        // There is no ordering; moveToFirst takes whichever row SQLite returns first.
        Cursor cursor = database.query("DataUpdateTable", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            result = parseFromCursor(cursor);
        }
        cursor.close();

        DBUtil.closeDB(database);
        return result;
    }


    /**
     * Returns null if any of the eight columns is missing from the cursor.
     */
    private static DataUpdateEntity parseFromCursor(Cursor cursor) {
        try {
            DataUpdateEntity result = new DataUpdateEntity();
            result.setBannerHandleTime(
                cursor.getString(cursor.getColumnIndexOrThrow("bannerHandleTime")));
            result.setBannerInTime(
                cursor.getString(cursor.getColumnIndexOrThrow("bannerInTime")));
            result.setBannerRefreshTime(
                cursor.getString(cursor.getColumnIndexOrThrow("bannerRefreshTime")));
            result.setBannerTime(cursor.getString(cursor.getColumnIndexOrThrow("bannerTime")));
            result.setOtherHandleTime(
                cursor.getString(cursor.getColumnIndexOrThrow("otherHandleTime")));
            result.setOtherInTime(
                cursor.getString(cursor.getColumnIndexOrThrow("otherInTime")));
            result.setOtherRefreshTime(
                cursor.getString(cursor.getColumnIndexOrThrow("otherRefreshTime")));
            result.setOtherTime(cursor.getString(cursor.getColumnIndexOrThrow("otherTime")));
            return result;
        } catch (IllegalArgumentException e) {
            LogUtils.e("tag", "IllegalArgumentException");
            return null;
        }
    }

    /**
     * All eight columns are written, so an update replaces every stored time, including with nulls
     * from unset fields.
     */
    private static ContentValues getValues(DataUpdateEntity dataUpdateEntity) {
        try {
            ContentValues values = new ContentValues();
            values.put("bannerHandleTime", dataUpdateEntity.getBannerHandleTime());
            values.put("bannerInTime", dataUpdateEntity.getBannerInTime());
            values.put("bannerRefreshTime", dataUpdateEntity.getBannerRefreshTime());
            values.put("bannerTime", dataUpdateEntity.getBannerTime());
            values.put("otherHandleTime", dataUpdateEntity.getOtherHandleTime());
            values.put("otherInTime", dataUpdateEntity.getOtherInTime());
            values.put("otherRefreshTime", dataUpdateEntity.getOtherRefreshTime());
            values.put("otherTime", dataUpdateEntity.getOtherTime());
            return values;
        } catch (IllegalArgumentException e) {
            LogUtils.e("tag", "IllegalArgumentException");
            return null;
        }
    }
}
