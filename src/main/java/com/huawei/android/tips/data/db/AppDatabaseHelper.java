/*
 * Creates the SQLite file "ServerData.db" at schema version 1, under whatever directory prefix the
 * caller passes. SQLiteOpenHelper calls onCreate only when the file is first created, and it
 * builds seven tables. Each table has an autoincrement _id and no other key. Lookups by business
 * id, such as categoryId plus lang, are left to the DAO classes.
 */
package com.huawei.android.tips.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 定义数据库表结构.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    public AppDatabaseHelper(Context context, String dbPath) {
        // The prefix is joined to the file name as is. DBUtil passes a path ending in a separator,
        // or "" when the directory could not be made; in that case the bare name resolves to the
        // app's default databases directory.
        super(context, dbPath + "ServerData.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS TipsInfoTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT , tipId TEXT ,"
                + " tipTitle TEXT ,lang TEXT ,featureId TEXT ,categoryId TEXT ,"
                + "tipUrl TEXT ,searchKeyWord TEXT ,searchTitle TEXT ,idpFileName TEXT ,lastUpdateTime INTEGER ,"
                + "isVisited TEXT ,visitedTime INTEGER ,isFavorited TEXT ,favoritedTime INTEGER ,"
                + "isPraised TEXT ,weight INTEGER ,praisedTime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TipsRelationTable(_id INTEGER PRIMARY KEY AUTOINCREMENT,tipId TEXT,"
            + "productModel TEXT,emui TEXT,emui_b TEXT,lang TEXT,countryCode TEXT,vendor TEXT,appid TEXT,"
            + "appVersion INTEGER,appParam TEXT,lastUpdateTime INTEGER);");
        // Nothing here makes categoryId plus lang unique; CategoryDao looks up a row before
        // choosing between insert and update.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS CategoryTable"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT , categoryId TEXT , categoryTitle TEXT ,"
                + " categorySubTitle TEXT , lang TEXT , weight INTEGER ,"
                + " lastUpdateTime INTEGER , tipsCount INTEGER , unVisitedCount INTEGER)");
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS FeatureTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT , featureId TEXT , featureDesc TEXT , "
                + "appId TEXT , weight INTEGER , lastUpdateTime INTEGER)");
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS IconTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT , categoryId TEXT , iconType TEXT , "
                + "iconId TEXT , iconUrl TEXT , lastUpdateTime INTEGER)");
        // All time columns are TEXT; DataUpdateDao treats this table as holding a single record.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS DataUpdateTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT , bannerTime TEXT , "
                + "otherTime TEXT , bannerInTime TEXT , otherInTime TEXT , "
                + "bannerHandleTime TEXT , otherHandleTime TEXT , bannerRefreshTime TEXT , "
                + "otherRefreshTime TEXT)");
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS PraiseTable"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                + "featureId TEXT , appid TEXT , appVersion INTEGER , praisedTime INTEGER)");
    }

    /**
     * With the version fixed at 1 this is never called. Raising the version without adding code
     * here leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
