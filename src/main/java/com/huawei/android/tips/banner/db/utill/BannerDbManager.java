/*
 * Stores banner and image rows in the shared server database and reads them back as a join. insert
 * rebuilds both tables by writing BannerTable_tem and ImageTable_tem and then swapping them in
 * with renames, all inside one transaction. queryAll first makes sure the live tables exist, then
 * joins them on bannerId, filtered by language, image type and the EMUI version from the ROM
 * config. Each operation gets the database from ServerDBUtil and hands it back through closeDB,
 * which counts references and closes the database only when the count falls to zero.
 */
package com.huawei.android.tips.banner.db.utill;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.tips.banner.entity.BannerEntity;
import com.huawei.android.tips.banner.entity.ImageEntity;
import com.huawei.android.tips.data.model.ConfigEntity;
import com.huawei.android.tips.data.parser.DataXmlParser;
import com.huawei.android.tips.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Database addition management class
 */
public class BannerDbManager {
    /**
     * One shared instance; it holds no per-call state of its own.
     */
    private static BannerDbManager bannerDbManager = null;
    /**
     * Every getInstance call overwrites this, so later database opens use the last context passed
     * in.
     */
    private static Context mContext = null;

    private static final String TAG = "BannerDbManager";

    /**
     * Link database class
     *
     * @param context Usually it's the context of the application
     * @return Link database object
     */
    public static BannerDbManager getInstance(Context context) {
        // The lock keeps two threads from both creating an instance on the first call.
        synchronized (BannerDbManager.class) {
            mContext = context;
            if (bannerDbManager == null) {
                bannerDbManager = new BannerDbManager();
            }
            return bannerDbManager;
        }
    }

    /**
     * 配置文件数据存入数据库
     *
     * @param bannerEntities banner实体集合
     * @param imageEntities image实体集合
     * @param whichDb 哪种数据库
     * @return 是否插入成功
     */
    public boolean insert(ArrayList<BannerEntity> bannerEntities, ArrayList<ImageEntity> imageEntities, String whichDb) {
        // A null list fails before the database is touched, so no reference is taken.
        if (bannerEntities == null || imageEntities == null) {
            return false;
        }
        SQLiteDatabase db = getSqLiteDatabase();
        if (db == null) {
            return false;
        }
        try {
            db.beginTransaction();
            // 删除残留表
            db.execSQL("Drop TABLE IF EXISTS  _BannerTable");
            db.execSQL("Drop TABLE IF EXISTS  _ImageTable");
            // 往BannerTable_tem插入数据
            if (!insertBannerEntities(bannerEntities, db)) {
                // Returning before setTransactionSuccessful makes endTransaction in the finally
                // block roll back, so the live tables stay as they were.
                return false;
            }
            // 往ImageTable_tem插入数据
            if (!insertImageEntities(imageEntities, db)) {
                return false;
            }
            // 将原表名添加下划线
            String reBannerSql = "ALTER TABLE BannerTable RENAME TO _BannerTable";
            String reImageSql = "ALTER TABLE ImageTable RENAME TO _ImageTable";
            db.execSQL(reBannerSql);
            db.execSQL(reImageSql);
            // 将新表改为原表名
            String temBannerSql = "ALTER TABLE BannerTable_tem RENAME TO BannerTable";
            String temImageSql = "ALTER TABLE ImageTable_tem RENAME TO ImageTable";
            db.execSQL(temBannerSql);
            db.execSQL(temImageSql);
            //删除原数据
            db.execSQL("Drop TABLE IF EXISTS  _BannerTable");
            db.execSQL("Drop TABLE IF EXISTS  _ImageTable");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            LogUtils.e(TAG, "[SQLException] msg : " + e.getMessage());
            return false;
        } finally {
            // Runs on every exit path, including the early returns, so each getDB is matched by
            // one closeDB.
            db.endTransaction();
            closeDB(db);
        }
        return true;
    }


    /**
     * 配置文件数据存入数据库
     *
     * @param bannerEntities banner实体集合
     * @param db 数据库db
     * @return 是否插入成功
     */
    private boolean insertBannerEntities(ArrayList<BannerEntity> bannerEntities, SQLiteDatabase db) {
        // 重建BannerTable_tem表
        db.execSQL("Drop TABLE IF EXISTS  BannerTable_tem");
        // The temporary table is dropped and recreated so no rows from an earlier failed run
        // remain. Its columns must match BannerTable exactly, because it is renamed into that
        // name.
        String createTableSql = "CREATE TABLE IF NOT EXISTS BannerTable_tem("
                + "bannerId TEXT,"
                + "seq INTEGER,"
                + "title TEXT,"
                + "language TEXT,"
                + "emui TEXT,"
                + "bannerUrl TEXT,"
                + "lastTime TEXT"
                + ");";
        db.execSQL(createTableSql);
        // One ContentValues is reused for every row; each pass overwrites the same seven keys, so
        // no value carries over from the previous entity.
        ContentValues contentValues = null;
        int size = bannerEntities.size();
        for (int i = 0; i < size; i++) {
            if (contentValues == null) {
                contentValues = new ContentValues();
            }
            contentValues = getBannerContentValues(bannerEntities.get(i), contentValues);
            // insert returns -1 on failure. The loop stops at the first bad row, and the caller
            // then rolls back.
            if (db.insert("BannerTable_tem", null, contentValues)
                    < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 配置文件数据存入数据库
     *
     * @param imageEntities image实体集合
     * @param db 数据库db
     * @return 是否插入成功
     */
    private boolean insertImageEntities(ArrayList<ImageEntity> imageEntities, SQLiteDatabase db) {
        // 重建ImageTable_tem表
        db.execSQL("Drop TABLE IF EXISTS  ImageTable_tem");
        // Same rebuild as the banner table. searchId joins bannerId and imageType, as built in
        // getImageContentValues.
        String createTableSql = "CREATE TABLE IF NOT EXISTS ImageTable_tem("
                + "searchId TEXT,"
                + "imageId TEXT,"
                + "bannerId TEXT,"
                + "imageType INTEGER,"
                + "imageUrl TEXT,"
                + "lastTime TEXT"
                + ");";
        db.execSQL(createTableSql);
        // Reused across rows for the same reason as in insertBannerEntities; all six keys are
        // rewritten each time.
        ContentValues contentValues = null;
        int size = imageEntities.size();
        for (int i = 0; i < size; i++) {
            if (contentValues == null) {
                contentValues = new ContentValues();
            }
            contentValues = getImageContentValues(imageEntities.get(i), contentValues);
            if (db.insert("ImageTable_tem", null, contentValues)
                    < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取数据库中已有的banner
     *
     * @return 本地banner内容
     */
    public ArrayList<BannerEntity> queryAll(String language, int imagetype) {
        // Returns null only when no database could be opened; no matches give an empty list.
        SQLiteDatabase db = getSqLiteDatabase();
        if (db == null) {
            return null;
        }
        // Creating the live tables when they are missing keeps the join from failing on a fresh
        // database and lets insert's renames succeed later.
        String createTableSql = "CREATE TABLE IF NOT EXISTS BannerTable("
                + "bannerId TEXT,"
                + "seq INTEGER,"
                + "title TEXT,"
                + "language TEXT,"
                + "emui TEXT,"
                + "bannerUrl TEXT,"
                + "lastTime TEXT"
                + ");";
        db.execSQL(createTableSql);
        createTableSql = "CREATE TABLE IF NOT EXISTS ImageTable("
                + "searchId TEXT,"
                + "imageId TEXT,"
                + "bannerId TEXT,"
                + "imageType INTEGER,"
                + "imageUrl TEXT,"
                + "lastTime TEXT"
                + ");";
        db.execSQL(createTableSql);
        //Obtain EMUI version number
        JSONObject jsonObject = DataXmlParser.parseRomConfigXml();
        ConfigEntity romConfig = new ConfigEntity();
        romConfig.parseFromJson(jsonObject);
        String emui = romConfig.getEmuiVersion();
        // Yields one row per banner and matching image. A banner with two images of the requested
        // type appears twice. Rows are sorted by seq ascending.
        String sql = "select" +
                " BannerTable.bannerId, BannerTable.seq, BannerTable.title, BannerTable.language, BannerTable.emui, BannerTable.bannerUrl, BannerTable.lastTime," +
                " ImageTable.imageUrl" +
                " from BannerTable, ImageTable" +
                " where BannerTable.bannerId = ImageTable.bannerId and BannerTable.language = ? and " +
                "ImageTable.imageType = ? and BannerTable.emui = ? order by BannerTable.seq asc";
        // The image type is bound as text, e.g. 2 becomes "2".
        String[] selectionArgs = {language, "" + imagetype, emui};
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        // getBannerEntitiesList closes the cursor before the database reference is released.
        ArrayList<BannerEntity> bannerEntities = getBannerEntitiesList(cursor, true);
        closeDB(db);
        return bannerEntities;
    }

    // Get banner database information
    private SQLiteDatabase getSqLiteDatabase() {
        // Each call raises ServerDBUtil's open count and must be paired with closeDB.
        return ServerDBUtil.getDB(mContext);
    }

    // Close database
    private void closeDB(SQLiteDatabase db) {
        // Closes the database only when no other caller still holds it.
        ServerDBUtil.closeDB(db);
    }

    /**
     * Obtain a BannerEntity object
     *
     * @param cursor        Traverse the database table around the object
     * @param needImageInfo Is there any picture information for this banner in the database
     * @return Including a BannerEntity object for the values of each field in the table
     */
    private static BannerEntity getBannerEntity(Cursor cursor, boolean needImageInfo) {
        // Columns are looked up by name, and getColumnIndexOrThrow throws if one is absent.
        // imageUrl exists only in the join result, so needImageInfo must be false for a cursor
        // over BannerTable alone.
        BannerEntity bannerEntity = new BannerEntity();
        String bannerId = cursor.getString(cursor.getColumnIndexOrThrow("bannerId"));
        bannerEntity.setBannerId(bannerId);
        int seq = cursor.getInt(cursor.getColumnIndexOrThrow("seq"));
        bannerEntity.setSeq(seq);
        String bannerTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        bannerEntity.setTitle(bannerTitle);
        String language = cursor.getString(cursor.getColumnIndexOrThrow("language"));
        bannerEntity.setLanguage(language);
        String emui = cursor.getString(cursor.getColumnIndexOrThrow("emui"));
        bannerEntity.setEmui(emui);
        if (needImageInfo) {
            String imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl"));
            bannerEntity.setImageUrl(imageUrl);
        }
        String bannerUrl = cursor.getString(cursor.getColumnIndexOrThrow("bannerUrl"));
        bannerEntity.setBannerUrl(bannerUrl);
        String lastTime = cursor.getString(cursor.getColumnIndexOrThrow("lastTime"));
        bannerEntity.setLastTime(lastTime);
        return bannerEntity;
    }

    /**
     * Obtain a banner list from the cursor
     *
     * @param cursor        Traverse the database table around the object
     * @param needImageInfo Is there any picture information for this banner in the database
     * @return List of BannerEntity data objects
     */
    private static ArrayList<BannerEntity> getBannerEntitiesList(Cursor cursor, boolean needImageInfo) {
        ArrayList<BannerEntity> bannerEntities = new ArrayList<BannerEntity>();
        // Reads every row from the current cursor position; an empty cursor gives an empty list.
        while (cursor.moveToNext()) {
            BannerEntity bannerEntity = getBannerEntity(cursor, needImageInfo);
            bannerEntities.add(bannerEntity);
        }
        cursor.close();
        return bannerEntities;
    }

    /**
     * banner插入到contentvalues
     *
     * @param bannerEntity 本地banner内容
     * @param contentValues 数据库要插入的对象容器
     * @return 数据库要插入的对象容器
     */
    private static ContentValues getBannerContentValues(BannerEntity bannerEntity, ContentValues contentValues) {
        // Puts the seven BannerTable columns; the keys must match the column names created in
        // insertBannerEntities.
        String bannerId = bannerEntity.getBannerId();
        int seq = bannerEntity.getSeq();
        String bannerTitle = bannerEntity.getTitle();
        String language = bannerEntity.getLanguage();
        String emui = bannerEntity.getEmui();
        String bannerUrl = bannerEntity.getBannerUrl();
        String lastTime = bannerEntity.getLastTime();
        contentValues.put("bannerId", bannerId);
        contentValues.put("seq", seq);
        contentValues.put("title", bannerTitle);
        contentValues.put("language", language);
        contentValues.put("emui", emui);
        contentValues.put("bannerUrl", bannerUrl);
        contentValues.put("lastTime", lastTime);
        return contentValues;
    }

    /**
     * 图片信息插入到contentvalues
     *
     * @param imageEntity 本地banner内容
     * @param contentValues 数据库要插入的对象容器
     * @return 数据库要插入的对象容器
     */
    private static ContentValues getImageContentValues(ImageEntity imageEntity, ContentValues contentValues) {
        // Builds the search key from bannerId and type. For example, bannerId "b1" with type 2
        // gives "b1_2".
        String searchId = imageEntity.getBannerId() + "_" + imageEntity.getImageType();
        String imageId = imageEntity.getImageId();
        String bannerId = imageEntity.getBannerId();
        int imageType = imageEntity.getImageType();
        String imageUrl = imageEntity.getImageUrl();
        String lastTime = imageEntity.getLastTime();
        contentValues.put("searchId", searchId);
        contentValues.put("imageId", imageId);
        contentValues.put("bannerId", bannerId);
        contentValues.put("imageType", imageType);
        contentValues.put("imageUrl", imageUrl);
        contentValues.put("lastTime", lastTime);
        return contentValues;
    }
}
