/*
 * Builds one process-wide configuration object from an XML file that HwCfgFilePolicy locates under
 * the tips default-content directory. parseRomConfigXml finds and size-checks the file,
 * parseConfigXml flattens each element's text into a JSONObject keyed by tag name, and
 * ConfigEntity.parseFromJson maps that JSON onto the single static ROM_CONFIG instance. initConfig
 * then compares a region;emui;version fingerprint with the one kept in permanent preferences,
 * clears the cached update-check response when they differ, and overlays the cloud versions read
 * from that cached response. getConfig runs initConfig lazily under LOCK_OBJECT, and the volatile
 * isConfigReady flag guards its lock-free fast path.
 */
package com.huawei.android.tips.common.utils;

import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.bean.CheckUpdateRespBean;
import com.huawei.android.tips.common.data.bean.CheckUpdateRespBean.UpdateTimesBean;
import com.huawei.cust.HwCfgFilePolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 读取 tips 配置文件并缓存
 */
public class ConfigUtils {
    /**
     * Joined with MANUAL_CONFIG_PATH to form the relative path handed to
     * HwCfgFilePolicy.getCfgFile.
     */
    private static final String DEFAULT_ROOT_DIR = "/hw_tips/defaultcontent/";

    // 配置文件大小上限 1024*1024
    private static final int FILE_MAX_SIZE = 1048576;

    private static final String MANUAL_CONFIG_PATH = "config.xml";

    /**
     * Guards every rebuild of ROM_CONFIG; getConfig and initConfig both lock it, so only one
     * thread rebuilds at a time.
     */
    private static final Object LOCK_OBJECT = new Object();

    /**
     * Cleared at the start of initConfig and set from isValid at its end, so lock-free readers
     * skip ROM_CONFIG while it is being rebuilt in place.
     */
    private static volatile boolean isConfigReady;

    /**
     * Always the same object, mutated in place by initConfig, so every caller holding the
     * reference from getConfig sees later rebuilds.
     */
    private static final ConfigEntity ROM_CONFIG = new ConfigEntity();
    /**
     * Read once when the class loads; parseFromJson appends it to docVersion on beta devices.
     */
    private static final String ROM_VERSION_SUFFIX =
            PropertyUtils.getFromTipsProperties("ROM_VERSION_SUFFIX");
    /**
     * Joins the three fingerprint fields, so region "CN", emui "10.1" and docVersion "2.0" are
     * stored as "CN;10.1;2.0".
     */
    private static final String SEPARATOR = ";";

    /**
     * Element names matched against this in extractData are not stored as config keys.
     */
    private static final String TAG_ROOT = "root";
    /**
     * Default for the cached update-check response; it parses to an empty CheckUpdateRespBean, so
     * no cloud versions are applied.
     */
    private static final String UPDATE_RESPONSE_DEFAULT_VALUE = "{}";
    private static final String UTF_8 = "UTF-8";
    /**
     * Used both as the JSON key parseConfigXml defaults to true and as the serialized name of
     * ConfigEntity.isHasCache.
     */
    private static final String ZIP_CACHE = "zipCache";

    private ConfigUtils() {
    }

    /**
     * Empties the stored fingerprint and resets the cached update-check response, so cloud
     * versions saved under an older ROM config are not laid over the new one; initConfig writes
     * the new fingerprint right after.
     */
    private static void clearLocalConfig() {
        PrefsEditor editor = SpUtils.getEditorPermanent();
        editor.put("local_config", StringUtils.empty());
        editor.apply();

        editor = SpUtils.getEditor();
        editor.put("checkUpdateResponse", UPDATE_RESPONSE_DEFAULT_VALUE);
        editor.apply();
    }

    /**
     * Called once per parser event; on a start tag it consumes the element's text with nextText,
     * which moves the parser to the matching end tag, and stores the trimmed text under the tag
     * name.
     */
    private static void extractData(XmlPullParser xmlParser, JSONObject config, int next, String parserName)
        throws JSONException, IOException, XmlPullParserException {
        // Events such as text or document start have no name and are skipped.
        if (StringUtils.isNullOrEmpty(parserName)) {
            return;
        }
        if (StringUtils.contains(TAG_ROOT, parserName)) {
            return;
        }
        // End tags carry names too, so only start tags are stored; a repeated tag overwrites the
        // earlier value in the JSONObject, and an element with child elements makes nextText
        // throw, ending the parse with the keys read so far.
        if (next == XmlPullParser.START_TAG) {
            config.put(parserName, xmlParser.nextText().trim());
        }
    }

    /**
     * An absent file, or the policy class missing at runtime (NoClassDefFoundError), both yield an
     * empty Optional, which parseRomConfigXml treats as having no config.
     */
    private static Optional<File> getCfgFile() {
        try {
            File cfgFile = HwCfgFilePolicy.getCfgFile(DEFAULT_ROOT_DIR + MANUAL_CONFIG_PATH, 0);
            if (cfgFile != null && cfgFile.exists()) {
                Logger.info("getCfgFile success");
                return Optional.of(cfgFile);
            }
        } catch (NoClassDefFoundError noClassDefFoundError) {
            Logger.error("getCfgFile fail ");
        }
        return Optional.empty();
    }

    // 首次读取配置文件的值并保存在 ROM_CONFIG 变量中
    // 为key-value的ConfigEntity对象作为唯一来源，使用单例模式
    @NonNull
    public static ConfigEntity getConfig() {
        // This lock-free path is taken once initConfig has completed with a valid entity. The
        // check repeats under the lock
        // so only one thread runs initConfig. With no usable config file, isValid stays false and
        // every call parses the file again.
        if (isConfigReady && ROM_CONFIG.isValid()) {
            return ROM_CONFIG;
        }
        synchronized (LOCK_OBJECT) {
            if (!ROM_CONFIG.isValid()) {
                initConfig();
            }
            return ROM_CONFIG;
        }
    }

    /**
     * A setting of the app's tips.properties asset; empty when it is not set.
     */
    public static String getConfig(String key) {
        // A key not set in the properties comes back as the empty string rather than null.
        String value = PropertyUtils.getFromTipsProperties(key);
        return value == null ? "" : value;
    }

    /**
     * 获取启动时间
     *
     * @return 启动时间
     */
    public static long getLaunchTime() {
        // launchTime is a static field of ConfigEntity, so there is one value per process, not one
        // per entity.
        return ConfigEntity.launchTime;
    }

    /**
     * Relies on parseFromJson having turned null fields into empty strings; an empty entity gives
     * ";;".
     */
    private static String getLocalCfgValue(ConfigEntity entity) {
        return new StringBuilder(entity.getProductRegion())
                .append(SEPARATOR)
                .append(entity.getEmui())
                .append(SEPARATOR)
                .append(entity.getDocVersion())
                .toString();
    }

    /**
     * 初始化 ROMConfig 文件
     */
    public static void initConfig() {
        synchronized (LOCK_OBJECT) {
            // Cleared first so concurrent getConfig callers take the locked path while
            // ROM_CONFIG's fields are being overwritten.
            isConfigReady = false;
            JSONObject configJson = parseRomConfigXml();
            Logger.infoWithArgs("local config:{}", configJson.toString());
            // The config goes through its JSON text so the Gson field mappings of ConfigEntity
            // decide which XML tags fill which fields.
            ROM_CONFIG.parseFromJson(configJson.toString());
            // parseFromJson leaves language untouched, so it is refreshed here on every rebuild.
            ROM_CONFIG.setLanguage(LanguageMapUtils.getDocLang());

            // When the fingerprint changes, the cached response is reset to "{}" before it is read
            // below, so the cloud versions stay equal to the local ones that parseFromJson just
            // copied.
            if (isConfigChanged(ROM_CONFIG)) {
                clearLocalConfig();
                saveLocalConfig(ROM_CONFIG);
            }

            String response = SpUtils.getQuery()
                    .getString("checkUpdateResponse",
                            UPDATE_RESPONSE_DEFAULT_VALUE);
            // The empty bean stays in place if parsing throws or returns null, which leaves the
            // cloud versions unchanged.
            CheckUpdateRespBean bean = new CheckUpdateRespBean();
            try {
                bean = Optional.ofNullable(JsonUtils.get()
                        .fromJson(response, CheckUpdateRespBean.class))
                        .orElse(new CheckUpdateRespBean());
            } catch (JsonParseException ex) {
                Logger.warnWithArgs("fail parse json.{}",
                        ex.getClass().getSimpleName());
            }

            // Only a non-empty cloud value replaces the local default set in parseFromJson.
            String cloudDocVersion = bean.getDocVersion();
            if (!StringUtils.isNullOrEmpty(cloudDocVersion)) {
                ROM_CONFIG.setCloudDocVersion(cloudDocVersion);
            }

            String cloudMuiVersion = bean.getEmui();
            if (!StringUtils.isNullOrEmpty(cloudMuiVersion)) {
                ROM_CONFIG.setCloudEmui(cloudMuiVersion);
            }
            // Readiness follows validity, so a missing or incomplete file leaves getConfig
            // rebuilding on each call.
            isConfigReady = ROM_CONFIG.isValid();
        }
    }

    /**
     * On first run the stored value is empty, so even an empty config (";;") counts as changed and
     * gets saved.
     */
    private static boolean isConfigChanged(ConfigEntity configEntity) {
        String localCfg = SpUtils.getQueryPermanent().getString("local_config",
                StringUtils.empty());

        return !StringUtils.equals(getLocalCfgValue(configEntity), localCfg);
    }

    /**
     * Reads the cached update-check response: no response or no update times gives false; update
     * times without a "shareDisable" entry give true; any "shareDisable" entry gives false,
     * because each found entry maps to isNull false and findAny returns that.
     */
    public static boolean isShowShareBtn() {
        String jsonData = SpUtils.getQuery().getString("checkUpdateResponse",
                UPDATE_RESPONSE_DEFAULT_VALUE);
        if (StringUtils.isNullOrEmpty(jsonData)) {
            return false;
        }
        List<UpdateTimesBean> updateTimes = JsonUtils.fromJson(jsonData,
                        CheckUpdateRespBean.class)
                .map(CheckUpdateRespBean::getUpdateTimes)
                .orElse(CollectionUtils.emptyList());
        if (CollectionUtils.isEmpty(updateTimes)) {
            return false;
        }
        return updateTimes.stream()
                .filter(time -> Objects.equals("shareDisable", time.getResourceType()))
                .map(Objects::isNull)
                .findAny()
                .orElse(true);
    }

    /**
     * Returns whatever keys were gathered before any parse or JSON error, so a malformed file can
     * still yield a partial config.
     */
    private static JSONObject parseConfigXml(InputStream xmlFile) {
        JSONObject jsonObj = new JSONObject();
        XmlPullParser xmlParser = null;
        try {
            XmlPullParserFactory xmlFactory = XmlPullParserFactory
                    .newInstance();
            xmlParser = xmlFactory.newPullParser();
            xmlParser.setInput(xmlFile, UTF_8);

            int next = xmlParser.getEventType();
            while (next != XmlPullParser.END_DOCUMENT) {
                extractData(xmlParser, jsonObj, next,
                        xmlParser.getName());
                next = xmlParser.next();
            }
            // A file without a zipCache value, or with an empty one, gets true, so the cache flag
            // defaults to on.
            if (StringUtils.isNullOrEmpty(jsonObj.optString(ZIP_CACHE))) {
                jsonObj.put(ZIP_CACHE, true);
            }
        } catch (XmlPullParserException | IOException | JSONException ex) {
            Logger.error(ex.getClass().getName());
        } finally {
            try {
                // Detaches the input stream from the parser once parsing ends; parsers that are
                // XmlResourceParser instances are left as they are.
                if (xmlParser != null && !(xmlParser instanceof XmlResourceParser)) {
                    xmlParser.setInput(null);
                }
            } catch (XmlPullParserException ex) {
                Logger.error("Occur XmlPullParserException in parseConfigXml");
            }
        }
        return jsonObj;
    }

    @NonNull
    private static JSONObject parseRomConfigXml() {
        JSONObject configJson = new JSONObject();
        Optional<File> cfgFileOpt = getCfgFile();
        if (!cfgFileOpt.isPresent()) {
            Logger.info("configFile is not exist");
            return configJson;
        }
        File configFile = cfgFileOpt.get();
        // 校验config文件的大小
        if (configFile.length() > FILE_MAX_SIZE) {
            Logger.errorWithArgs("fail read config, size exceed {}", FILE_MAX_SIZE);
            return configJson;
        }
        // try-with-resources closes the stream even when parsing fails.
        try (InputStream in = new FileInputStream(configFile)) {
            configJson = parseConfigXml(in);
        } catch (SecurityException | IOException ex) {
            Logger.error("file not found");
        }
        return configJson;
    }

    /**
     * Writes the fingerprint that isConfigChanged compares against on the next initConfig.
     */
    private static void saveLocalConfig(ConfigEntity entity) {
        String localCfgValue = getLocalCfgValue(entity);
        PrefsEditor editor = SpUtils.getEditorPermanent();
        editor.put("local_config", localCfgValue);
        editor.apply();
    }

    /**
     * 设置启动时间
     *
     * @param time 启动时间
     */
    public static void setLaunchTime(long time) {
        ConfigEntity.launchTime = time;
    }

    /**
     * Fields carrying SerializedName take their values from the XML tags of the same names
     * ("beta", "rom_version", "emui_version", "zipCache", "tips_product"), since those tags become
     * JSON keys.
     */
    public static class ConfigEntity {
        @Expose(serialize = false, deserialize = false)
        private static long launchTime;

        @SerializedName("beta")
        private int betaMode;

        // 待更新的资源rom版本
        @Expose(serialize = false, deserialize = false)
        private String cloudDocVersion;

        // 待更新的资源emui版本
        @Expose(serialize = false, deserialize = false)
        private String cloudEmui;

        @SerializedName("rom_version")
        private String docVersion;

        @SerializedName("emui_version")
        private String emui;

        @SerializedName(ZIP_CACHE)
        private boolean isHasCache;

        @Expose(serialize = false, deserialize = false)
        private String language;

        @SerializedName("tips_product")
        private String productRegion;

        @Expose(serialize = false, deserialize = false)
        private List<UpdateTimesBean> updateTimes;

        /**
         * Replaces nulls with empty strings so later upper-casing, concatenation and comparisons
         * see no null.
         */
        private void correctFieldValue() {
            productRegion = correctValue(productRegion);
            emui = correctValue(emui);
            docVersion = correctValue(docVersion);

            cloudEmui = correctValue(cloudEmui);
            cloudDocVersion = correctValue(cloudDocVersion);

            language = correctValue(language);
        }

        private String correctValue(String data) {
            return data == null ? StringUtils.empty() : data;
        }

        /**
         * Parses into a separate instance and copies the fields over, so this object keeps its
         * language and updateTimes and always receives non-null strings.
         */
        private void parseFromJson(String jsonData) {
            if (StringUtils.isNullOrEmpty(jsonData)) {
                Logger.warn("parseFromJson:invalidate jsonStr");
                return;
            }
            ConfigEntity configEntity = new ConfigEntity();
            try {
                // If Gson throws, the blank instance stays, every string becomes empty after
                // correction, and isValid turns false.
                configEntity = JsonUtils.get().fromJson(jsonData, ConfigEntity.class);
            } catch (JsonParseException ex) {
                Logger.warnWithArgs("fail parse json.{}",
                        ex.getClass().getSimpleName());
            }

            configEntity.correctFieldValue();
            // Locale.ENGLISH keeps upper-casing the same whatever the device language is.
            this.productRegion = configEntity.productRegion.toUpperCase(Locale.ENGLISH);
            this.emui = configEntity.emui;
            this.docVersion = configEntity.docVersion;
            this.betaMode = configEntity.betaMode;
            this.isHasCache = configEntity.isHasCache;

            // Cloud versions start equal to the local ones; initConfig overrides them only with
            // non-empty values from the cached response.
            this.cloudDocVersion = this.docVersion;
            this.cloudEmui = this.emui;
            // On a beta device whose config is not marked beta 1 the suffix is appended, e.g. a
            // suffix "-b" turns "2.0" into "2.0-b"; with no suffix set, the versions are left as
            // parsed.
            if (this.betaMode != 1 && DeviceUtils.isBetaVersion()) {
                if (StringUtils.isNullOrEmpty(ROM_VERSION_SUFFIX)) {
                    return;
                }
                this.docVersion = configEntity.docVersion + ROM_VERSION_SUFFIX;
                this.cloudDocVersion = this.docVersion;
            }
        }

        public int getBetaMode() {
            return betaMode;
        }

        public String getCloudDocVersion() {
            return cloudDocVersion;
        }

        public String getCloudEmui() {
            return cloudEmui;
        }

        public String getDocVersion() {
            return docVersion;
        }

        public String getEmui() {
            return emui;
        }

        public String getLanguage() {
            return language;
        }

        public String getProductRegion() {
            return productRegion;
        }

        /**
         * getUpdateTime函数
         *
         * @param resourceType 资源类型
         * @return 更新时间
         */
        public long getUpdateTime(String resourceType) {
            return Optional.ofNullable(updateTimes).flatMap(
                    updates -> updates.stream()
                            .filter(bean -> Objects.equals(resourceType, bean.getResourceType()))
                            .map(UpdateTimesBean::getUpdateTime)
                            .findAny())
                    .orElse(0L);
        }

        public List<UpdateTimesBean> getUpdateTimes() {
            return updateTimes;
        }

        public boolean isHasCache() {
            return isHasCache;
        }

        /**
         * Valid needs a non-empty region, emui and docVersion; the cloud fields and language play
         * no part.
         */
        public boolean isValid() {
            return !(StringUtils.isNullOrEmpty(productRegion)
                    || StringUtils.isNullOrEmpty(emui)
                    || StringUtils.isNullOrEmpty(docVersion));
        }

        public void setBetaMode(int betaMode) {
            this.betaMode = betaMode;
        }

        public void setCloudDocVersion(String cloudDocVersion) {
            this.cloudDocVersion = cloudDocVersion;
        }

        public void setCloudEmui(String cloudEmui) {
            this.cloudEmui = cloudEmui;
        }

        public void setDocVersion(String docVersion) {
            this.docVersion = docVersion;
        }

        public void setEmui(String emui) {
            this.emui = emui;
        }

        public void setHasCache(boolean hasCache) {
            isHasCache = hasCache;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setProductRegion(String productRegion) {
            this.productRegion = productRegion;
        }

        public void setUpdateTimes(List<UpdateTimesBean> updateTimes) {
            this.updateTimes = updateTimes;
        }
    }
}
