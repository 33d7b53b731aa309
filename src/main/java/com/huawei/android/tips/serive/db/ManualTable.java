/*
 * Defines the t_manual table, with title, url, hasvideo, pid, language and rooturl columns, and
 * the static operations on it, all run through a ManualDatabaseHelper. insert replaces the whole
 * table with a list of ManualItems in one transaction and tags each row with a shared root url.
 * search reads back the rows of one language, grouped by pid. Each public method that takes the
 * helper opens its own database and closes it in a finally block, so no connection is held between
 * calls.
 */
package com.huawei.android.tips.serive.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import com.huawei.android.tips.serive.ManualItem;
import com.huawei.android.tips.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manual table
 */
public final class ManualTable implements BaseColumns {
    /**
     * the table name
     */
    private static final String TABLE_NAME = "t_manual";

    /**
     * IF NOT EXISTS lets both createTable overloads run against a database that already has the
     * table without an error; _ID comes from BaseColumns and SQLite fills it.
     */
    private static final String CREATE_S_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + ManualTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ManualTable.TITLE
            + " varchar(256), " + ManualTable.URL + " varchar(256), "
            + ManualTable.HAS_VIDEO + " varchar(256), " + ManualTable.PID + " varchar(16), " + ManualTable.LANGUAGE
            + " varchar(16), " + ManualTable.ROOT_URL + " varchar(256) )";

    /**
     * title
     */
    private static final String TITLE = "title";
    /**
     * url
     */
    private static final String URL = "url";
    /**
     * hasvideo
     */
    private static final String HAS_VIDEO = "hasvideo";
    /**
     * pid
     */
    private static final String PID = "pid";
    /**
     * language
     */
    private static final String LANGUAGE = "language";
    /**
     * rooturl
     */
    private static final String ROOT_URL = "rooturl";

    private static final String TAG = "ManualTable";

    /**
     * Writes one row and reports failure through its return value rather than throwing, so the
     * caller's loop can go on; the rooturl column takes the argument, not a value from the item.
     */
    private static boolean insert(SQLiteDatabase db, ManualItem item, String rootUrl) {
        ContentValues values = new ContentValues();
        values.put(ManualTable.TITLE, item.getTitle());
        values.put(ManualTable.URL, item.getUrl());
        values.put(ManualTable.HAS_VIDEO, item.getHasVideo());
        values.put(ManualTable.PID, item.getPid());
        values.put(ManualTable.LANGUAGE, item.getLanguage());
        values.put(ManualTable.ROOT_URL, rootUrl);
        // SQLiteDatabase.insert returns -1 when the row could not be written, instead of throwing.
        if (-1L == db.insert(ManualTable.TABLE_NAME, null, values)) {
            LogUtils.i(TAG, "insert t_manual error");
            return false;
        }
        return true;
    }

    /**
     * insert
     *
     * @param helper  the database helper
     * @param items   the list of manual items
     * @param rootUrl the root url stored with each item
     * @return true if success
     */
    public static boolean insert(ManualDatabaseHelper helper, List<ManualItem> items, String rootUrl) {
        SQLiteDatabase db = null;
        boolean result = true;
        try {
            // A null helper or null items throws NullPointerException, which is not caught here. If
            // the transaction has started, the finally block still rolls it back.
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // The table is emptied inside the same transaction, so after a commit it holds only
            // rows from items. An empty list commits an empty table.
            db.delete(TABLE_NAME, null, null);

            // A failed row sets result to false but stops neither the loop nor the commit; for
            // example, three items with the second failing leave two rows in the table and return
            // false.
            int childCount = items.size();
            for (int i = 0; i < childCount; i++) {
                if (!insert(db, items.get(i), rootUrl)) {
                    result = false;
                    onParseSecondNodesFail(null, rootUrl);
                }
            }
            db.setTransactionSuccessful();

        } catch (SQLiteException e) {
            onParseSecondNodesFail(e.getMessage(), rootUrl);
            result = false;
        } catch (SQLException se) {
            onParseSecondNodesFail(se.getMessage(), rootUrl);
            result = false;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }

    private static void onParseSecondNodesFail(String exception, String url) {
    }

    /**
     * create table
     *
     * @param sd the database
     */
    public static void createTable(SQLiteDatabase sd) {
        // Called from ManualDatabaseHelper.onCreate; any SQLException is left to the caller.
        sd.execSQL(CREATE_S_TABLE);
    }

    /**
     * create table
     *
     * @param helper the database helper
     * @return true if success
     */
    public static boolean createTable(ManualDatabaseHelper helper) {
        // Returns false instead of throwing when the statement fails, and closes the database in
        // both cases.
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            db.execSQL(CREATE_S_TABLE);
        } catch (SQLiteException e) {
            return false;
        } catch (SQLException se) {
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return true;
    }

    /**
     * search the manual items of a language, grouped by pid
     *
     * @param helper the database helper
     * @param lang   the language to search for
     * @return the items grouped by pid
     */
    public static Map<String, List<ManualItem>> search(ManualDatabaseHelper helper, String lang) {
        // Returned on every path: empty when there is no database, no cursor or a missing column,
        // and holding only the rows read before a SQLiteException if one occurs.
        Map<String, List<ManualItem>> childMap = new HashMap<>();
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            if (db == null) {
                return childMap;
            }
            String[] columns = {
                    ManualTable.TITLE, ManualTable.URL, ManualTable.HAS_VIDEO, ManualTable.PID,
                    ManualTable.LANGUAGE, ManualTable.ROOT_URL
            };
            // Filters on language = lang through a bound argument and orders by pid, so rows with
            // the same pid arrive together; the grouping loop below depends on that order.
            Cursor cursor = db.query(ManualTable.TABLE_NAME, columns, ManualTable.LANGUAGE + "=?", new String[]{lang},
                    null, null, ManualTable.PID);

            if (cursor != null) {
                int titleCol = cursor.getColumnIndex(ManualTable.TITLE);
                int urlCol = cursor.getColumnIndex(ManualTable.URL);
                int hasVideoCol = cursor.getColumnIndex(ManualTable.HAS_VIDEO);
                int pidCol = cursor.getColumnIndex(ManualTable.PID);
                int languageCol = cursor.getColumnIndex(ManualTable.LANGUAGE);
                int rootUrlCol = cursor.getColumnIndex(ManualTable.ROOT_URL);
                // getColumnIndex returns -1 for an absent column, so a table without one of these
                // columns gives an empty map instead of an exception from getString.
                if (-1 == titleCol || -1 == urlCol || -1 == hasVideoCol || -1 == pidCol ||
                        -1 == languageCol || -1 == rootUrlCol) {
                    cursor.close();
                    return childMap;
                }

                List<ManualItem> group = null;
                boolean hasMore = cursor.moveToNext();
                String lastPid = null;
                // A new list starts each time pid differs from the previous row's pid; rows
                // ordered a, a, b end as {a: 2 items, b: 1 item}. A null pid is stored as "", so
                // null and empty pids share the "" key.
                while (hasMore) {
                    String pid = cursor.getString(pidCol);
                    if (pid == null) {
                        pid = "";
                    }
                    if (!pid.equals(lastPid)) {
                        lastPid = pid;
                        group = new ArrayList<ManualItem>(20); // size of each group
                        childMap.put(lastPid, group);
                    }
                    ManualItem item = new ManualItem();
                    item.setTitle(cursor.getString(titleCol));
                    item.setUrl(cursor.getString(urlCol));
                    item.setHasVideo(cursor.getString(hasVideoCol));
                    item.setPid(pid);
                    item.setLanguage(cursor.getString(languageCol));
                    item.setRootUrl(cursor.getString(rootUrlCol));
                    // The first row always sets group, since lastPid starts as null and never
                    // equals a non-null pid.
                    if (group != null) {
                        group.add(item);
                    }
                    hasMore = cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (SQLiteException e) {
            LogUtils.i(TAG, "[query] query database Error");
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return childMap;
    }

}
