package com.huawei.android.tips.data.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.data.db.DBUtil;
import com.huawei.android.tips.data.model.IconEntity;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for IconTable rows, keyed by the pair of categoryId and iconType.
 */
class IconDao {
    private static final String TAG = IconDao.class.getSimpleName();

    /**
     * Inserts or updates a certain category's icons. New pieces of data whose category id and icon type do not exist in
     * the table will be added into table, and old pieces of data whose category id and icon type already exist will be
     * updated.
     *
     * @return the row id or affected row count per entity (-1 if invalid), or null if entities is null or empty.
     */
    public static List<Long> updateIcons(Context context, List<IconEntity> entities) {
        LogUtils.i(TAG, "[updateIcons] ");
        // Null or empty input returns null before the database is touched. An unavailable database
        // or table instead gives an empty list.
        if (null == entities || entities.isEmpty()) {
            return null;
        }

        List<Long> result = new ArrayList<>(entities.size());

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "IconTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        for (IconEntity entity : entities) {
            // -1 marks an entity that failed isValid. It is the same value insert returns on
            // failure.
            long effect = -1;
            if (entity.isValid()) {
                // The lookup uses both parts of the key, so one category can hold one row per icon
                // type.
                IconEntity stored = getIconByCategoryId(context, entity.getCategoryId(), entity.getIconType());
                ContentValues values = getValues(entity);
                if (null == stored) { // add new data
                    effect = db.insert("IconTable", null, values);
                } else { // update the existed data
                    String whereClause = "categoryId=? and iconType=?";
                    String[] whereClauseArgs = { entity.getCategoryId(), entity.getIconType() };
                    // In this branch the entry is a count of changed rows, such as 1, not a row
                    // id.
                    effect = db.update("IconTable", values, whereClause, whereClauseArgs);
                }
            }

            result.add(effect);
        }

        DBUtil.closeDB(db);
        return result;
    }

    /**
     * Gets all icons.
     *
     * @return can not be null.
     */
    public static List<IconEntity> getAllIcons(Context context, String lang) {
        List<IconEntity> result = new ArrayList<>();

        // A blank language returns an empty list without opening the database.
        if (StringUtils.isBlank(lang)) {
            return result;
        }

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "IconTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        // The most recently updated icons come first.
        String orderBy = "lastUpdateTime desc";

        Cursor cursor = db.query("IconTable", null, null, null, null, null, orderBy);
        while (cursor.moveToNext()) {
            IconEntity entity = parseFromCursor(cursor);
            result.add(entity);
        }

        cursor.close();
        DBUtil.closeDB(db);

        return result;
    }

    /**
     * Gets icon by category id and icon type.
     *
     * @return can be null (no data)
     */
    public static IconEntity getIconByCategoryId(Context context, String categoryId, String iconType) {
        IconEntity result = null;
        // Both parts of the key must be non-blank. Otherwise null is returned without opening the
        // database.
        if (StringUtils.isBlank(categoryId) || StringUtils.isBlank(iconType)) {
            return result;
        }

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "IconTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        String selection = "categoryId=? and iconType=?";
        String[] selectionArgs = { categoryId, iconType };

        Cursor cursor = db.query("IconTable", null, selection, selectionArgs, null, null, null);
        // Only the first matching row is read, even if several rows share the same category and
        // type.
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
     * @return the icon object whose data comes from current item of the cursor.
     */
    private static IconEntity parseFromCursor(Cursor cursor) {
        // A column missing from the table makes getColumnIndexOrThrow throw, and the whole row
        // then comes back as null.
        try {
            IconEntity result = new IconEntity();
            result.setCategoryId(cursor.getString(cursor.getColumnIndexOrThrow("categoryId")));
            result.setIconId(cursor.getString(cursor.getColumnIndexOrThrow("iconId")));
            result.setIconType(cursor.getString(cursor.getColumnIndexOrThrow("iconType")));
            result.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow("iconUrl")));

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
     *            The icon object.
     * @return can be null on IllegalArgumentException.
     */
    private static ContentValues getValues(IconEntity entity) {
        try {
            ContentValues values = new ContentValues();
            // These keys must match the column names read in parseFromCursor.
            values.put("categoryId", entity.getCategoryId());
            values.put("iconId", entity.getIconId());
            values.put("iconType", entity.getIconType());
            values.put("iconUrl", entity.getIconUrl());

            values.put("lastUpdateTime", entity.getLastUpdateTime());

            return values;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException");
        }
        return null;
    }
}
