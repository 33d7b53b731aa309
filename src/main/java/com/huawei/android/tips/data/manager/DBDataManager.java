/*
 * Keeps a static, in-memory cache of tips content (categories, features, tips, tip relations and
 * praises) loaded from the local database, and imports newly unzipped XML tables into that
 * database. Lookups and praise operations first check isCachedData; if the caches are empty they
 * run init and then cacheDBData, which loads categories, features, relations and praises and then
 * chooses at most one tip per feature. After that they read lists and maps under the class lock.
 * The tip choice depends on the phone properties built by initPhoneProperties (product model, emui
 * and language) and on the installed version of each app that a relation names. For that reason,
 * package install or removal rebuilds the tip caches, and a language change clears everything.
 * importData and parseOtherDataUpdateFromXml read XML from the OTHER_TABLE cache folder, and an
 * "importServerData" message registered in init starts a CacheDataThread.
 */
package com.huawei.android.tips.data.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.data.CacheDataThread;
import com.huawei.android.tips.data.model.CategoryEntity;
import com.huawei.android.tips.data.model.ConfigEntity;
import com.huawei.android.tips.data.model.DataUpdateEntity;
import com.huawei.android.tips.data.model.FeatureEntity;
import com.huawei.android.tips.data.model.IconEntity;
import com.huawei.android.tips.data.model.PraiseEntity;
import com.huawei.android.tips.data.model.TipEntity;
import com.huawei.android.tips.data.model.TipsRelationEntity;
import com.huawei.android.tips.data.parser.DataXmlParser;
import com.huawei.android.tips.loader.cache.Cache;
import com.huawei.android.tips.loader.cache.CacheManager;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.serive.DeviceUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.video.VideoCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地数据管理类
 *
 */
public class DBDataManager {
    private static final String TAG = DBDataManager.class.getSimpleName();

    /**
     * 是否已缓存数据
     */
    private static boolean isCachedData = false;

    /**
     * 是否正在缓存数据
     */
    private static boolean isCachingData = false;

    /**
     * 手机属性:
     * countryCode_vendor_productModel_emui_emui_b_language
     */
    private static TipsRelationEntity phoneProperties = new TipsRelationEntity();

    /**
     * 温馨提示用到的所有APP名：
     * Key : packageName ; value : versionCode
     */
    private static HashMap<String, Integer> cacheAppAllInTipsMap = new HashMap<String, Integer>();
    /**
     * 手机当前所有有效的App名：
     * Key : packageName ; value : versionCode
     */
    private static HashMap<String, Integer> cacheAppMap = new HashMap<String, Integer>();

    /**
     * This is the only instance created, and every other member is static; init passes it to
     * MessageBus as the owner of the "importServerData" listener.
     */
    private static DBDataManager sDBDataManager = new DBDataManager();

    /**
     * 缓存的categoryList
     */
    private static List<CategoryEntity> cacheCategoryList = new ArrayList<CategoryEntity>();
    /**
     * 缓存的category ; Key : categoryId ; Value :
     * CategoryEntity
     */
    private static HashMap<String, CategoryEntity> cacheCategoryMap = new HashMap<String, CategoryEntity>();

    /**
     * 缓存的Tipslist
     */
    private static List<TipEntity> cacheTipList = new ArrayList<TipEntity>();
    /**
     * 缓存的Tips，其中包含最合适的tip。 Key : tipId ; Value : TipEntity
     */
    private static HashMap<String, TipEntity> cacheTipMap = new HashMap<String, TipEntity>();
    /**
     * 某一功能下的tipList ; Key : categoryId ; Value :
     * tipsList
     */
    private static HashMap<String, ArrayList<TipEntity>> cacheTipByCategoryMap =
            new HashMap<String, ArrayList<TipEntity>>();

    /**
     * 缓存的TipsRelationList
     */
    private static List<TipsRelationEntity> cacheTipsRelationList = new ArrayList<TipsRelationEntity>();
    /**
     * 缓存的tipsRelation Key : {@link #getTipsRelationPatternKey(TipsRelationEntity)}
     * Value : TipsRelationEntity
     */
    private static HashMap<String, TipsRelationEntity> cacheTipsRelationMap =
            new HashMap<String, TipsRelationEntity>();

    /**
     * 缓存的tipsRelation Key : tipId ; Value : TipsRelationEntity
     */
    private static HashMap<String, TipsRelationEntity> cacheTipsRelationByTipIdMap =
            new HashMap<String, TipsRelationEntity>();

    /**
     * 缓存的featureList
     */
    private static List<FeatureEntity> cacheFeatureList = new ArrayList<FeatureEntity>();

    /**
     * 缓存的featureList
     * Key : featureId ; value : FeatureEntity
     */
    private static HashMap<String, FeatureEntity> cacheFeatureMap = new HashMap<String, FeatureEntity>();

    /**
     * 缓存的点赞 List
     */
    private static List<PraiseEntity> cachePraiseList = new ArrayList<PraiseEntity>();
    /**
     * 缓存的点赞 Map
     * Key : featureId-appId-appVesion
     *
     */
    private static HashMap<String, PraiseEntity> cachePraiseMap = new HashMap<String, PraiseEntity>();

    /**
     * 是否已缓存数据
     *
     * @return 如果已缓存数据，为true，否则为false
     */
    public static boolean isCachedData() {
        // Every lookup below tests this flag. It turns true only at the very end of cacheDBData,
        // and clearAllCache sets it false again.
        LogUtils.i(TAG, "[isCachedData] isCachedData : " + isCachedData);
        return isCachedData;
    }

    /**
     * 设置是否已缓存数据
     *
     * @param isCachedData 是否已缓存数据
     */
    public static void setIsCachedData(boolean isCachedData) {
        DBDataManager.isCachedData = isCachedData;
    }

    /**
     * 设置是否正在缓存数据
     *
     * @param isCachingData 是否正在缓存数据
     */
    public static void setIsCachingData(boolean isCachingData) {
        DBDataManager.isCachingData = isCachingData;
    }

    /**
     * 初始化
     */
    public static void init() {
        LogUtils.i(TAG, "[init]");
        UrlManager.init();
        // phoneProperties must be filled before cacheDBData runs, because the category, icon, tip
        // and relation queries and the relation keys all read its language, model and emui values.
        // This is why every lazy load calls init before cacheDBData.
        initPhoneProperties();
        // The listener only starts a CacheDataThread and never reads the message contents, so the
        // work runs on that thread rather than the one posting the message.
        MessageBus.getInstance().register(sDBDataManager, "importServerData",
                new MessageBus.MessageListener() {
                    @Override
                    public void onMessage(BaseMessage message) {
                        CacheDataThread thread = new CacheDataThread();
                        thread.start();
                    }
                });
    }

    /**
     * 更新tip数据
     *
     * @param tipEntity TipEntity
     * @return 如果更新成功，则为true；否则，则为false
     */
    public static boolean updateTipInfo(TipEntity tipEntity) {
        LogUtils.i(TAG, "[updateTipInfo]");
        Context context = AppContext.getInstance().getApplication();
        // A DAO result of -1 counts as failure; any other value, including 0, gives true. The
        // in-memory caches are not refreshed here.
        return TipDao.updateTip(context, tipEntity) != -1;
    }

    /**
     * 根据tipId获取TipEntity
     *
     * @param tipId 待获取的TipEntity的tipId
     * @return TipEntity，如果找不到，返回null
     */
    public static synchronized TipEntity getTipById(String tipId) {
        LogUtils.i(TAG, "[getTipById] tipId : " + tipId);
        // This is a lazy load. When the caches are empty, init and cacheDBData run on the caller's
        // thread while the class lock is held, so the first call can be slow and other
        // synchronized callers wait for it.
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        // cacheTipMap holds only the tip that patternTips chose for each feature. A tipId that
        // lost that choice returns null even if the database stores it.
        return cacheTipMap.get(tipId);
    }

    /**
     * 根据FeatureId，获取TipEntity
     *
     * @param featureId feateId
     * @return TipEntity
     */
    public static synchronized TipEntity getTipByFeatureId(String featureId) {
        LogUtils.i(TAG, "[getTipByFeatureId] featureId : " + featureId);
        if (StringUtils.isBlank(featureId)) {
            return null;
        }
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        // This is a linear scan over the chosen tips, matching featureId without regard to case.
        // The first match in cacheTipList order wins, and that order is the feature order from
        // cacheFeature.
        for (TipEntity entity : cacheTipList) {
            if (StringUtils.equalsIgnoreCase(entity.getFeatureId(), featureId)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 根据featureId，获取某一功能下的tipList
     *
     * @param featureId 功能Id featureId
     * @return tip tipsList
     */
    public static synchronized List<TipEntity> getTipsByFeatureId(String featureId) {
        LogUtils.i(TAG, "[getTipsByFeatureId] featureId : " + featureId);
        if (StringUtils.isBlank(featureId)) {
            return null;
        }
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        // This nested call re-enters the class lock the method already holds, which Java allows.
        // The feature's tip only serves to find its category, so the result is every chosen tip of
        // that category, not just this feature's.
        TipEntity entity = getTipByFeatureId(featureId);
        if (entity != null) {
            return cacheTipByCategoryMap.get(entity.getCategoryId());
        } else {
            return null;
        }
    }

    /**
     * 根据idpFileName，获取Tips
     *
     * @param idpFileName idpFileName
     * @return Tip List
     */
    public static synchronized List<TipEntity> getTipsByidpFileName(String idpFileName) {
        LogUtils.i(TAG, "[getTipsByidpFileName] idpFileName : " + idpFileName);
        // The result starts as an empty list, so a blank name or a name that matches no tip
        // returns an empty list rather than null.
        List<TipEntity> result = new ArrayList<TipEntity>();
        if (StringUtils.isBlank(idpFileName)) {
            return result;
        }
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        for (TipEntity tipEntity : cacheTipList) {
            if (StringUtils.equalsIgnoreCase(tipEntity.getIdpFileName(), idpFileName)) {
                // On a match, the result becomes the category's whole list from
                // cacheTipByCategoryMap. This is the same list object the cache holds, not a copy.
                result = cacheTipByCategoryMap.get(tipEntity.getCategoryId());
                break;
            }
        }
        return result;
    }

    /**
     * 获取指定tip的版本关联，根据tipid获取tipRelationEntity
     *
     * @param tipId  tipId
     * @return tipsRelationEntity
     */
    public static synchronized TipsRelationEntity getTipsRelationByTipId(String tipId) {
        LogUtils.i(TAG, "[getTipsRelationByTipId] tipId : " + tipId);
        if (StringUtils.isBlank(tipId)) {
            return null;
        }
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        // The map is keyed by tipId alone. When several relations share a tipId, this returns the
        // one cacheTipsRelation loaded last.
        return cacheTipsRelationByTipIdMap.get(tipId);
    }

    /**
     * 根据categoryId获取功能下对应的功能点列表，功能点本身经过缓存with版本筛选
     *
     * @param categoryId categoryId
     * @return tipLlist
     */
    public static synchronized List<TipEntity> getTipsByCategoryId(String categoryId) {
        LogUtils.i(TAG, "[getTipsByCategoryId] categoryId : " + categoryId);
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        List<TipEntity> result = new ArrayList<TipEntity>();
        // A blank categoryId yields the empty list. An id with no chosen tips gets HashMap's
        // result for a missing key, which is null.
        if (StringUtils.isNoBlank(categoryId)) {
            result = cacheTipByCategoryMap.get(categoryId);
        }
        return result;
    }

    /**
     * 获取所有功能
     *
     * @return CategoryEntity List
     */
    public static synchronized List<CategoryEntity> getAllCategories() {
        LogUtils.i(TAG, "[getAllCategories] ");
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        // This returns the cached list itself. Changes a caller makes to it change the cache, and
        // the next cacheCategories clears it in place.
        return cacheCategoryList;
    }

    /**
     * 根据categoryId获取功能
     *
     * @param categoryId categoryId
     * @return CategoryEntity
     */
    public static synchronized CategoryEntity getCategoryById(String categoryId) {
        LogUtils.i(TAG, "[getCategoryById] categoryId : " + categoryId);
        if (StringUtils.isBlank(categoryId)) {
            return null;
        }
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        // The map is filled by cacheCategories, and updateInnerData refreshes the tip counts on
        // the same objects.
        return cacheCategoryMap.get(categoryId);
    }

    /**
     * 获取DataUpdateEntity
     *
     * @return DataUpdateEntity
     */
    public static DataUpdateEntity getDataUpdateEntity() {
        LogUtils.i(TAG, "[getDataUpdateEntity] ");
        Context context = AppContext.getInstance().getApplication();
        // The DAO may give null when nothing is stored. In that case a new DataUpdateEntity is
        // returned instead, so callers never see null.
        DataUpdateEntity entity = DataUpdateDao.getDataUpdateEntity(context);
        if (entity == null) {
            entity = new DataUpdateEntity();
        }
        return entity;
    }

    /**
     * 更新DataUpdateEntity
     *
     * @param entity 待更新的DataUpdateEntity
     * @return 更新结果
     */
    public static long updateDataUpdateEntity(DataUpdateEntity entity) {
        LogUtils.i(TAG, "[updateDataUpdateEntity] ");
        Context context = AppContext.getInstance().getApplication();
        // This returns the DAO's raw result unchanged. languageChanged calls it with a freshly
        // constructed entity.
        return DataUpdateDao.updateDataUpdateEntity(context, entity);
    }

    /**
     * 判断是否已点赞
     *
     * @param tipEntity tipEntity
     * @return 是否已点赞
     */
    public static synchronized boolean isPraise(TipEntity tipEntity) {
        // An invalid tip, or a tip without a valid relation, counts as not praised. In those cases
        // nothing is read from the caches of praises or the database.
        if (tipEntity == null || !tipEntity.isValid()) {
            return false;
        }
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        TipsRelationEntity tipsRelationEntity =
                cacheTipsRelationByTipIdMap.get(tipEntity.getTipId());
        if (tipsRelationEntity == null || !tipsRelationEntity.isValid()) {
            return false;
        }
        // The key must be built exactly like generatePraiseCacheKey, as
        // featureId-appId-appVersion, or the lookup misses. For example, feature f1, app pkg and
        // version 3 give "f1-pkg-3". Only the in-memory map is consulted.
        StringBuffer sb = new StringBuffer();
        sb.append(tipEntity.getFeatureId());
        sb.append("-");
        sb.append(tipsRelationEntity.getAppId());
        sb.append("-");
        sb.append(tipsRelationEntity.getAppVersion());
        String praiseKey = sb.toString();
        PraiseEntity praiseEntity = cachePraiseMap.get(praiseKey);
        return praiseEntity != null;
    }

    /**
     * 添加点赞
     *
     * @param tipEntity tipEntity
     * @return 点赞结果 插入店赞时，如果结果不等于 -1，则说明插入成功
     */
    public static synchronized long addPraise(TipEntity tipEntity) {
        if (tipEntity == null || !tipEntity.isValid()) {
            return -1;
        }
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        TipsRelationEntity tipsRelationEntity =
                cacheTipsRelationByTipIdMap.get(tipEntity.getTipId());
        if (tipsRelationEntity == null || !tipsRelationEntity.isValid()) {
            return -1;
        }
        // The praise takes the app id and version from this tip's relation. Because the key
        // includes the version, a praise stored under one relation version is not found once the
        // relation carries another.
        PraiseEntity praiseEntity = new PraiseEntity();
        praiseEntity.setFeatureId(tipEntity.getFeatureId());
        praiseEntity.setAppId(tipsRelationEntity.getAppId());
        praiseEntity.setAppVersion(tipsRelationEntity.getAppVersion());
        praiseEntity.setPraisedTime(System.currentTimeMillis());
        String praiseKey = generatePraiseCacheKey(praiseEntity);
        // The cache changes only for a new key, but the DAO insert below runs on every call. The
        // return value therefore reports the database insert, not whether the praise was new.
        if (!cachePraiseMap.containsKey(praiseKey)) {
            cachePraiseMap.put(praiseKey, praiseEntity);
            cachePraiseList.add(praiseEntity);
        }
        Context context = AppContext.getInstance().getApplication();
        return PraiseDao.addPraise(context, praiseEntity);
    }

    /**
     * 删除点赞
     *
     * @param tipEntity tipEntity
     * @return 如果删除成功，返回值不等于-1
     */
    public static synchronized long removePraise(TipEntity tipEntity) {
        if (tipEntity == null || !tipEntity.isValid()) {
            return -1;
        }
        if (!isCachedData()) {
            init();
            cacheDBData();
        }
        TipsRelationEntity tipsRelationEntity =
                cacheTipsRelationByTipIdMap.get(tipEntity.getTipId());
        if (tipsRelationEntity == null || !tipsRelationEntity.isValid()) {
            return -1;
        }
        PraiseEntity praiseEntity = new PraiseEntity();
        praiseEntity.setFeatureId(tipEntity.getFeatureId());
        praiseEntity.setAppId(tipsRelationEntity.getAppId());
        praiseEntity.setAppVersion(tipsRelationEntity.getAppVersion());
        praiseEntity.setPraisedTime(System.currentTimeMillis());
        String praiseKey = generatePraiseCacheKey(praiseEntity);
        // Swapping in the cached instance makes cachePraiseList.remove target the very object that
        // list holds. When the key is absent, the freshly built entity goes to the DAO instead.
        if (cachePraiseMap.containsKey(praiseKey)) {
            praiseEntity = cachePraiseMap.remove(praiseKey);
            cachePraiseList.remove(praiseEntity);
        }
        Context context = AppContext.getInstance().getApplication();
        return PraiseDao.deletePraise(context, praiseEntity);
    }

    /**
     * 从xml文件中，解析出tip未升级前的UpdateTime
     *
     * @return tips表格的更新时间，找不到时为0
     */
    public static long parseOtherDataUpdateFromXml() {
        long result = 0;
        CacheManager cacheManager = CacheManager.getInstance();
        // Unlike importData, this looks directly in the OTHER_TABLE cache folder, not in its unzip
        // subfolder.
        Cache cache = cacheManager.getCache(CacheManager.CacheType.OTHER_TABLE);
        // 其他表的存储路径
        String cacheDir = cache.getPath();
        File xmlDir = new File(cacheDir);
        if (!xmlDir.exists()) {
            LogUtils.i(TAG, "[parseOtherDataUpdateFromXml] xmlFilePath is not exist ,stop import data ");
            return result;
        }
        // listFiles returns null when the path is not a directory or cannot be read, and both
        // cases give 0.
        File[] xmlFiles = xmlDir.listFiles();
        if (xmlFiles == null) {
            return result;
        }
        for (File file : xmlFiles) {
            // Only a file named DataUpdate.xml, compared without regard to case, is read. The loop
            // stops after the first such file even if it yields nothing, leaving 0.
            if (!StringUtils.equalsIgnoreCase(file.getName(), "DataUpdate.xml")) {
                continue;
            }
            JSONArray array = parseXmlFiles(file);
            if (array != null && array.length() > 0) {
                // tips表格更新时间
                String updateTimeStr = array.optJSONObject(0).optString("tips");
                result = StringUtils.getTimeFromStr(updateTimeStr);
            }
            break;
        }
        return result;
    }

    /**
     * 将数据保存至数据库
     *
     * @return 如果数据目录存在并已导入，为true，否则为false
     */
    public static boolean importData() {
        LogUtils.i(TAG, "[importData] ");
        Context context = AppContext.getInstance().getApplication();
        CacheManager cacheManager = CacheManager.getInstance();
        Cache cache = cacheManager.getCache(CacheManager.CacheType.OTHER_TABLE);
        // 其他表的存储路径
        String cacheDir = cache.getPath();
        // The folder name comes from the cache key of the download URL, so the files are looked up
        // at the OTHER_TABLE path, then unzip, then that key.
        String downloadUrl = UrlManager.getDownloadOtherUrl();
        String fileName = Cache.getKeyFromUrl(downloadUrl);
        String xmlFilePath =
                cacheDir + File.separator + "unzip" + File.separator + fileName
                        + File.separator;
        File xmlDir = new File(xmlFilePath);
        if (!xmlDir.exists()) {
            LogUtils.i(TAG, "[importData] xmlFilePath is not exist ,stop import data ");
            return false;
        }
        File[] xmlFiles = xmlDir.listFiles();
        if (xmlFiles == null) {
            return false;
        }
        List<TipEntity> tipEntities = new ArrayList<TipEntity>();
        // Files whose parse returned null are skipped. The rest are routed by the end of their
        // absolute path, so any name ending in one of the five table names counts as that table,
        // and all other files are ignored.
        for (File file : xmlFiles) {
            JSONArray array = parseXmlFiles(file);
            if (array == null) {
                continue;
            }
            if (StringUtils.endsWith(file.getAbsolutePath(), "CategoryTable.xml")) {
                List<CategoryEntity> categoryEntities = parseCategoriesFromJSONArray(array);
                LogUtils.i(TAG, "[importData] category count : " + categoryEntities.size());
                // Categories, features, icons and relations are each written as soon as their file
                // is parsed, in the order listFiles returned.
                CategoryDao.updateCategories(context, categoryEntities);
            } else if (StringUtils.endsWith(file.getAbsolutePath(), "FeatureTable.xml")) {
                List<FeatureEntity> featureEntities = parseFeaturesFromJSONArray(array);
                LogUtils.i(TAG, "[importData] feature count : " + featureEntities.size());
                FeatureDao.updateFeatures(context, featureEntities);
            } else if (StringUtils.endsWith(file.getAbsolutePath(), "IconTable.xml")) {
                List<IconEntity> iconEntities = parseIconsFromJSONArray(array);
                LogUtils.i(TAG, "[importData] icon count : " + iconEntities.size());
                IconDao.updateIcons(context, iconEntities);
            } else if (StringUtils.endsWith(file.getAbsolutePath(), "TipsTable.xml")) {
                // Tips are only collected here and are written after the loop. If no tips file
                // exists, the list stays empty and updateTips still runs with it.
                tipEntities = parseTipsFromJSONArray(array);
            } else if (StringUtils.endsWith(file.getAbsolutePath(), "TipsRelationTable.xml")) {
                List<TipsRelationEntity> tipsRelationEntities = parseTipsRelationsFromJSONArray(array);
                LogUtils.i(TAG, "[importData] tipsrelation count : " + tipsRelationEntities.size());
                TipsRelationDao.updateTipsRelations(context, tipsRelationEntities);
            }
        }
        LogUtils.i(TAG, "[importData] tip count : " + tipEntities.size());
        // This reads the tip ids stored before the import and clears their video caches. It has to
        // come before updateTips to see those ids rather than the newly written ones.
        deleteTipsCacheBeforeUpdate();
        TipDao.updateTips(context, tipEntities);
        // true only means the folder was found and listed; some files may still have failed to
        // parse.
        return true;
    }

    private static void deleteTipsCacheBeforeUpdate() {
        Context context = AppContext.getInstance().getApplication();
        // get all tips
        List<TipEntity> localTipEntities = TipDao.getAllTips(context);
        VideoCache videoCache = new VideoCache();
        for (TipEntity entity : localTipEntities) {
            videoCache.clearCache(entity.getTipId());
        }
    }

    /**
     * 更新内部数据
     */
    private static void updateInnerData() {
        // This must run after cacheTips, because the counts come from cacheTipByCategoryMap. For
        // example, a category with three chosen tips whose isVisited values are "1", "0" and "0"
        // gets tipsCount 3 and unVisitedCount 2.
        for (CategoryEntity categoryEntity : cacheCategoryList) {
            List<TipEntity> tipEntities = cacheTipByCategoryMap.get(categoryEntity.getCategoryId());
            // A category with no cached tips gets zero counts.
            if (tipEntities == null) {
                categoryEntity.setTipsCount(0);
                categoryEntity.setUnVisitedCount(0);
                continue;
            }
            categoryEntity.setTipsCount(tipEntities.size());
            int unVisitCount = 0;
            for (TipEntity tipEntity : tipEntities) {
                // Any value other than "1", compared without regard to case, counts as not
                // visited.
                if (!StringUtils.equalsIgnoreCase(tipEntity.getIsVisited(), "1")) {
                    unVisitCount ++;
                }
            }
            categoryEntity.setUnVisitedCount(unVisitCount);
            LogUtils.i(TAG, "[updateInnerData]categoryEntity : " + categoryEntity.asString());
            // The same object is already in the map under this id from cacheCategories, so this
            // put stores it again, now carrying fresh counts.
            cacheCategoryMap.put(categoryEntity.getCategoryId(), categoryEntity);
        }
    }

    /**
     * 解析Category xml文件，生成CategoryEntity的数据列表
     *
     * @return CategoryEntity列表
     */
    private static List<CategoryEntity> parseCategoriesFromJSONArray(JSONArray array) {
        // Each record's lastUpdateTime text is replaced in the JSON object by the long from
        // getTimeFromStr before parseFromJson reads it, so entities receive a number. If put
        // fails, the error is logged and the entity is parsed with the original text. The four
        // parse methods below follow the same steps with their own entity type.
        LogUtils.i(TAG, "[parseCategoriesFromXML] data size : " + array.length());
        List<CategoryEntity> result = new ArrayList<CategoryEntity>(array.length());
        int len = array.length();
        JSONObject object = null;
        for (int i = 0; i < len; i++) {
            object = array.optJSONObject(i);
            String lastUpdateTimeStr =
                    object.optString("lastUpdateTime");
            long lastUpdateTime = StringUtils.getTimeFromStr(lastUpdateTimeStr);
            try {
                object.put("lastUpdateTime", lastUpdateTime);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage());
            }
            CategoryEntity entity = new CategoryEntity();
            entity.parseFromJson(object);
            result.add(entity);
        }
        return result;
    }

    /**
     * 解析feature xml文件，生成FeatureEntity的数据列表
     *
     * @return FeatureEntity列表
     */
    private static List<FeatureEntity> parseFeaturesFromJSONArray(JSONArray array) {
        // This uses the same lastUpdateTime conversion as the category parse. importData passes
        // the result to FeatureDao.updateFeatures.
        LogUtils.i(TAG, "[parseFeaturesFromJSONArray] data size : " + array.length());
        List<FeatureEntity> result = new ArrayList<FeatureEntity>(array.length());
        int len = array.length();
        JSONObject object = null;
        for (int i = 0; i < len; i++) {
            object = array.optJSONObject(i);
            String lastUpdateTimeStr =
                    object.optString("lastUpdateTime");
            long lastUpdateTime = StringUtils.getTimeFromStr(lastUpdateTimeStr);
            try {
                object.put("lastUpdateTime", lastUpdateTime);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage());
            }
            FeatureEntity entity = new FeatureEntity();
            entity.parseFromJson(object);
            result.add(entity);
        }
        return result;
    }

    /**
     * 解析icon xml文件，生成IconEntity的数据列表
     *
     * @return IconEntity列表
     */
    private static List<IconEntity> parseIconsFromJSONArray(JSONArray array) {
        // This uses the same conversion as the other parsers. IconDao stores these entities, and
        // cacheCategories later groups them by categoryId.
        LogUtils.i(TAG, "[parseIconsFromJSONArray] data size : " + array.length());
        List<IconEntity> result = new ArrayList<IconEntity>(array.length());
        int len = array.length();
        JSONObject object = null;
        for (int i = 0; i < len; i++) {
            object = array.optJSONObject(i);
            String lastUpdateTimeStr =
                    object.optString("lastUpdateTime");
            long lastUpdateTime = StringUtils.getTimeFromStr(lastUpdateTimeStr);
            try {
                object.put("lastUpdateTime", lastUpdateTime);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage());
            }
            IconEntity entity = new IconEntity();
            entity.parseFromJson(object);
            result.add(entity);
        }
        return result;
    }

    /**
     * 解析tip xml文件，生成TipEntity的数据列表
     *
     * @return TipEntity列表
     */
    private static List<TipEntity> parseTipsFromJSONArray(JSONArray array) {
        // importData keeps this result until every file is processed and only then hands it to
        // TipDao.updateTips.
        LogUtils.i(TAG, "[parseTipsFromJSONArray] data size : " + array.length());
        List<TipEntity> result = new ArrayList<TipEntity>(array.length());
        int len = array.length();
        JSONObject object = null;
        for (int i = 0; i < len; i++) {
            object = array.optJSONObject(i);
            String lastUpdateTimeStr =
                    object.optString("lastUpdateTime");
            long lastUpdateTime = StringUtils.getTimeFromStr(lastUpdateTimeStr);
            try {
                object.put("lastUpdateTime", lastUpdateTime);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage());
            }
            TipEntity entity = new TipEntity();
            entity.parseFromJson(object);
            result.add(entity);
        }
        return result;
    }

    /**
     * 解析tipsRelation xml文件，生成TipsRelationEntity的数据列表
     *
     * @return TipsRelationEntity列表
     */
    private static List<TipsRelationEntity> parseTipsRelationsFromJSONArray(JSONArray array) {
        // Relations parsed here go straight to TipsRelationDao.updateTipsRelations after the same
        // lastUpdateTime conversion.
        LogUtils.i(TAG, "[parseTipsFromJSONArray] data size : " + array.length());
        List<TipsRelationEntity> result = new ArrayList<TipsRelationEntity>(array.length());
        int len = array.length();
        JSONObject object = null;
        for (int i = 0; i < len; i++) {
            object = array.optJSONObject(i);
            String lastUpdateTimeStr =
                    object.optString("lastUpdateTime");
            long lastUpdateTime = StringUtils.getTimeFromStr(lastUpdateTimeStr);
            try {
                object.put("lastUpdateTime", lastUpdateTime);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage());
            }
            TipsRelationEntity entity = new TipsRelationEntity();
            entity.parseFromJson(object);
            result.add(entity);
        }
        return result;
    }

    /**
     * This returns null when the file cannot be opened or parsed with an IOException, and
     * importData then skips the file. A failure while closing is only logged, and the parsed array
     * is still returned.
     */
    private static JSONArray parseXmlFiles(File xmlFile) {
        InputStream inputStream = null;
        JSONArray array = null;
        try {
            inputStream = new FileInputStream(xmlFile);
            array = DataXmlParser.parseXML(inputStream);
        } catch (IOException e) {
            LogUtils.e(TAG, e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.i(TAG, "[parseXmlFiles] IOException : " + e.getMessage());
                }
            }
        }
        return array;
    }

    /**
     * 增加packageName对应的App
     *
     * @param packageName packageName
     */
    public static synchronized void packageAdded(String packageName) {
        if (StringUtils.isBlank(packageName)) {
            return;
        }
        // Only packages named by some relation trigger work, as recorded by cacheTipsRelation in
        // cacheAppAllInTipsMap. Only that map's keys are read here.
        if (cacheAppAllInTipsMap.containsKey(packageName)) {
            Context context = AppContext.getInstance().getApplication();
            int versionCode = getPackageVersionCode(context, packageName);
            // -1 is the sentinel from getPackageVersionCode meaning the package was not found.
            if (versionCode == -1) {
                return;
            }
            LogUtils.i(TAG, "[packageAdded] packageName : " + packageName);
            cacheAppMap.put(packageName, versionCode);
            // The installed version is recorded first so that patternTips, run inside cacheTips,
            // can match this app's version. cacheTips reloads tips from the database, and
            // updateInnerData then refreshes the category counts.
            cacheTips();
            updateInnerData();
        }
    }

    /**
     * 移除packageName对应的App
     *
     * @param packageName packageName
     */
    public static synchronized void packageRemoved(String packageName) {
        if (StringUtils.isBlank(packageName)) {
            return;
        }
        // With the package gone from cacheAppMap, patternTips treats its relations as being for an
        // app that is not installed. It accepts those without comparing against an installed
        // version.
        if (cacheAppMap.containsKey(packageName)) {
            LogUtils.i(TAG, "[packageRemoved] packageName : " + packageName);
            cacheAppMap.remove(packageName);
            cacheTips();
            updateInnerData();
        }
    }

    /**
     * 初始化手机属性，从ROM配置和设备信息获取手机属性
     */
    private static void initPhoneProperties() {
        // Model and emui come from the ROM config XML, and the other fields from DeviceUtils and
        // UiUtils. Of these, model, emui and lang later select relations and tips.
        JSONObject jsonObject = DataXmlParser.parseRomConfigXml();
        ConfigEntity romConfig = new ConfigEntity();
        romConfig.parseFromJson(jsonObject);
        String countryCode = DeviceUtils.getContryCode();
        String vendor = DeviceUtils.getVendor();
        String systemId = DeviceUtils.getSystemId();
        String model = romConfig.getTipsProduct();
        String curLan = UiUtils.mapLan();
        String emui = romConfig.getEmuiVersion();
        phoneProperties.setCountryCode(countryCode);
        phoneProperties.setVendor(vendor);
        phoneProperties.setEmui(emui);
        phoneProperties.setEmui_b(systemId);
        phoneProperties.setLang(curLan);
        phoneProperties.setProductModel(model);
        LogUtils.i(TAG, "[initPhoneProperties] properties : " + phoneProperties.asString());
    }

    /**
     * 语言修改时做相应的操作
     */
    public static void languageChanged() {
        // Only the language is refreshed; model and emui keep the values set by
        // initPhoneProperties.
        String curLan = UiUtils.mapLan();
        LogUtils.i(TAG, "[languageChanged] lang : " + curLan);
        phoneProperties.setLang(curLan);
        UrlManager.init();
        // clearAllCache also resets isCachedData, so the next lookup reloads everything for the
        // new language.
        clearAllCache();
        deleteTipsCacheBeforeUpdate();
        // The stored DataUpdateEntity is overwritten by a freshly constructed one.
        DataUpdateEntity dataUpdateEntity = new DataUpdateEntity();
        updateDataUpdateEntity(dataUpdateEntity);

    }

    /**
     * 缓存数据到内存中
     */
    public static synchronized void cacheDBData() {
        // 避免重复缓存数据
        synchronized (DBDataManager.class) {
            // The method holds the class lock, so a second call waits until the first has filled
            // the caches, and the getters, which take the same lock, never read them half filled.
            if (isCachingData) {
                // The whole method holds the class lock, so this early return can only be reached
                // by a nested call on the same thread while a load is in progress.
                return;
            }
            setIsCachingData(true);
        }
        LogUtils.i(TAG, "[cacheDBData] start , time : " + System.currentTimeMillis());
        long startTime = System.currentTimeMillis();
        // The order matters. cacheTips reads cacheFeatureList, cacheTipsRelationMap and
        // cacheAppMap, so cacheFeature and cacheTipsRelation must come before it, and
        // updateInnerData needs both categories and tips.
        cacheCategories();
        LogUtils.i(TAG, "[cacheDBData] cacheCategories , time : " + System.currentTimeMillis());
        cacheFeature();
        LogUtils.i(TAG, "[cacheDBData] cacheFeature , time : " + System.currentTimeMillis());
        cacheTipsRelation();
        LogUtils.i(TAG, "[cacheDBData] cacheTipsRelation , time : " + System.currentTimeMillis());
        cachePraises();
        LogUtils.i(TAG, "[cacheDBData] cachePraises , time : " + System.currentTimeMillis());
        cacheTips();
        LogUtils.i(TAG, "[cacheDBData] cacheTips , time : " + System.currentTimeMillis());
        updateInnerData();
        LogUtils.i(TAG, "[cacheDBData] updateInnerData , time : " + System.currentTimeMillis());
        LogUtils.i(TAG, "[cacheDBData] finished , cost time : "
                + (System.currentTimeMillis() - startTime));
        synchronized (DBDataManager.class) {
            setIsCachingData(false);
        }
        // isCachedData turns true only after every step has finished, so lookups keep starting a
        // load until one full pass completes.
        setIsCachedData(true);
    }

    /**
     * 清空所有缓存
     */
    public static synchronized void clearAllCache() {
        LogUtils.i(TAG, "[clearAllCache] ");
        // Clearing the relation caches also empties both package maps. packageAdded and
        // packageRemoved then do nothing until the next cacheDBData.
        clearCachedCategories();
        clearCachedTips();
        clearCachedTipsRelation();
        clearCachedFeature();
        clearCachedPraises();
        setIsCachedData(false);
    }

    /**
     * 从数据库缓存所有的categories
     */
    private static void cacheCategories() {
        // 将功能放入重缓存中
        clearCachedCategories();
        Context context = AppContext.getInstance().getApplication();
        // Categories and icons are both queried for the current language in phoneProperties.
        List<CategoryEntity> categoryEntities =
                CategoryDao.getAllCategories(context, phoneProperties.getLang());
        LogUtils.i(TAG, "[cacheCategories] size (from db): " + categoryEntities.size());
        List<IconEntity> iconEntities = IconDao.getAllIcons(context, phoneProperties.getLang());
        HashMap<String, List<IconEntity>> iconEntityHashMap = iconList2Map(iconEntities);

        for (CategoryEntity categoryEntity : categoryEntities) {
            // The first icon of a category's group supplies its iconId, iconType and iconUrl. The
            // whole group, or null when the category has none, is stored as its icon list.
            List<IconEntity> tempIcons = iconEntityHashMap.get(categoryEntity.getCategoryId());
            if (tempIcons != null && !tempIcons.isEmpty()) {
                mergeIconToCategory(categoryEntity, tempIcons.get(0));
            }
            categoryEntity.setIconEntitylist(tempIcons);

            cacheCategoryList.add(categoryEntity);
            cacheCategoryMap.put(categoryEntity.getCategoryId(), categoryEntity);
        }
        LogUtils.i(TAG, "[cacheCategories] size : " + cacheCategoryList.size());
    }

    /**
     * 清空Category的缓存
     */
    private static void clearCachedCategories() {
        cacheCategoryList.clear();
        cacheCategoryMap.clear();
    }

    /**
     * 将IconEntities中的iconid、icontype和iconurl赋值给categoryEntity
     *
     * @param categoryEntity  待赋值的categoryEntity
     * @param iconEntity 待赋值的IconEntit
     * @return 经过赋值的categoryEntity
     */
    private static CategoryEntity mergeIconToCategory(CategoryEntity categoryEntity,
            IconEntity iconEntity) {
        // A null or invalid category, or a null icon, is returned unchanged.
        if (categoryEntity == null || !categoryEntity.isValid() || iconEntity == null) {
            return categoryEntity;
        }
        categoryEntity.setIconId(iconEntity.getIconId());
        categoryEntity.setIconType(iconEntity.getIconType());
        categoryEntity.setIconUrl(iconEntity.getIconUrl());
        return categoryEntity;
    }

    /**
     * 根据categoryId对iconList做一次hash
     *
     * @param iconEntities 待处理的iconList
     * @return hash后的map Key:categoryId
     * value:IconList
     */
    private static HashMap<String, List<IconEntity>> iconList2Map(List<IconEntity> iconEntities) {
        // This groups icons by categoryId and keeps their input order. For example, icons a(c1),
        // b(c2) and c(c1) give c1 -> [a, c] and c2 -> [b]. A null or empty input gives an empty
        // map.
        HashMap<String, List<IconEntity>> iconEntityHashMap =
                new HashMap<String, List<IconEntity>>();
        if (iconEntities == null || iconEntities.isEmpty()) {
            return iconEntityHashMap;
        }
        for (IconEntity entity : iconEntities) {
            List<IconEntity> tempIcons = iconEntityHashMap.get(entity.getCategoryId());
            if (tempIcons == null) {
                tempIcons = new ArrayList<IconEntity>();
            }
            tempIcons.add(entity);
            iconEntityHashMap.put(entity.getCategoryId(), tempIcons);
        }
        return iconEntityHashMap;
    }

    /**
     * cache缓存
     */
    private static void cacheTips() {
        // Each call rebuilds all three tip caches from the database, and packageAdded and
        // packageRemoved rely on this.
        clearCachedTips();
        Context context = AppContext.getInstance().getApplication();
        List<TipEntity> tipEntities = TipDao.getTipsByLang(context,
                phoneProperties.getLang());
        LogUtils.i(TAG, "[cacheTips] tip from db size : " + tipEntities.size());
        HashMap<String, List<TipEntity>> tipEntityMapByFeatureId =
                tipList2MapByFeatureId(tipEntities);

        // Features are walked in cacheFeatureList order. A tip whose feature is not in that list
        // is never cached, and each feature contributes at most one tip.
        for (FeatureEntity featureEntity : cacheFeatureList) {
            List<TipEntity> tempTipEntities =
                    tipEntityMapByFeatureId.get(featureEntity.getFeatureId());
            if (tempTipEntities == null || tempTipEntities.isEmpty()) {
                continue;
            }

            // When no candidate matches, patternTips returns a freshly constructed TipEntity. The
            // tip is kept only if isValid accepts it.
            TipEntity tipEntity = patternTips(tempTipEntities);
            if (!tipEntity.isValid()) {
                continue;
            }
            cacheTipList.add(tipEntity);
            cacheTipMap.put(tipEntity.getTipId(), tipEntity);

            // Each tip is appended to its category's list, so every category list follows feature
            // order.
            ArrayList<TipEntity> tempTips =
                    cacheTipByCategoryMap.get(tipEntity.getCategoryId());
            if (tempTips == null) {
                tempTips = new ArrayList<TipEntity>();
            }
            tempTips.add(tipEntity);
            cacheTipByCategoryMap.put(tipEntity.getCategoryId(), tempTips);
        }
        LogUtils.i(TAG, "[cacheTips] size : " + cacheTipList.size());
    }

    /**
     * 清空tip的缓存
     */
    private static void clearCachedTips() {
        cacheTipList.clear();
        cacheTipMap.clear();
        cacheTipByCategoryMap.clear();
    }

    /**
     * 根据FeatureId对所有的Tip做一次Hash
     *
     * @param tipEntities 待处理的tip列表
     * @return 经过Hash处理的Map Key : featureId ; Value List<TipEntity>
     */
    private static HashMap<String, List<TipEntity>> tipList2MapByFeatureId(
            List<TipEntity> tipEntities) {
        // This is the same grouping as iconList2Map, keyed by featureId and keeping input order.
        HashMap<String, List<TipEntity>> result =
                new HashMap<String, List<TipEntity>>();
        if (tipEntities == null || tipEntities.isEmpty()) {
            return result;
        }
        for (TipEntity entity : tipEntities) {
            List<TipEntity> tempTips = result.get(entity.getFeatureId());
            if (tempTips == null) {
                tempTips = new ArrayList<TipEntity>();
            }
            tempTips.add(entity);
            result.put(entity.getFeatureId(), tempTips);
        }
        return result;
    }

    /**
     * 通过App版本款，获取适合用户手机的使用功能特征
     *
     * @param tipEntities 同一功能的特征列表
     * @return 功能特征，没有则返回为空的TipEntity
     */
    private static TipEntity patternTips(List<TipEntity> tipEntities) {
        // result stays a new TipEntity, and lastTipsRelationEntity a new relation, until some
        // candidate is accepted. The last accepted candidate is the one returned.
        TipEntity result = new TipEntity();
        TipsRelationEntity lastTipsRelationEntity = new TipsRelationEntity();
        for (TipEntity tipEntity : tipEntities) {
            // A candidate needs a relation stored under tipId-model-emui-lang for this phone's
            // model and emui. Tips without one are skipped.
            String relationPattern = generateRelationPattern(tipEntity);
            TipsRelationEntity tipsRelationEntity = cacheTipsRelationMap.get(relationPattern);
            if (tipsRelationEntity == null) {
                continue;
            }
            // app是否安装
            boolean isAppInstalled = cacheAppMap.containsKey(tipsRelationEntity.getAppId());
            // A nonzero relation version must exceed the last accepted one, so accepted versions
            // only rise. Version 0 always passes this check.
            if (tipsRelationEntity.getAppVersion() != 0
                    && tipsRelationEntity.getAppVersion() <= lastTipsRelationEntity.getAppVersion()) {
                continue;
            }
            // Example: candidates A and B have relation versions 100 and 200, the app is installed
            // at version 150, and the starting version is below 100. A passes both checks and is
            // taken. B passes the rising check, but 200 > 150, so A is returned. Had the app not
            // been installed, B would have been taken.
            if (isAppInstalled) {
                // 已安装App时，获取App版本号
                int appVersion = cacheAppMap.get(tipsRelationEntity.getAppId());
                // 只取适用于已安装App版本的功能点
                if (tipsRelationEntity.getAppVersion() <= appVersion) {
                    result = tipEntity;
                    lastTipsRelationEntity = tipsRelationEntity;
                }
            } else {
                result = tipEntity;
                lastTipsRelationEntity = tipsRelationEntity;
            }
        }
        return result;
    }

    /**
     * 生成tipsRelation的匹配模式。
     * key: tipId-productModel-emui-language
     * @param entity tipEntity
     * @return tipid-productModel-emui-language
     */
    private static String generateRelationPattern(TipEntity entity) {
        // This must produce the same string as getTipsRelationPatternKey. Here model and emui come
        // from phoneProperties, while tipId and lang come from the tip. For example, tip t1 in
        // lang en on model M with emui E gives "t1-M-E-en".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(entity.getTipId());
        stringBuffer.append("-");
        stringBuffer.append(phoneProperties.getProductModel());
        stringBuffer.append("-");
        stringBuffer.append(phoneProperties.getEmui());
        stringBuffer.append("-");
        stringBuffer.append(entity.getLang());
        return stringBuffer.toString();
    }

    /**
     * 从数据库缓存所有的TipRelation
     *
     */
    private static void cacheTipsRelation() {
        // NOTE: 根据索引field做过filter，不需要再循环一次过滤。
        // 将TipsRelation放入重缓存中
        clearCachedTipsRelation();
        Context context = AppContext.getInstance().getApplication();
        // The DAO's list replaces the cached list object rather than refilling the list that was
        // just cleared.
        cacheTipsRelationList = TipsRelationDao.getTipsRelationsBy(context,
                phoneProperties.getProductModel(),
                phoneProperties.getEmui(),
                phoneProperties.getLang());
        for (TipsRelationEntity tipsRelationEntity : cacheTipsRelationList) {
            String packageName = tipsRelationEntity.getAppId();
            // Relations with a blank appId still enter both relation maps but add nothing to the
            // package maps. For a repeated package, the later relation's version overwrites
            // cacheAppAllInTipsMap. cacheAppMap gets the installed versionCode only when the
            // package is found.
            if (StringUtils.isNoBlank(packageName)) {
                cacheAppAllInTipsMap.put(packageName, tipsRelationEntity.getAppVersion());
                int versionCode = getPackageVersionCode(context, tipsRelationEntity.getAppId());
                if (versionCode != -1) {
                    cacheAppMap.put(tipsRelationEntity.getAppId(), versionCode);
                }
            }
            // When two relations share a pattern key or a tipId, the later one wins in that map.
            cacheTipsRelationMap.put(getTipsRelationPatternKey(tipsRelationEntity),
                    tipsRelationEntity);
            cacheTipsRelationByTipIdMap.put(tipsRelationEntity.getTipId(), tipsRelationEntity);
        }
        LogUtils.i(TAG, "[cacheTipsRelation] size : " + cacheTipsRelationList.size());
        LogUtils.i(TAG, "[cacheTipsRelation] cacheAppAllInTipsMap size : "
                + cacheAppAllInTipsMap.size());
        LogUtils.i(TAG, "[cacheTipsRelation] cacheAppMap size : "
                + cacheAppMap.size());
    }

    /**
     * 清空TipsRelation的缓存
     */
    private static void clearCachedTipsRelation() {
        cacheTipsRelationList.clear();
        cacheTipsRelationMap.clear();
        cacheTipsRelationByTipIdMap.clear();
        // The package maps are emptied here too, so only cacheTipsRelation rebuilds them.
        cacheAppMap.clear();
        cacheAppAllInTipsMap.clear();
    }

    /**
     * 从已安装App中,获取指定App的versionCode.
     *
     * @param context     上下文
     * @param packageName 包名
     * @return packageName的版本号
     */
    private static int getPackageVersionCode(Context context, String packageName) {
        // The result stays -1 when the package manager has no such package or returns no info.
        // Callers test for this value.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.i(TAG, "NameNotFoundException : " + packageName);
        }
        return versionCode;
    }

    /**
     * 生成TipsRelation的缓存key
     *
     * @param entity TipsRelationEntity
     * @return key value：tipid-productModel-emui-language
     */
    private static String getTipsRelationPatternKey(TipsRelationEntity entity) {
        // The key is built from the relation's own fields; generateRelationPattern builds the
        // matching side from the phone's properties.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(entity.getTipId());
        stringBuffer.append("-");
        stringBuffer.append(entity.getProductModel());
        stringBuffer.append("-");
        stringBuffer.append(entity.getEmui());
        stringBuffer.append("-");
        stringBuffer.append(entity.getLang());
        return stringBuffer.toString();
    }

    /**
     * 缓存功能
     *
     */
    private static void cacheFeature() {
        Context context = AppContext.getInstance().getApplication();
        // Both fields are reassigned rather than cleared and refilled.
        cacheFeatureList = FeatureDao.getAllFeatures(context);
        cacheFeatureMap = featureList2Map(cacheFeatureList);
        LogUtils.i(TAG, "[cacheFeature] size : " + cacheFeatureList.size());
    }

    /**
     * 清空feature的缓存
     */
    private static void clearCachedFeature() {
        cacheFeatureList.clear();
        cacheFeatureMap.clear();
    }

    /**
     * 将featureList转换为HashMap
     *
     * @param featureEntities featureList
     * @return featureMap
     */
    private static HashMap<String, FeatureEntity> featureList2Map(
            List<FeatureEntity> featureEntities) {
        HashMap<String, FeatureEntity> featureEntityMap =
                new HashMap<String, FeatureEntity>();
        if (featureEntities == null || featureEntities.isEmpty()) {
            return featureEntityMap;
        }
        for (FeatureEntity featureEntity : featureEntities) {
            // A repeated featureId keeps the later feature.
            featureEntityMap.put(featureEntity.getFeatureId(), featureEntity);
        }
        return featureEntityMap;
    }

    /**
     * 缓存点赞信息
     */
    private static void cachePraises() {
        // After the clear, the list is replaced by the DAO's list and the map is rebuilt with
        // generatePraiseCacheKey, so a repeated key keeps the later praise.
        clearCachedPraises();
        Context context = AppContext.getInstance().getApplication();
        cachePraiseList = PraiseDao.getAllPraises(context);
        for (PraiseEntity entity : cachePraiseList) {
            String key = generatePraiseCacheKey(entity);
            cachePraiseMap.put(key, entity);
        }
        LogUtils.i(TAG, "[cachePraises] size : " + cachePraiseList.size());
    }

    /**
     * 清空点赞缓存
     */
    private static void clearCachedPraises() {
        cachePraiseList.clear();
        cachePraiseMap.clear();
    }

    /**
     * The key format is shared with isPraise's inline key, featureId-appId-appVersion joined by
     * hyphens. Changing one without the other makes praise lookups miss.
     */
    private static String generatePraiseCacheKey(PraiseEntity entity) {
        StringBuffer sb = new StringBuffer();
        sb.append(entity.getFeatureId());
        sb.append("-");
        sb.append(entity.getAppId());
        sb.append("-");
        sb.append(entity.getAppVersion());
        return sb.toString();
    }
}
