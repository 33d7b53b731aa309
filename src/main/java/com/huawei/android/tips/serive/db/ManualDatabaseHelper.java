/*
 * SQLiteOpenHelper for the manual database file at schema version 1. The framework calls onCreate
 * when the file is first created, and onCreate builds the manual table through
 * ManualTable.createTable. onUpgrade only logs the two versions and leaves existing data and
 * schema alone. ManualTable receives this helper and opens and closes each database through it.
 */
package com.huawei.android.tips.serive.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.android.tips.utils.LogUtils;

/**
 * ManualDatabaseHelper
 */
public class ManualDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "ManualDatabaseHelper";

    private static final String DATABASE_NAME = "phoneservice_manual.db";
    private static final int DATABASE_VERSION = 1;
    private static SQLiteDatabase db = null;

    /**
     * constructor
     *
     * @param context the app context
     */
    public ManualDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sd) {
        LogUtils.i(TAG, "Manual DataBase onCreate, the database path is: " + sd.getPath());
        // An SQLException here is only logged, so onCreate returns normally even if the table was
        // not made.
        try {
            ManualTable.createTable(sd);
        } catch (SQLException e) {
            LogUtils.e(TAG, "createTable exception " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sd, int oldVersion, int newVersion) {
        LogUtils.i(TAG, "Manual DataBase onUpgrade oldVersion=" + oldVersion + "newVersion=" + newVersion
                + " the database path is : " + sd.getPath());
    }
}
