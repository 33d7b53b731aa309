/*
 * Builds analytics events as ordered maps of field name to string value, then sends them through
 * TipsHaApi or holds them in a bounded static queue. A caller creates an HaEvent for an
 * HaEventType, chains put methods to fill fields, then calls report() or cache(). Both add the
 * login state, a shared event number, network maintenance data and the tag id, then rebuild the
 * map to match the type's field list. report() sends at once only after UserAuthManager reports
 * authorization success, and first flushes the queued events oldest first. The queue and the
 * shared number are static state, each guarded by its own lock.
 */
package com.huawei.android.tips.common.component.stats.ha;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.stats.TipsHaApi;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.UserAuthManager;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.provider.ProviderRouter;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.SimpleAnonymize;
import com.huawei.android.tips.common.utils.UiUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HaEvent {
    private static final String AIM = "aim";
    private static final String API_REQUEST_DATA = "apiRequestData";
    private static final String APK_VERSION = "apkVersion";
    private static final String APP_VERSION = "app_version";
    private static final String CALLER = "caller";
    private static final String CB = "CB";
    private static final String CDN_FACILITY = "cdn_facilitator";
    private static final String CLICK_ID = "clickId";
    private static final String CONNECT_VALIDATED = "connectValidated";
    private static final String CONTENT = "content";
    private static final String COUNTRY_CODE = "country_code";
    private static final String COUNTRY_SOURCE = "country_source";
    private static final String DOMAIN = "domain";
    private static final String DP_ID = "dpId";
    private static final String EMUI = "emui";
    private static final String ERROR_CODE = "error_code";
    private static final String ERROR_MSG = "error_msg";
    /**
     * Upper bound on queued events; adding one more than this drops the oldest queued event.
     */
    private static final int EVENT_CACHE_MAX_SIZE = 50;
    private static final String FROM = "from";
    private static final String FUN_NUM = "funNum";
    private static final String HAS_ACTIVITY = "hasActivity";
    private static final String ID = "id";
    private static final String INTERFACE_NAME = "interface_name";
    private static final String IOT_COUNT = "iotCount";
    private static final String IS_EXIST = "isExist";
    private static final String IS_TEST_VERSION = "isTestVersion";
    private static final String KEY_WORD = "keyword";
    private static final String LANGUAGE = "language";
    private static final String MODEL = "model";
    private static final String NETWORK_STATE = "networkState";
    private static final String NO = "no";
    private static final String OPEN_TYPE = "openType";
    private static final String POS = "pos";
    private static final String PROBE_TIME = "probe_time";
    private static final String PRODUCT = "product";
    private static final String PROTOCOL = "protocol";
    private static final String PUSH_TYPE = "pushType";
    private static final String REQUEST_ID = "request_id";
    private static final String RESOURCE_PATH = "resource_path";
    private static final String RESOURCE_TYPE = "resourceType";
    private static final String ROM_VERSION = "rom_version";
    private static final String SEARCH_ID = "searchId";
    private static final String SERVER_IP = "server_ip";
    private static final String SIZE = "size";
    private static final String SIZE_DOWNLOAD = "size_download";
    private static final String SP_COUNT = "spCount";
    private static final String SRC_TYPE = "srctype";
    private static final String START = "start";
    private static final String STATUS = "status";
    private static final String STR_DIGIT_ONE = "1";
    private static final String STR_DIGIT_ZERO = "0";
    private static final String TAGS = "tags";
    private static final String TAG_ID = "tagId";
    private static final String TIME_FORMAT = "MMddHHmmss";
    private static final String TIPS_COUNT = "tipsCount";
    private static final String TOTAL_TIME = "total_time";
    private static final String TYPE = "type";
    private static final String UG_COUNT = "ugCount";
    private static final String USER_LOGIN_STATE = "login";
    private static final String VERSION = "version";
    private static final String WORD = "word";
    /**
     * Event ids that filter() suppresses in the oversea app; filled once by the static block
     * below.
     */
    private static final Set<String> FILTER_EVENT_ID = CollectionUtils.newHashSet();
    /**
     * Guards eventNo; only the write lock is taken, because getInnerNo may assign the value as
     * well as read it.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();
    /**
     * Guards EVENT_CACHE in both cacheEvent and reportCacheEvent, so an add never interleaves with
     * a flush.
     */
    private static final Object CACHE_LOCK = new Object();
    private static final LinkedList<HaEvent> EVENT_CACHE = new LinkedList<>();
    /**
     * Shared event number; empty means not yet assigned. getInnerNo fills it lazily and resetNo
     * clears it, so every event built between two resets carries the same value.
     */
    private static String eventNo = StringUtils.empty();
    /**
     * Field values in insertion order; sortField rebuilds it in the order of the type's field
     * list, which is the order in which fields are reported.
     */
    private final LinkedHashMap<String, String> data = CollectionUtils.newLinkedHashMap();
    private final HaEventType type;

    static {
        FILTER_EVENT_ID.add("2010");
        FILTER_EVENT_ID.add("2011");
        FILTER_EVENT_ID.add("2013");
        FILTER_EVENT_ID.add("2020");
    }

    public HaEvent(HaEventType eventType) {
        this.type = eventType;
    }

    /**
     * Caches an event, dropping the oldest one once the cache is full.
     *
     * @param newEvent need to cache for haEvent
     */
    public static void cacheEvent(HaEvent newEvent) {
        if (newEvent == null) {
            return;
        }
        // The size check runs after the add, so the queue briefly holds 51 entries: with 50
        // queued, a new event makes 51, and poll removes the head, the oldest entry, bringing it
        // back to 50.
        synchronized (CACHE_LOCK) {
            EVENT_CACHE.add(newEvent);
            if (EVENT_CACHE.size() > EVENT_CACHE_MAX_SIZE) {
                EVENT_CACHE.poll();
            }
        }
    }

    /**
     * Filters listed events in the oversea app.
     *
     * @return Whether the event is filtered out
     */
    private boolean filter() {
        // Outside the oversea app nothing is filtered; inside it, only the ids listed in
        // FILTER_EVENT_ID are dropped.
        if (AppInfoUtils.isOverseaApp()) {
            return FILTER_EVENT_ID.contains(type.getEventId());
        }
        return false;
    }

    /**
     * Check and assignment happen under the same lock, so two threads calling at once cannot
     * create different numbers. The number is the current local time formatted as MMddHHmmss, for
     * example 5 March 14:07:09 gives "0305140709".
     */
    private static String getInnerNo() {
        try {
            LOCK.writeLock().lock();
            if (StringUtils.isEmpty(eventNo)) {
                eventNo = LocalDateTime.now().format(DateTimeFormatter.ofPattern(TIME_FORMAT));
            }
            return eventNo;
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * Adds the shared number and, for network events only, the maintenance fields; called by both
     * report() and cache() before sortField.
     */
    private void putCommonData() {
        putNo(getInnerNo());
        putMaintenanceData();
    }

    /**
     * Null values are stored as the empty string; a null or empty key is ignored. The public
     * overload taking a whole map skips both checks.
     */
    private void putData(String key, String data) {
        if (data == null) {
            data = StringUtils.empty();
        }
        if (StringUtils.isEmpty(key)) {
            return;
        }
        this.data.put(key, data);
    }

    private HaEvent putIsTestVersion(String isTestVersion) {
        putData(IS_TEST_VERSION, isTestVersion);
        return this;
    }

    /**
     * Stores "1" only when a legal provider exists and reports the user as logged in; a missing
     * provider counts as logged out and stores "0".
     */
    private void putLoginState() {
        putData(USER_LOGIN_STATE,
            ProviderRouter.getLegalProvider().map(LegalProvider::isUserLogin).orElse(Boolean.FALSE) ? STR_DIGIT_ONE
                : STR_DIGIT_ZERO);
    }

    private void putMaintenanceData() {
        // Only NET_API_CALL and NET_RES_CALL events get these fields. When getGrsBaseInfo returns
        // null, the country fields are skipped, but the APK version is still added.
        if (type == HaEventType.NET_API_CALL || type == HaEventType.NET_RES_CALL) {
            Optional.ofNullable(TipsGrsManager.getGrsBaseInfo())
                .ifPresent(
                    grsBaseInfo -> {
                        putCountryCode(grsBaseInfo.getSerCountry());
                        putCountrySource(grsBaseInfo.getCountrySource());
                    });
            putApkVersion(String.valueOf(AppInfoUtils.getAppVersionCode()));
        }
    }

    private HaEvent putNo(String no) {
        putData(NO, no);
        return this;
    }

    private void putTagIdData() {
        putData(TAG_ID, Reporter.getTagId());
    }

    /**
     * Reports and empties all cached events.
     */
    private static void reportCacheEvent() {
        synchronized (CACHE_LOCK) {
            // Polls until the queue returns null, so events are reported in the order they were
            // queued and the queue ends empty. CACHE_LOCK stays held for every report call, so
            // cacheEvent blocks until the flush ends.
            for (HaEvent event = EVENT_CACHE.poll(); event != null; event = EVENT_CACHE.poll()) {
                TipsHaApi.reportEvent(event.type.getType(), event.type.getEventId(), event.data);
            }
        }
    }

    /**
     * After this, the next getInnerNo call takes a fresh timestamp.
     */
    public static void resetNo() {
        try {
            LOCK.writeLock().lock();
            eventNo = StringUtils.empty();
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * Keeps only the fields named by the type's field list, in that order. Listed fields that are
     * missing or empty become the empty string, and fields that are not listed are discarded. For
     * example, list [id, word] with data {word: "a", extra: "x"} gives {id: "", word: "a"}.
     * isTestVersion is put first so that it survives when the list names it.
     */
    private void sortField() {
        LinkedHashMap<String, String> sortedData = CollectionUtils.newLinkedHashMap();
        putIsTestVersion(UiUtils.isTestEnvironment() ? STR_DIGIT_ONE : STR_DIGIT_ZERO);
        for (String field : type.getFieldList()) {
            String val = data.get(field);
            if (StringUtils.isEmpty(val)) {
                val = StringUtils.empty();
            }
            sortedData.put(field, val);
        }
        data.clear();
        data.putAll(sortedData);
    }

    /**
     * Only cache event, no report.
     */
    public void cache() {
        // The enrichment steps must come before sortField; fields added afterwards would be
        // appended outside the field-list order instead of being placed in it.
        putLoginState();
        putCommonData();
        putTagIdData();
        sortField();
        // The filter runs after all enrichment; a filtered event is only logged and is not queued.
        if (filter()) {
            Logger.info("filter event_id={}", type.getEventId());
            return;
        }
        cacheEvent(this);
    }

    public LinkedHashMap<String, String> getData() {
        // Returns a separate map, so callers cannot change the event's stored fields through it.
        LinkedHashMap<String, String> copy = CollectionUtils.newLinkedHashMap();
        copy.putAll(data);
        return copy;
    }

    public HaEvent putAim(String aim) {
        putData(AIM, aim);
        return this;
    }

    public HaEvent putApiRequestData(Map<String, String> requestData) {
        // Empty request data leaves the field unset; otherwise the map is stored as one JSON
        // string.
        if (CollectionUtils.isEmpty(requestData)) {
            return this;
        }
        putData(API_REQUEST_DATA, JsonUtils.toJson(requestData));
        return this;
    }

    public HaEvent putApkVersion(String apkVersion) {
        putData(APK_VERSION, apkVersion);
        return this;
    }

    public HaEvent putAppVersion(String appVersion) {
        putData(APP_VERSION, appVersion);
        return this;
    }

    public HaEvent putCaller(String caller) {
        putData(CALLER, caller);
        return this;
    }

    public HaEvent putCdnFacility(String cdnFacility) {
        putData(CDN_FACILITY, cdnFacility);
        return this;
    }

    public HaEvent putClickId(String clickId) {
        putData(CLICK_ID, clickId);
        return this;
    }

    public HaEvent putConnectValidated(String connectValidated) {
        putData(CONNECT_VALIDATED, connectValidated);
        return this;
    }

    public HaEvent putContent(String content) {
        putData(CONTENT, content);
        return this;
    }

    public HaEvent putCountryCode(String countryCode) {
        putData(COUNTRY_CODE, countryCode);
        return this;
    }

    public HaEvent putCountrySource(String countrySource) {
        putData(COUNTRY_SOURCE, countrySource);
        return this;
    }

    /**
     * The document version is stored under the key "CB".
     */
    public HaEvent putDocVersion(String docVersion) {
        putData(CB, docVersion);
        return this;
    }

    public HaEvent putDomain(String domain) {
        putData(DOMAIN, domain);
        return this;
    }

    public HaEvent putDpId(String dpId) {
        putData(DP_ID, dpId);
        return this;
    }

    public HaEvent putEmui(String emui) {
        putData(EMUI, emui);
        return this;
    }

    public HaEvent putErrorCode(String errorCode) {
        putData(ERROR_CODE, errorCode);
        return this;
    }

    public HaEvent putErrorMsg(String errorMsg) {
        putData(ERROR_MSG, errorMsg);
        return this;
    }

    public HaEvent putFrom(String from) {
        putData(FROM, from);
        return this;
    }

    public HaEvent putFunNum(String funNum) {
        putData(FUN_NUM, funNum);
        return this;
    }

    /**
     * Booleans are encoded as "1" or "0", the same encoding used for the login state and the
     * test-version flag.
     */
    public HaEvent putHasActivity(boolean hasActivity) {
        putData(HAS_ACTIVITY, hasActivity ? STR_DIGIT_ONE : STR_DIGIT_ZERO);
        return this;
    }

    public HaEvent putId(String id) {
        putData(ID, id);
        return this;
    }

    public HaEvent putInterfaceName(String interfaceName) {
        putData(INTERFACE_NAME, interfaceName);
        return this;
    }

    public HaEvent putIotCount(String iotCount) {
        putData(IOT_COUNT, iotCount);
        return this;
    }

    public HaEvent putIsExist(boolean isExist) {
        putData(IS_EXIST, isExist ? STR_DIGIT_ONE : STR_DIGIT_ZERO);
        return this;
    }

    public HaEvent putKeyWord(String keyWord) {
        // The keyword goes through SimpleAnonymize.maxContentLength with the limit 50 before
        // sensitive-content filtering, so the filter sees the shortened text.
        String shortKeyWord = SimpleAnonymize.maxContentLength(keyWord, 50);
        String filterKeyWord = SimpleAnonymize.filterSensitiveContent(shortKeyWord);
        putData(KEY_WORD, filterKeyWord);
        return this;
    }

    public HaEvent putLanguage(String language) {
        putData(LANGUAGE, language);
        return this;
    }

    public HaEvent putModel(String model) {
        putData(MODEL, model);
        return this;
    }

    /**
     * The integer is stored as its decimal string, for example 2 becomes "2".
     */
    public HaEvent putNetworkState(int networkState) {
        putData(NETWORK_STATE, String.valueOf(networkState));
        return this;
    }

    public HaEvent putOpenType(String openType) {
        putData(OPEN_TYPE, openType);
        return this;
    }

    public HaEvent putPos(String pos) {
        putData(POS, pos);
        return this;
    }

    public HaEvent putProbeTime(String probeTime) {
        putData(PROBE_TIME, probeTime);
        return this;
    }

    public HaEvent putProduct(String product) {
        putData(PRODUCT, product);
        return this;
    }

    public HaEvent putProtocol(String protocol) {
        putData(PROTOCOL, protocol);
        return this;
    }

    public HaEvent putPushType(String pushType) {
        putData(PUSH_TYPE, pushType);
        return this;
    }

    public HaEvent putRequestId(String requestId) {
        putData(REQUEST_ID, requestId);
        return this;
    }

    public HaEvent putResourcePath(String resourcePath) {
        putData(RESOURCE_PATH, resourcePath);
        return this;
    }

    public HaEvent putResourceType(String resourceType) {
        putData(RESOURCE_TYPE, resourceType);
        return this;
    }

    public HaEvent putRomVersion(String romVersion) {
        putData(ROM_VERSION, romVersion);
        return this;
    }

    public HaEvent putSearchId(String searchId) {
        putData(SEARCH_ID, searchId);
        return this;
    }

    public HaEvent putServerIp(String serverIp) {
        putData(SERVER_IP, serverIp);
        return this;
    }

    public HaEvent putSize(String size) {
        putData(SIZE, size);
        return this;
    }

    public HaEvent putSizeDownload(String sizeDownload) {
        putData(SIZE_DOWNLOAD, sizeDownload);
        return this;
    }

    public HaEvent putSpCount(String spCount) {
        putData(SP_COUNT, spCount);
        return this;
    }

    public HaEvent putSrcType(String srcType) {
        putData(SRC_TYPE, srcType);
        return this;
    }

    public HaEvent putStart(String start) {
        putData(START, start);
        return this;
    }

    public HaEvent putStatus(String status) {
        putData(STATUS, status);
        return this;
    }

    public HaEvent putTags(String tags) {
        putData(TAGS, tags);
        return this;
    }

    public HaEvent putTipsCount(String tipsCount) {
        putData(TIPS_COUNT, tipsCount);
        return this;
    }

    public HaEvent putTotalTime(String totalTime) {
        putData(TOTAL_TIME, totalTime);
        return this;
    }

    public HaEvent putType(String type) {
        putData(TYPE, type);
        return this;
    }

    public HaEvent putUgCount(String ugCount) {
        putData(UG_COUNT, ugCount);
        return this;
    }

    public HaEvent putVersion(String version) {
        putData(VERSION, version);
        return this;
    }

    public HaEvent putWord(String word) {
        // Unlike putKeyWord, the word is filtered for sensitive content but not length-limited
        // first.
        String filterWrod = SimpleAnonymize.filterSensitiveContent(word);
        putData(WORD, filterWrod);
        return this;
    }

    /**
     * Reports the event, or caches it while authorization has not succeeded.
     */
    public void report() {
        putLoginState();
        putCommonData();
        putTagIdData();
        sortField();
        if (filter()) {
            Logger.info("filter event_id={}", type.getEventId());
            return;
        }
        // Once authorization has succeeded, queued events are flushed before this one, so older
        // events are sent first. Until then, each event is queued and sent on a later successful
        // report(); cache() alone never sends anything.
        if (UserAuthManager.isAuthSuccess()) {
            reportCacheEvent();
            TipsHaApi.reportEvent(type.getType(), type.getEventId(), data);
        } else {
            cacheEvent(this);
        }
    }

    /**
     * A null or empty map is ignored. Other entries are copied in directly, overwriting existing
     * keys and bypassing the null-value and empty-key checks of the private putData. sortField may
     * later reorder them or drop them.
     */
    public HaEvent putData(LinkedHashMap<String, String> data) {
        if (data == null || data.size() == 0) {
            return this;
        }
        this.data.putAll(data);
        return this;
    }
}
