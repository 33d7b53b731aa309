package com.huawei.android.tips.common.component.stats.bd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.stats.TipsBdApi;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.provider.ProviderRouter;
import com.huawei.android.tips.common.router.service.HiCarRouterService;
import com.huawei.android.tips.common.utils.DraleRiaSpUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects one event's fields in a map. report() adds no, login and dev, then keeps only the
 * fields the event type lists, in that order.
 */
public class BdEvent {
    private static final String WIN = "win";

    private static final String IS_EXIST = "isExist";

    private static final String FROM = "from";

    private static final String LAST_COUNT = "lastCnt";

    private static final String CURRENT_COUNT = "curCnt";

    private static final String OPEN_TYPE = "openType";

    private static final String SRC_TYPE = "srctype";

    private static final String POS = "pos";

    private static final String RESOURCE_ID = "id";

    private static final String DOC_ID = "docid";

    private static final String TOTAL = "total";

    private static final String AIM = "aim";

    private static final String TOOL = "tool";

    private static final String CHANNEL = "channel";

    private static final String SEQ = "seq";

    private static final String STATUS = "status";

    private static final String TITLE = "title";

    private static final String CONTENT_ID = "contentid";

    private static final String PUSH_TYPE = "pushType";

    private static final String TIME = "time";

    private static final String PROGRESS = "progress";

    private static final String APP_ID = "appid";

    private static final String TYPE = "type";

    private static final String NET = "net";

    private static final String CALLER = "caller";

    private static final String DEVICE = "dev";

    private static final String USER_LOGIN_STATE = "login";

    private static final String STR_DIGIT_ZERO = "0";

    private static final String STR_DIGIT_ONE = "1";

    private static final String NO = "no";

    private static final String PRODUCT = "product";

    private static final String PROD = "prod";

    private static final String TIME_FORMAT = "MMddHHmmss";

    private static final String DEFAULT_VALUE = "na";

    private static final String TAG = "tag";

    private static final String TAGS = "tags";

    /**
     * The sent event id is the type's id plus this base. For example, type id 5 is sent as
     * 990180005.
     */
    private static final int BASE_EVENT_ID = 990180000;

    /**
     * Shared by every event and guarded by LOCK. It stays empty until the first ENTER event is
     * reported.
     */
    private static String no = "";

    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * Per-instance and not guarded by LOCK.
     */
    private final LinkedHashMap<String, String> data = CollectionUtils.newLinkedHashMap();

    private BdEventType bdEventType;

    /**
     * to init a BdEvent
     *
     * @param eventType event type
     */
    public BdEvent(BdEventType eventType) {
        bdEventType = eventType;
    }

    /**
     * 获取隐藏的单次打点操作id
     */
    public static String getInnerNo() {
        try {
            LOCK.readLock().lock();
            return no;
        } finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * Returns false when no HiCarRouterService is registered or its activity is not alive.
     */
    private boolean isRunOnDraleRia() {
        return Optional.ofNullable(ARouter.getInstance().navigation(HiCarRouterService.class))
                .map(HiCarRouterService::isDraleRiaActivityAlive)
                .orElse(false);
    }

    /**
     * A null value is stored as "na", and a null or empty key is dropped. An empty value is stored
     * here and turned into "na" later by sortField.
     */
    private void putData(String param, String value) {
        String reportValue = value;
        if (reportValue == null) {
            reportValue = DEFAULT_VALUE;
        }
        if (StringUtils.isEmpty(param)) {
            return;
        }
        data.put(param, reportValue);
    }

    /**
     * dev is "M" on the phone and "C" plus the DraleRia type on DraleRia. Connection and ongoing-push
     * events always use the "C" form, even when DraleRia is not active.
     */
    private void putDevType() {
        if (isRunOnDraleRia()) {
            putData(DEVICE, "C" + String.valueOf(DraleRiaSpUtils.getDraleRiaType()));
        } else {
            putData(DEVICE, "M");
        }
        // 连接页 和 hicar在线推送的dev字段需要单独处理
        if (bdEventType == BdEventType.DRALERIA_CONNECTION || bdEventType == BdEventType.DRALERIA_ONGOING_PUSH) {
            putData(DEVICE, "C" + String.valueOf(DraleRiaSpUtils.getDraleRiaType()));
        }
    }

    private void putLoginState() {
        // Reports "0" when no provider is available as well as when the user is logged out.
        putData(USER_LOGIN_STATE, ProviderRouter.getLegalProvider()
                .map(provider -> provider.isUserLogin() ? STR_DIGIT_ONE : STR_DIGIT_ZERO)
                .orElse(STR_DIGIT_ZERO));
    }

    private BdEvent putNo(String no) {
        putData(NO, no);
        return this;
    }

    private static void resetNo() {
        try {
            LOCK.writeLock().lock();
            // Ten digits: month, day, hour, minute, second, with no year. Two ENTER events in the
            // same second get the same no.
            no = LocalDateTime.now().format(DateTimeFormatter.ofPattern(TIME_FORMAT));
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * Output holds only the keys in the type's field list, in that order. Keys not listed,
     * including no, login and dev, are dropped, and a listed key that is missing or empty becomes
     * "na".
     */
    private void sortField() {
        LinkedHashMap<String, String> sortedData = CollectionUtils.newLinkedHashMap();
        for (String fieldItem : bdEventType.getFieldList()) {
            String originData = data.get(fieldItem);
            if (StringUtils.isEmpty(originData)) {
                originData = DEFAULT_VALUE;
            }
            sortedData.put(fieldItem, originData);
        }
        data.clear();
        data.putAll(sortedData);
    }

    /**
     * 获取事件数据的副本
     *
     * @return data
     */
    public LinkedHashMap<String, String> getData() {
        // Returns a new map so callers can't reorder or alter this event's fields.
        LinkedHashMap<String, String> result = CollectionUtils.newLinkedHashMap();
        result.putAll(data);
        return result;
    }

    /**
     * set aim of search
     *
     * @param aim e.g. "tips" or "knowledge"
     * @return this
     */
    public BdEvent putAim(String aim) {
        putData(AIM, aim);
        return this;
    }

    /**
     * set the app id
     *
     * @param appId app id
     * @return this
     */
    public BdEvent putAppId(String appId) {
        putData(APP_ID, appId);
        return this;
    }

    /**
     * set caller
     *
     * @param caller service name for draleria
     * @return this
     */
    public BdEvent putCaller(String caller) {
        putData(CALLER, caller);
        return this;
    }

    /**
     * put content id
     *
     * @param contentId id
     * @return BdEvent
     */
    public BdEvent putContentId(String contentId) {
        putData(CONTENT_ID, contentId);
        return this;
    }

    /**
     * set the number of the visible content after refresh
     *
     * @param curCnt number of the content
     * @return this
     */
    public BdEvent putCurrentCount(int curCnt) {
        // Counts are stored as decimal strings, for example 12 becomes "12".
        putData(CURRENT_COUNT, String.valueOf(curCnt));
        return this;
    }

    /**
     * whcih ui control click
     *
     * @param fromId ui control id
     * @return this
     */
    public BdEvent putFrom(String fromId) {
        putData(FROM, fromId);
        return this;
    }

    /**
     * set the prod
     *
     * @param id prod id
     * @return this
     */
    public BdEvent putId(String id) {
        putData(RESOURCE_ID, id);
        return this;
    }

    /**
     * if device connected  1:connected 0:unconnected
     *
     * @param isExist true or false
     * @return this
     */
    public BdEvent putIsExist(boolean isExist) {
        // Stored as "1" for true and "0" for false.
        putData(IS_EXIST, isExist ? STR_DIGIT_ONE : STR_DIGIT_ZERO);
        return this;
    }

    /**
     * set how many items before refresh
     *
     * @param lastCnt number of the content before refresh
     * @return this
     */
    public BdEvent putLastCount(int lastCnt) {
        putData(LAST_COUNT, String.valueOf(lastCnt));
        return this;
    }

    /**
     * set the channel of the link id
     *
     * @param channel channel name. e.g. "channel1"
     * @return this
     */
    public BdEvent putLinkChannel(String channel) {
        putData(CHANNEL, channel);
        return this;
    }

    /**
     * set link doc id
     *
     * @param docId document id for link
     * @return this
     */
    public BdEvent putLinkDocId(String docId) {
        putData(DOC_ID, docId);
        return this;
    }

    /**
     * set the link tool
     *
     * @param tool tool name
     * @return this
     */
    public BdEvent putLinkTool(String tool) {
        putData(TOOL, tool);
        return this;
    }

    /**
     * put net
     *
     * @param net WIFI or mobile
     * @return BdEvent
     */
    public BdEvent putNet(String net) {
        putData(NET, net);
        return this;
    }

    /**
     * put open type
     *
     * @param openType inner or outer
     * @return BdEvent
     */
    public BdEvent putOpenType(String openType) {
        putData(OPEN_TYPE, openType);
        return this;
    }

    /**
     * set the location
     *
     * @param pos location
     * @return this
     */
    public BdEvent putPos(String pos) {
        putData(POS, pos);
        return this;
    }

    /**
     * set prod type
     *
     * @param prodType prod type
     * @return this
     */
    public BdEvent putProd(String prodType) {
        putData(PROD, prodType);
        return this;
    }

    /**
     * put region
     *
     * @param region region
     * @return BdEvent
     */
    public BdEvent putProductRegion(String region) {
        putData(PRODUCT, region);
        return this;
    }

    /**
     * set the progress status --> progress|fail|success
     *
     * @param progress this
     * @return this
     */
    public BdEvent putProgress(String progress) {
        putData(PROGRESS, progress);
        return this;
    }

    /**
     * put the push type
     *
     * @param pushType type
     * @return BdEvent
     */
    public BdEvent putPushType(String pushType) {
        putData(PUSH_TYPE, pushType);
        return this;
    }

    /**
     * set the sequence
     *
     * @param seq sequence
     * @return this
     */
    public BdEvent putSeq(String seq) {
        putData(SEQ, seq);
        return this;
    }

    /**
     * set the source type -> 0: client 1:tips server.2:driver
     *
     * @param srcType 0 or 1
     * @return this
     */
    public BdEvent putSrcType(String srcType) {
        putData(SRC_TYPE, srcType);
        return this;
    }

    /**
     * put status
     *
     * @param status status
     * @return BdEvent
     */
    public BdEvent putStatus(String status) {
        putData(STATUS, status);
        return this;
    }

    /**
     * pur tag
     *
     * @param tag tag id
     * @return BdEvent
     */
    public BdEvent putTag(String tag) {
        putData(TAG, tag);
        return this;
    }

    /**
     * set tags of questionnaire conent
     *
     * @param tags history tags of questionnaire conent
     * @return this
     */
    public BdEvent putTags(String tags) {
        putData(TAGS, tags);
        return this;
    }

    /**
     * put time
     *
     * @param time time
     * @return BdEvent
     */
    public BdEvent putTime(String time) {
        putData(TIME, time);
        return this;
    }

    /**
     * set the text content
     *
     * @param title title
     * @return this
     */
    public BdEvent putTitle(String title) {
        putData(TITLE, title);
        return this;
    }

    /**
     * set the total items
     *
     * @param total total number
     * @return this
     */
    public BdEvent putTotal(String total) {
        putData(TOTAL, total);
        return this;
    }

    /**
     * put type
     *
     * @param type type
     * @return BdEvent
     */
    public BdEvent putType(String type) {
        putData(TYPE, type);
        return this;
    }

    /**
     * put win
     *
     * @param win win
     * @return BdEvent
     */
    public BdEvent putWin(String win) {
        putData(WIN, win);
        return this;
    }

    /**
     * to report .
     */
    public void report() {
        // 如果是启动打点，需要生成生成新的no,之后再打点状态，都用这个no
        if (bdEventType.getEventId() == BdEventType.ENTER.getEventId()) {
            // Compared by event id, not by identity. no is reset before putNo, so the ENTER event
            // itself carries the new no, and every later event reuses it until the next ENTER.
            resetNo();
        }
        putNo(getInnerNo());
        putLoginState();
        putDevType();
        // Must run after putNo, putLoginState and putDevType so their values are placed in the
        // field-list order or dropped if unlisted.
        sortField();
        try {
            // On a JSONException the event is not sent, and only the exception class name is
            // logged.
            JSONObject jsonData = new JSONObject(JsonUtils.toJson(data));
            // Adds BASE_EVENT_ID to the type's id.
            int eventId = bdEventType.getEventId() + BASE_EVENT_ID;
            TipsBdApi.report(AppGlobal.getContext(), eventId, jsonData);
        } catch (JSONException e) {
            Logger.error("db report error.{}", e.getClass().getSimpleName());
        }
    }

    /**
     * replace the event data
     *
     * @param dataToReplace data
     * @return BdEvent
     */
    public BdEvent putData(LinkedHashMap<String, String> dataToReplace) {
        // A null or empty map leaves the data unchanged. Otherwise entries overwrite same-named
        // fields and skip the key and null checks done for single fields.
        if (dataToReplace == null || dataToReplace.size() == 0) {
            return this;
        }
        data.putAll(dataToReplace);
        return this;
    }
}
