package com.huawei.android.tips.common.component.stats.bd;

import app.util.CommonUtils;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.app.HiViewEx;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.router.service.HiCarRouterService;
import com.huawei.bd.Reporter;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one analytics event. Setters store tag/value pairs. report() keeps only the fields listed
 * for the event type, in that list's order, fills missing or empty ones with "na", and sends the
 * result as JSON.
 */
public class BdEventBuilder {
    /**
     * sessionTime is shared by all builders and threads. Only an ENTER report writes it. Before
     * the first ENTER it is empty, so "no" is sent as "na".
     */
    private static final ReentrantReadWriteLock timeLock = new ReentrantReadWriteLock();
    private static String sessionTime = "";

    private final LinkedHashMap<String, String> params;

    private BdEventType eventType;

    /**
     * 使用 BdEventType 创建并配置新的对象。
     *
     * @param bdEventType 关联 BdEventType ，最终上报数据字段的基础，该值不能为 null
     */
    public BdEventBuilder(BdEventType bdEventType) {
        params = CommonUtils.newLinkedHashMap();
        eventType = bdEventType;
    }

    /**
     * A null value is stored as "na". A null or empty tag is ignored. Setting the same tag twice
     * keeps the last value.
     */
    private void putParam(String tag, String value) {
        String currentValue = value;
        if (currentValue == null) {
            currentValue = "na";
        }
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        this.params.put(tag, currentValue);
    }

    /**
     * 设置标题。
     *
     * @param title 标题
     * @return BdEventBuilder
     */
    public BdEventBuilder setTitle(String title) {
        this.putParam("title", title);
        return this;
    }

    /**
     * 设置总数
     *
     * @param total 总数
     * @return BdEventBuilder
     */
    public BdEventBuilder setTotal(String total) {
        this.putParam("total", total);
        return this;
    }

    /**
     * 类型
     *
     * @param typeString 类型参数字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setType(String typeString) {
        this.putParam("type", typeString);
        return this;
    }

    /**
     * 窗口
     *
     * @param window 窗口参数字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setWindow(String window) {
        this.putParam("win", window);
        return this;
    }

    /**
     * 创建完成后需要调用此函数才能进行事件上报，否则会被丢弃。
     */
    public void report() {
        // An ENTER report starts a new session stamped in local time as MMddHHmmss. For example, 3
        // July 14:05:09 gives "0703140509". The stamp has no year.
        if (eventType.getEventId() == BdEventType.ENTER.getEventId()) {
            timeLock.writeLock().lock();
            try {
                sessionTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("MMddHHmmss"));
            } finally {
                timeLock.writeLock().unlock();
            }
        }
        String currentSessionTime;
        // Read under the lock so this thread sees the latest value written by an ENTER report.
        timeLock.readLock().lock();
        try {
            currentSessionTime = sessionTime;
        } finally {
            timeLock.readLock().unlock();
        }

        // "no", "login" and "dev" are always set here, replacing any value a caller stored under
        // those tags.
        this.putParam("no", currentSessionTime);
        // "1" only when a LegalProvider exists and reports a logged-in user, otherwise "0".
        this.putParam("login", CommonUtils.getLegalProvider().map(LegalProvider::isUserLogin)
                .orElse(false) ? "1" : "0");

        // When no HiCarRouterService is registered, navigation returns null, and this counts as
        // not showing DraleRia.
        boolean isShowDraleRia = Optional.ofNullable(ARouter.getInstance().navigation(HiCarRouterService.class))
                .map(HiCarRouterService::isDraleRiaActivityAlive)
                .orElse(false);

        if (isShowDraleRia) {
            // "C" followed by the stored draleria_type: type 2 gives "C2", and a missing preference
            // gives "C0".
            this.putParam("dev", "C" + String.valueOf(CommonUtils
                            .getSubjectPreferences().getInt("draleria_type", 0)));
        } else {
            this.putParam("dev", "M");
        }

        // These two events always report a "C" device, even when no DraleRia activity is alive.
        if (this.eventType == BdEventType.DRALERIA_CONNECTION
                || this.eventType == BdEventType.DRALERIA_ONGOING_PUSH) {
            this.putParam("dev", "C" + String.valueOf(CommonUtils
                            .getSubjectPreferences().getInt("draleria_type", 0)));
        }

        // Only the fields listed for the event type are sent, in that order. Values set for tags
        // that are not listed are dropped, and listed tags that are missing or empty become "na".
        LinkedHashMap<String, String> filteredParams = CommonUtils.newLinkedHashMap();
        for (String deField : eventType.getFieldList()) {
            String value = this.params.get(deField);
            if (StringUtils.isEmpty(value)) {
                value = "na";
            }
            filteredParams.put(deField, value);
        }
        // The builder now holds only the filtered fields. A second report() call filters that
        // result again.
        params.clear();
        params.putAll(filteredParams);
        try {
            JSONObject dataJsonObject = new JSONObject(JsonUtils.toJson(params));
            // The event ID is offset by a different constant on each path: ENTER (1) becomes
            // 990180001 when reported through HiViewEx and 1465 when reported through Reporter.
            if (!CommonUtils.isLegacyEmui()) {
                int encode = eventType.getEventId() + 990180000;
                Application context = AppContext.getApplication();
                // Without an Application the event is dropped with a warning.
                if (context == null) {
                    Logger.warn("null context");
                    return;
                }
                HiViewEx.report(HiViewEx.byJson(encode, dataJsonObject).putAppInfo(context));
            } else {
                int encodeHiAnalytics = eventType.getEventId() + 1464;
                Application context = AppContext.getApplication();
                if (context == null) {
                    Logger.warn("null context");
                    return;
                }
                Reporter.j(context, encodeHiAnalytics, dataJsonObject);
            }
        } catch (JSONException exp) {
            Logger.error("db report error.{}", exp.getClass().getSimpleName());
        }
    }

    /**
     * 设置 Aim
     *
     * @param aim Aim字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setAim(String aim) {
        this.putParam("aim", aim);
        return this;
    }

    /**
     * 设置 App Id
     *
     * @param appId App ID 字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setAppId(String appId) {
        this.putParam("appid", appId);
        return this;
    }

    /**
     * 调用者
     *
     * @param caller 调用者字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setCaller(String caller) {
        this.putParam("caller", caller);
        return this;
    }

    /**
     * 内容 ID
     *
     * @param contentId 内容ID
     * @return BdEventBuilder
     */
    public BdEventBuilder setContentId(String contentId) {
        this.putParam("contentid", contentId);
        return this;
    }

    /**
     * 当前数量
     *
     * @param currentCount 当前数量
     * @return BdEventBuilder
     */
    public BdEventBuilder setCurrentCount(int currentCount) {
        this.putParam("curCnt", String.valueOf(currentCount));
        return this;
    }

    /**
     * 来源
     *
     * @param from 来源
     * @return BdEventBuilder
     */
    public BdEventBuilder setFrom(String from) {
        this.putParam("from", from);
        return this;
    }

    /**
     * ID
     *
     * @param id ID
     * @return BdEventBuilder
     */
    public BdEventBuilder setId(String id) {
        this.putParam("id", id);
        return this;
    }

    /**
     * 设置 Exists
     *
     * @param isExist boolean
     * @return BdEventBuilder
     */

    public BdEventBuilder setExist(boolean isExist) {
        this.putParam("isExist", isExist ? "1" : "0");
        return this;
    }

    /**
     * 设置最后数量
     *
     * @param lastCount 最终数量
     * @return BdEventBuilder
     */
    public BdEventBuilder setLastCount(int lastCount) {
        this.putParam("lastCnt", String.valueOf(lastCount));
        return this;
    }

    /**
     * 设置频道
     *
     * @param channel 输入参数字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setChannel(String channel) {
        this.putParam("channel", channel);
        return this;
    }

    /**
     * 设置文档 ID
     *
     * @param docid 文档ID
     * @return BdEventBuilder
     */
    public BdEventBuilder setDocId(String docid) {
        this.putParam("docid", docid);
        return this;
    }

    /**
     * 设置工具
     *
     * @param tool 输入字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setTool(String tool) {
        this.putParam("tool", tool);
        return this;
    }

    /**
     * 设置网络类型
     *
     * @param net 网络类型字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setNetwork(String net) {
        this.putParam("net", net);
        return this;
    }

    /**
     * 设置打开类型
     *
     * @param openType 打开类型
     * @return BdEventBuilder
     */
    public BdEventBuilder setOpenType(String openType) {
        this.putParam("openType", openType);
        return this;
    }

    /**
     * 设置位置
     *
     * @param pos 位置
     * @return BdEventBuilder
     */
    public BdEventBuilder setPosition(String pos) {
        this.putParam("pos", pos);
        return this;
    }

    /**
     * 设置 prod
     *
     * @param prod prod 字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setProd(String prod) {
        this.putParam("prod", prod);
        return this;
    }

    /**
     * 设置产品
     *
     * @param product 字符串
     * @return BdEventBuilder
     */

    public BdEventBuilder setProduct(String product) {
        this.putParam("product", product);
        return this;
    }

    /**
     * 设置进度
     *
     * @param progress 输入参数
     * @return BdEventBuilder
     */
    public BdEventBuilder setProgress(String progress) {
        this.putParam("progress", progress);
        return this;
    }

    /**
     * 设置推送类型
     *
     * @param pushType 推送类型字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setPushType(String pushType) {
        this.putParam("pushType", pushType);
        return this;
    }

    /**
     * 设置序列
     *
     * @param seq 序列字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setSeq(String seq) {
        this.putParam("seq", seq);
        return this;
    }

    /**
     * 设置来源类型
     *
     * @param srcType 输入参数
     * @return BdEventBuilder
     */
    public BdEventBuilder setSrcType(String srcType) {
        this.putParam("srctype", srcType);
        return this;
    }

    /**
     * 设置状态
     *
     * @param status 状态字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setStatus(String status) {
        this.putParam("status", status);
        return this;
    }

    /**
     * 设置标签
     *
     * @param tag 标签字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setTag(String tag) {
        this.putParam("tag", tag);
        return this;
    }

    /**
     * 设置标签组
     *
     * @param tags 标签组字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setTags(String tags) {
        this.putParam("tags", tags);
        return this;
    }

    /**
     * 设置时间
     *
     * @param time 时间字符串
     * @return BdEventBuilder
     */
    public BdEventBuilder setTime(String time) {
        this.putParam("time", time);
        return this;
    }

    public BdEventBuilder setResourceId(String resourceId) {
        this.putParam("resourceId", resourceId);
        return this;
    }

    public BdEventBuilder setResourceType(String resourceType) {
        this.putParam("resourceType", resourceType);
        return this;
    }

    public BdEventBuilder setFunNum(String funNum) {
        this.putParam("funNum", funNum);
        return this;
    }

    public BdEventBuilder setSource(String source) {
        this.putParam("source", source);
        return this;
    }

    public BdEventBuilder setDarkMode(String darkMode) {
        this.putParam("darkMode", darkMode);
        return this;
    }

    public BdEventBuilder setValue(String value) {
        this.putParam("value", value);
        return this;
    }
}
