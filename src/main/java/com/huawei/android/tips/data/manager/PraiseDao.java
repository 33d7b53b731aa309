package com.huawei.android.tips.data.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.data.db.DBUtil;
import com.huawei.android.tips.data.model.PraiseEntity;
import com.huawei.android.tips.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for PraiseTable. Rows are only added, listed and deleted, never updated.
 */
class PraiseDao {
    private static final String TAG = PraiseDao.class.getSimpleName();

    /**
     * Adds the praise data into table.
     *
     * @return the row id of the inserted row, or -1 on failure.
     */
    public static long addPraise(Context context, PraiseEntity entity) {
        long result = -1;

        // A null or invalid entity returns -1 without opening the database. This matches the value
        // insert uses to report failure.
        if (null == entity || !entity.isValid()) {
            return result;
        }

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "PraiseTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        ContentValues values = getValues(entity);
        // There is no lookup before inserting, so adding the same praise twice gives two rows.
        result = db.insert("PraiseTable", null, values);

        DBUtil.closeDB(db);
        return result;
    }

    /**
     * Returns all the data of praise table, newest first.
     *
     * @return can not be null.
     */
    public static List<PraiseEntity> getAllPraises(Context context) {
        List<PraiseEntity> result = new ArrayList<>();

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "PraiseTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        // The newest praise comes first.
        String orderBy = "praisedTime desc";

        Cursor cursor = db.query("PraiseTable", null, null, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            PraiseEntity entity = parseFromCursor(cursor);
            // Rows that cannot be parsed are skipped, so the list can be shorter than the table.
            if (null != entity) {
                result.add(entity);
            }
        }

        cursor.close();
        DBUtil.closeDB(db);

        return result;
    }

    /**
     * Deletes a piece of praise.
     *
     * @return the number of deleted rows, or -1 on failure.
     */
    public static int deletePraise(Context context, PraiseEntity entity) {
        if (null == entity || !entity.isValid()) {
            return -1;
        }

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "PraiseTable")) {
            DBUtil.closeDB(db);
            return -1;
        }

        // A row matches only when featureId, appid and appVersion all match. Every matching row is
        // deleted, so the count can exceed 1.
        String whereClause = "featureId=? and appid=? and appVersion=?";
        // Selection arguments are strings, so the int version is passed as its decimal text. For
        // example, 3 becomes "3".
        String[] whereArgs = { entity.getFeatureId(), entity.getAppId(), entity.getAppVersion() + "" };

        int result = db.delete("PraiseTable", whereClause, whereArgs);
        DBUtil.closeDB(db);

        return result;
    }

    /**
     * Parses the data object from a specific item in Cursor.
     *
     * @param cursor
     *            Cursor that contains the data object.
     * @return the praise object whose data comes from current item of the cursor.
     */
    private static PraiseEntity parseFromCursor(Cursor cursor) {
        // A column missing from the table makes getColumnIndexOrThrow throw, and the whole row
        // then comes back as null.
        try {
            PraiseEntity result = new PraiseEntity();

            result.setFeatureId(cursor.getString(cursor.getColumnIndexOrThrow("featureId")));

            result.setAppId(cursor.getString(cursor.getColumnIndexOrThrow("appid")));
            result.setAppVersion(cursor.getInt(cursor.getColumnIndexOrThrow("appVersion")));

            result.setPraisedTime(cursor.getLong(cursor.getColumnIndexOrThrow("praisedTime")));
            return result;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException");
        }
        return null;
    }

    /**
     * Gets a ContentValues instance with data object.
     *
     * @param entity
     *            The praise object.
     * @return can be null on IllegalArgumentException.
     */
    private static ContentValues getValues(PraiseEntity entity) {
        try {
            ContentValues values = new ContentValues();

            values.put("featureId", entity.getFeatureId());

            // The column is spelled appid, the same as in parseFromCursor and the delete clause.
            // All three must agree.
            values.put("appid", entity.getAppId());
            values.put("appVersion", entity.getAppVersion());

            values.put("praisedTime", entity.getPraisedTime());

            return values;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException");
        }
        return null;
    }
}
