package com.huawei.android.tips.data.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.data.db.DBUtil;
import com.huawei.android.tips.data.model.FeatureEntity;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for FeatureTable rows, keyed by featureId. Each method opens its own database
 * handle through DBUtil and closes it before returning.
 */
class FeatureDao {
    private static final String TAG = FeatureDao.class.getSimpleName();

    /**
     * Updates feature information: new piece of data whose feature id does not exist will be added to the table, and
     * old piece of data whose feature id already exists will be updated.
     *
     * @return the row id or affected row count per entity (-1 if invalid), or null if entities is null or empty.
     */
    public static List<Long> updateFeatures(Context context, List<FeatureEntity> entities) {
        LogUtils.i(TAG, "[updateFeatures]");
        if (null != entities && !entities.isEmpty()) {
            // Sized to the input. When the table is usable, the list gets one entry per entity, in
            // input order.
            List<Long> result = new ArrayList<>(entities.size());

            SQLiteDatabase db = DBUtil.getDB(context);
            // An unavailable database or table gives an empty list, not null. Callers can tell
            // this apart from null or empty input, which returns null.
            if (null == db || !DBUtil.isTableExist(context, "FeatureTable")) {
                DBUtil.closeDB(db);
                return result;
            }

            for (FeatureEntity entity : entities) {
                // -1 marks an entity that failed isValid. It is the same value insert returns on
                // failure.
                long effect = -1;
                if (entity.isValid()) {
                    // Looking the id up first makes an existing featureId get updated in place
                    // instead of gaining a second row.
                    FeatureEntity stored = getFeatureById(context, entity.getFeatureId());
                    ContentValues values = getValues(entity);
                    if (null == stored) { // add new data
                        effect = db.insert("FeatureTable", null, values);
                    } else { // update the existed data
                        String whereClause = "featureId=?";
                        String[] whereClauseArgs = { entity.getFeatureId() };
                        // In this branch the entry is a count of changed rows, such as 1, not a
                        // row id. After an insert the entry is the new row id, such as 42.
                        effect = db.update("FeatureTable", values, whereClause, whereClauseArgs);
                    }
                }
                result.add(effect);
            }

            DBUtil.closeDB(db);
            return result;
        }

        return null;
    }

    /**
     * Returns all features ordered by weight ascending.
     *
     * @return can not be null.
     */
    public static List<FeatureEntity> getAllFeatures(Context context) {
        List<FeatureEntity> result = new ArrayList<>();

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "FeatureTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        String orderBy = "weight asc";

        Cursor cursor = db.query("FeatureTable", null, null, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            FeatureEntity entity = parseFromCursor(cursor);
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
     * Returns the feature with the given feature id.
     *
     * @return can be null (no data).
     */
    public static FeatureEntity getFeatureById(Context context, String featureId) {
        FeatureEntity result = null;

        // A blank id returns null without opening the database.
        if (StringUtils.isBlank(featureId)) {
            return result;
        }

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "FeatureTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        String selection = "featureId=?";
        String[] selectionArgs = { featureId };

        Cursor cursor = db.query("FeatureTable", null, selection, selectionArgs, null, null, null);
        // Only the first matching row is read. Any further rows with the same featureId are
        // ignored.
        if (cursor.moveToFirst()) {
            result = parseFromCursor(cursor);
        }

        cursor.close();
        DBUtil.closeDB(db);

        return result;
    }

    /**
     * Parses the data object from a specific item in Cursor.
     *
     * @param cursor
     *            Cursor that contains the data object.
     * @return the feature object whose data comes from current item of the cursor.
     */
    private static FeatureEntity parseFromCursor(Cursor cursor) {
        // A column missing from the table makes getColumnIndexOrThrow throw, and the whole row
        // then comes back as null.
        try {
            FeatureEntity result = new FeatureEntity();
            result.setFeatureId(cursor.getString(cursor.getColumnIndexOrThrow("featureId")));
            result.setFeatureDesc(cursor.getString(cursor.getColumnIndexOrThrow("featureDesc")));

            result.setAppId(cursor.getString(cursor.getColumnIndexOrThrow("appId")));
            result.setWeight((int) cursor.getInt((cursor.getColumnIndexOrThrow("weight"))));

            result.setLastUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastUpdateTime")));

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
     *            The feature object.
     * @return can be null on IllegalArgumentException.
     */
    private static ContentValues getValues(FeatureEntity entity) {
        try {
            ContentValues values = new ContentValues();

            // These keys must match the column names read in parseFromCursor.
            values.put("featureId", entity.getFeatureId());
            values.put("featureDesc", entity.getFeatureDesc());
            values.put("appId", entity.getAppId());
            values.put("weight", entity.getWeight());
            values.put("lastUpdateTime", entity.getLastUpdateTime());

            return values;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException");
        }
        return null;
    }
}
