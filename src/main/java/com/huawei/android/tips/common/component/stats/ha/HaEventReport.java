/*
 * Builds one analytics event as an ordered string map and then either queues it or sends it
 * through TipsHaApi. A caller creates a report for an HaEventType, chains the setters to fill
 * params, then calls report() or reportNow(). Both add the login flag, the shared session time and
 * the tag id, trim params to the type's field list in fillFields, and drop the event if
 * shouldFilter says so. Queued reports sit in one static list capped at 50 and guarded by
 * queueLock, and the session time is a static string guarded by a read-write lock. Only reportNow
 * in test mode sends the queued reports, followed by the current one.
 */
package com.huawei.android.tips.common.component.stats.ha;

import app.util.CommonUtils;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.stats.TipsHaApi;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.AbilityManager;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * define the method to record the event
 *
 */
public class HaEventReport {
    /**
     * Event ids checked by shouldFilter. In filter mode, reports whose id is in this set are the
     * ones that get dropped.
     */
    private static final Set<String> allowedEventIds = CommonUtils.newSet();
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static final Object queueLock = new Object();
    /**
     * Reports waiting to be sent, oldest at the head; both addToQueue and reportNow touch it only
     * while holding queueLock.
     */
    private static final LinkedList<HaEventReport> pendingQueue = new LinkedList<>();
    /**
     * Session stamp shared by all reports; an empty value means the next report creates a new one.
     * It is read and written only under the write lock.
     */
    private static String sessionTime = "";

    static {
        allowedEventIds.add("2010");
        allowedEventIds.add("2011");
        allowedEventIds.add("2013");
        allowedEventIds.add("2020");
    }

    private final HaEventType eventType;
    private final LinkedHashMap<String, String> params = CommonUtils.newLinkedHashMap();

    public HaEventReport(HaEventType eventType) {
        this.eventType = eventType;
    }

    /**
     * An absent legal provider counts as logged out, so "login" is always stored as "0" or "1".
     */
    private void addLoginState() {
        boolean isLogin = CommonUtils.getLegalProvider().map(LegalProvider::isUserLogin).orElse(false);
        put("login", isLogin ? "1" : "0");
    }

    public static void addToQueue(HaEventReport report) {
        synchronized (queueLock) {
            pendingQueue.add(report);
            // Holds at most 50 entries. Adding a 51st removes the oldest one at the head, so a
            // burst of events with no flush loses the earliest ones.
            if (pendingQueue.size() > 50) {
                pendingQueue.poll();
            }
        }
    }

    private boolean shouldFilter() {
        // Operation events are dropped whenever AbilityManager reports the ability disabled,
        // whether or not filter mode is on; maintenance events skip this check.
        if (eventType.getType() == TipsHaApi.ReportType.OPERATE && !AbilityManager.getInstance().isEnabled()) {
            return true;
        }
        // In filter mode, an id listed in allowedEventIds returns true. For example, SEARCH_RESULT
        // ("2010") is dropped while PUSH_CLICK ("2009") passes.
        if (DeviceUtils2.isFilterMode()) {
            return allowedEventIds.contains(eventType.getEventId());
        }
        return false;
    }

    /**
     * Clears the shared stamp so that the next addSessionTime call starts a new session value.
     */
    public static void resetSessionTime() {
        lock.writeLock().lock();
        try {
            sessionTime = "";
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Rebuilds params so it holds exactly the fields in the event type's list, in that order. Each
     * field maps to its value, or to "" when the value is missing or empty, and every other key is
     * dropped. For the list ["word","pos"] with params {login=1, word=abc}, the result is
     * {word="abc", pos=""}.
     */
    private void fillFields() {
        Map<String, String> filled = CommonUtils.newLinkedHashMap();
        // The value is "1" only when config ENV equals "TEST". It is put before the trimming, so
        // it survives only if the field list names "isTestVersion".
        put("isTestVersion", StringUtils.isEqual(ConfigUtils.getConfig("ENV"), "TEST")
                ? "1"
                : "0");
        for (String field : eventType.getFieldList()) {
            String value = params.get(field);
            if (StringUtils.isEmpty(value)) {
                value = "";
            }
            filled.put(field, value);
        }
        // Replacing the contents in place keeps the same map object, which reportNow later passes
        // to TipsHaApi for queued reports.
        params.clear();
        params.putAll(filled);
    }

    /**
     * Stamps "no" with the session time. On first use the time is created as the current local
     * time in MMddHHmmss form, ten digits from month to second.
     */
    private void addSessionTime() {
        String timestamp = null;
        // The write lock covers both the emptiness check and the assignment, so two threads racing
        // on an empty stamp cannot store different values.
        lock.writeLock().lock();
        try {
            if (StringUtils.isEmpty(sessionTime)) {
                sessionTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("MMddHHmmss"));
            }
            timestamp = sessionTime;
        } finally {
            lock.writeLock().unlock();
        }
        put("no", timestamp);
        // Only the two network event types also get the numeric app version code and the GRS
        // country fields; the country fields are skipped when no GRS info is available.
        if (eventType == HaEventType.NET_API_CALL || eventType == HaEventType.NET_RES_CALL) {
            Optional.ofNullable(TipsGrsManager.getGrsBaseInfo()).ifPresent(this::setCountryInfo);
            put("apkVersion", String.valueOf(DeviceUtils2.getVersionCode()));
        }
    }

    /**
     * Null values are stored as "" and empty keys are ignored. An existing key is overwritten, so
     * the last setter call wins.
     */
    private void put(String key, String value) {
        if (value == null) {
            value = "";
        }
        if (StringUtils.isEmpty(key)) {
            return;
        }
        params.put(key, value);
    }

    public HaEventReport setLanguage(String language) {
        put("language", language);
        return this;
    }

    public HaEventReport setModel(String model) {
        put("model", model);
        return this;
    }

    public HaEventReport setNetworkState(int networkState) {
        put("networkState", String.valueOf(networkState));
        return this;
    }

    public HaEventReport setOpenType(String openType) {
        put("openType", openType);
        return this;
    }

    public HaEventReport setPos(String pos) {
        put("pos", pos);
        return this;
    }

    public HaEventReport setProbeTime(String probeTime) {
        put("probe_time", probeTime);
        return this;
    }

    public HaEventReport setProduct(String product) {
        put("product", product);
        return this;
    }

    public HaEventReport setProtocol(String protocol) {
        put("protocol", protocol);
        return this;
    }

    public HaEventReport setPushType(String pushType) {
        put("pushType", pushType);
        return this;
    }

    public HaEventReport setRequestId(String requestId) {
        put("request_id", requestId);
        return this;
    }

    public HaEventReport setResourcePath(String resourcePath) {
        put("resource_path", resourcePath);
        return this;
    }

    public HaEventReport setResourceType(String resourceType) {
        put("resourceType", resourceType);
        return this;
    }

    public HaEventReport setRomVersion(String romVersion) {
        put("rom_version", romVersion);
        return this;
    }

    public HaEventReport setSearchId(String searchId) {
        put("searchId", searchId);
        return this;
    }

    public HaEventReport setServerIp(String serverIp) {
        put("server_ip", serverIp);
        return this;
    }

    public HaEventReport setSize(String size) {
        put("size", size);
        return this;
    }

    public HaEventReport setSizeDownload(String sizeDownload) {
        put("size_download", sizeDownload);
        return this;
    }

    public HaEventReport setSpCount(String spCount) {
        put("spCount", spCount);
        return this;
    }

    public HaEventReport setSrcType(String srcType) {
        put("srctype", srcType);
        return this;
    }

    public HaEventReport setStart(String start) {
        put("start", start);
        return this;
    }

    public HaEventReport setStatus(String status) {
        put("status", status);
        return this;
    }

    public HaEventReport setTags(String tags) {
        put("tags", tags);
        return this;
    }

    public HaEventReport setTipsCount(String tipsCount) {
        put("tipsCount", tipsCount);
        return this;
    }

    public HaEventReport setTotalTime(String totalTime) {
        put("total_time", totalTime);
        return this;
    }

    public HaEventReport setType(String type) {
        put("type", type);
        return this;
    }

    /**
     * Queues the event without sending it. fillFields must run after every automatic field is put,
     * or those fields would be missing or would escape the trimming.
     */
    public void report() {
        addLoginState();
        addSessionTime();
        put("tagId", BdEventFactory.getTagId());
        fillFields();
        if (shouldFilter()) {
            Logger.info("filter event_id={}", eventType.getEventId());
            return;
        }
        addToQueue(this);
    }

    public HaEventReport setUgCount(String ugCount) {
        put("ugCount", ugCount);
        return this;
    }

    public HaEventReport setVersion(String version) {
        put("version", version);
        return this;
    }

    public HaEventReport setWord(String word) {
        // Passed through DeviceUtils3.sanitize with no length cut, unlike setKeyword.
        put("word", DeviceUtils3.sanitize(word));
        return this;
    }

    /**
     * Called from addSessionTime for network events. info must not be null, because its getters
     * are called directly.
     */
    public void setCountryInfo(GrsBaseInfo info) {
        put("country_code", info.getSerCountry());
        put("country_source", info.getCountrySource());
    }

    /**
     * Does the same preparation and filtering as report(). In test mode it sends the event at
     * once; otherwise it queues the event the way report() does.
     */
    public void reportNow() {
        addLoginState();
        addSessionTime();
        put("tagId", BdEventFactory.getTagId());
        fillFields();
        if (shouldFilter()) {
            Logger.info("filter event_id={}", eventType.getEventId());
            return;
        }
        if (TestModeFlag.isTestMode()) {
            synchronized (queueLock) {
                // Drains the queue oldest first while holding queueLock, so no report is added or
                // polled during the flush. The current report is sent after the lock is released,
                // behind all older ones.
                for (HaEventReport pending = pendingQueue.poll(); pending != null; pending = pendingQueue.poll()) {
                    TipsHaApi.report(pending.eventType.getType(), pending.eventType.getEventId(), pending.params);
                }
            }
            TipsHaApi.report(eventType.getType(), eventType.getEventId(), this.params);
        } else {
            addToQueue(this);
        }
    }

    /**
     * A null or empty map leaves "apiRequestData" unset, so fillFields later gives it "" if it is
     * listed. Otherwise the whole map is stored as one JSON string.
     */
    public HaEventReport setApiRequestData(Map<String, String> map) {
        if (CommonUtils.isEmptyMap(map)) {
            return this;
        }
        put("apiRequestData", JsonUtils.toJson(map));
        return this;
    }

    public HaEventReport setAppVersion(String appVersion) {
        put("app_version", appVersion);
        return this;
    }

    public HaEventReport setCaller(String caller) {
        put("caller", caller);
        return this;
    }

    public HaEventReport setCdnFacilitator(String cdnFacilitator) {
        put("cdn_facilitator", cdnFacilitator);
        return this;
    }

    public HaEventReport setClickId(String clickId) {
        put("clickId", clickId);
        return this;
    }

    public HaEventReport setConnectValidated(String connectValidated) {
        put("connectValidated", connectValidated);
        return this;
    }

    public HaEventReport setContent(String content) {
        put("content", content);
        return this;
    }

    public HaEventReport setCb(String cb) {
        put("CB", cb);
        return this;
    }

    public HaEventReport setDomain(String domain) {
        put("domain", domain);
        return this;
    }

    public HaEventReport setEmui(String emui) {
        put("emui", emui);
        return this;
    }

    public HaEventReport setErrorCode(String errorCode) {
        put("error_code", errorCode);
        return this;
    }

    public HaEventReport setErrorMsg(String errorMsg) {
        put("error_msg", errorMsg);
        return this;
    }

    public HaEventReport setFrom(String from) {
        put("from", from);
        return this;
    }

    public HaEventReport setFunNum(String funNum) {
        put("funNum", funNum);
        return this;
    }

    public HaEventReport setHasActivity(boolean hasActivity) {
        put("hasActivity", hasActivity ? "1" : "0");
        return this;
    }

    public HaEventReport setId(String id) {
        put("id", id);
        return this;
    }

    public HaEventReport setInterfaceName(String interfaceName) {
        put("interface_name", interfaceName);
        return this;
    }

    public HaEventReport setIotCount(String iotCount) {
        put("iotCount", iotCount);
        return this;
    }

    public HaEventReport setExist(boolean exist) {
        put("isExist", exist ? "1" : "0");
        return this;
    }

    public HaEventReport setKeyword(String keyword) {
        // DeviceUtils3.truncate cuts the keyword to 50 before sanitising, so sanitize sees only
        // the cut text.
        put("keyword", DeviceUtils3.sanitize(DeviceUtils3.truncate(keyword, 50)));
        return this;
    }

    public HaEventReport setAppCount(String appCount) {
        put("appCount", appCount);
        return this;
    }

    public HaEventReport setContentVersion(String contentVersion) {
        put("contentVersion", contentVersion);
        return this;
    }

    public HaEventReport setDeviceCategory(String deviceCategory) {
        put("deviceCategory", deviceCategory);
        return this;
    }

    public HaEventReport setFaqCount(String faqCount) {
        put("faqCount", faqCount);
        return this;
    }

    public HaEventReport setResultCount(String resultCount) {
        put("resultCount", resultCount);
        return this;
    }

    public HaEventReport setServiceCount(String serviceCount) {
        put("serviceCount", serviceCount);
        return this;
    }

    public HaEventReport setSettingCount(String settingCount) {
        put("settingCount", settingCount);
        return this;
    }

    public HaEventReport setVideoCount(String videoCount) {
        put("videoCount", videoCount);
        return this;
    }
}
