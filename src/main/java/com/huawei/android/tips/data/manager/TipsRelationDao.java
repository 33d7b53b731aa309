package com.huawei.android.tips.data.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.data.db.DBUtil;
import com.huawei.android.tips.data.model.TipsRelationEntity;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds, updates and queries tips relationship data.
 */
public class TipsRelationDao {
    /**
     * Static helpers for TipsRelationTable rows. Rows are keyed by tipId, productModel, emui and
     * lang taken together.
     */
    private static final String TAG = TipsRelationDao.class.getSimpleName();

    /**
     * Inserts or updates tips relationships. New pieces of data whose tip id, product model, emui and language do not
     * exist will be added into table, and old pieces of data that already exist will be updated.
     *
     * @return the row id or affected row count per entity (-1 if invalid), or null if entities is null or empty.
     */
    public static List<Long> updateTipsRelations(Context context, List<TipsRelationEntity> entities) {
        LogUtils.i(TAG, "[updateTipsRelations]");
        // Null or empty input returns null before the database is touched. An unavailable database
        // or table instead gives an empty list.
        if (entities == null || entities.isEmpty()) {
            return null;
        }

        List<Long> result = new ArrayList<>(entities.size());

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "TipsRelationTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        for (TipsRelationEntity entity : entities) {
            // -1 marks an entity that failed isValid. It is the same value insert returns on
            // failure.
            long effect = -1;
            if (entity.isValid()) {
                // The lookup uses the full four-part key. The same tipId can therefore have
                // separate rows per product model, EMUI version and language.
                TipsRelationEntity stored = getTipsRelationByTipId(context, entity);
                ContentValues values = getValues(entity);
                if (null == stored) { // add new data
                    effect = db.insert("TipsRelationTable", null, values);
                } else { // update the existed data
                    // This clause must list the same four columns as the lookup. Otherwise an
                    // update could touch rows the lookup did not find.
                    String whereClause = "tipId=? and productModel=? and emui=? and lang=?";
                    String[] whereClauseArgs = { entity.getTipId(), entity.getProductModel(), entity.getEmui(),
                            entity.getLang() };
                    // In this branch the entry is a count of changed rows, such as 1, not a row
                    // id. After an insert the entry is the new row id.
                    effect = db.update("TipsRelationTable", values, whereClause, whereClauseArgs);
                }
            }
            result.add(effect);
        }

        DBUtil.closeDB(db);
        return result;
    }

    /**
     * Gets all tips relationship data according to condition, newest first.
     *
     * @param productModel
     *            : product model
     * @param emui
     *            : emui version
     * @param lang
     *            : language
     * @return can not be null.
     */
    public static List<TipsRelationEntity> getTipsRelationsBy(Context context, String productModel, String emui,
             String lang) {
        List<TipsRelationEntity> result = new ArrayList<>();

        // All three filters must be non-blank. If any one is blank, an empty list is returned
        // without opening the database.
        if (StringUtils.isBlank(productModel) || StringUtils.isBlank(emui) || StringUtils.isBlank(lang)) {
            return result;
        }

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null == db || !DBUtil.isTableExist(context, "TipsRelationTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        // tipId is not part of this filter, so every tip for the given model, EMUI version and
        // language is returned.
        String selection = "productModel=? and emui=? and lang=?";
        String[] selectionArgs = { productModel, emui, lang };
        // The most recently updated relations come first.
        String orderBy = "lastUpdateTime desc";

        Cursor cursor = db.query("TipsRelationTable", null, selection, selectionArgs, null, null, orderBy);
        while (cursor.moveToNext()) {
            TipsRelationEntity entity = parseFromCursor(cursor);
            result.add(entity);
        }

        cursor.close();
        DBUtil.closeDB(db);

        return result;
    }

    /**
     * Gets tip relation data matching the tip id, product model, emui and language of the given entity.
     *
     * @return can be null (no data)
     */
    private static TipsRelationEntity getTipsRelationByTipId(Context context, TipsRelationEntity tipsRelationEntity) {
        TipsRelationEntity result = null;

        // A null or invalid entity gives null. The only caller passes entities that have already
        // passed isValid.
        if (null == tipsRelationEntity || !tipsRelationEntity.isValid()) {
            return result;
        }

        SQLiteDatabase db = DBUtil.getDB(context);
        if (null ==db || !DBUtil.isTableExist(context, "TipsRelationTable")) {
            DBUtil.closeDB(db);
            return result;
        }

        // This selection must stay in step with the update clause in updateTipsRelations.
        String selection = "tipId=? and productModel=? and emui=? and lang=?";
        String[] selectionArgs = { tipsRelationEntity.getTipId(), tipsRelationEntity.getProductModel(),
                tipsRelationEntity.getEmui(), tipsRelationEntity.getLang() };

        Cursor cursor = db.query("TipsRelationTable", null, selection, selectionArgs, null, null, null);
        // Only the first matching row is read. Further rows with the same four-part key are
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
     * @return the tip relation object whose data comes from current item of the cursor.
     */
    private static TipsRelationEntity parseFromCursor(Cursor cursor) {
        // A column missing from the table makes getColumnIndexOrThrow throw, and the whole row
        // then comes back as null.
        try {
            TipsRelationEntity result = new TipsRelationEntity();

            result.setTipId(cursor.getString(cursor.getColumnIndexOrThrow("tipId")));

            result.setAppId(cursor.getString(cursor.getColumnIndexOrThrow("appid")));
            result.setAppVersion(cursor.getInt(cursor.getColumnIndexOrThrow("appVersion")));
            result.setAppParam(cursor.getString(cursor.getColumnIndexOrThrow("appParam")));

            result.setCountryCode(cursor.getString(cursor.getColumnIndexOrThrow("countryCode")));
            result.setEmui(cursor.getString(cursor.getColumnIndexOrThrow("emui")));
            // emui_b is its own column, separate from emui, and is stored and read under that
            // exact name.
            result.setEmui_b(cursor.getString(cursor.getColumnIndexOrThrow("emui_b")));
            result.setLang(cursor.getString(cursor.getColumnIndexOrThrow("lang")));
            result.setProductModel(cursor.getString(cursor.getColumnIndexOrThrow("productModel")));
            result.setVendor(cursor.getString(cursor.getColumnIndexOrThrow("vendor")));

            result.setLastUpdateTime(cursor.getLong((cursor.getColumnIndexOrThrow("lastUpdateTime"))));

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
     *            The tip relation object.
     * @return can be null on IllegalArgumentException.
     */
    private static ContentValues getValues(TipsRelationEntity entity) {
        try {
            ContentValues values = new ContentValues();

            // These keys must match the column names read in parseFromCursor, including the
            // lower-case appid.
            values.put("tipId", entity.getTipId());

            values.put("appid", entity.getAppId());
            values.put("appVersion", entity.getAppVersion());
            values.put("appParam", entity.getAppParam());

            values.put("countryCode", entity.getCountryCode());
            values.put("emui", entity.getEmui());
            values.put("emui_b", entity.getEmui_b());
            values.put("lang", entity.getLang());
            values.put("productModel", entity.getProductModel());
            values.put("vendor", entity.getVendor());

            values.put("lastUpdateTime", entity.getLastUpdateTime());

            return values;
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException");
        }
        return null;
    }
}
