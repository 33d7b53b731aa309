/*
 * Holds every API request, except the check-update and resource-type paths, until one check-update
 * call has succeeded. It then tags the request with headers from that response and skips fetches
 * whose update time has not changed. intercept calls requestCheckUpdateSuccess, which serializes
 * threads on a static write lock and runs checkUpdate. checkUpdate reuses the stored response
 * while the request fields and launch time are unchanged; otherwise it asks the server, persists
 * the answer, clears caches on a version change and refreshes the resource-type mapping.
 * interceptRequestPath then routes by exact path, comparing the response's per-type update times
 * with UpdateTimeCache.
 */
package com.huawei.android.tips.common.data.net.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.cache.BannerVideoCacheManager;
import com.huawei.android.tips.common.cache.HtmlZipCacheManager;
import com.huawei.android.tips.common.cache.SearchCache;
import com.huawei.android.tips.common.cache.UpdateTimeCache;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.data.bean.CheckUpdateReqBean;
import com.huawei.android.tips.common.data.bean.CheckUpdateRespBean;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.data.net.utils.HttpRespUtils;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.upgrade.VersionUpgradeManager;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.LanguageMapUtils;
import com.huawei.android.tips.common.utils.RedDotSpUtils;
import com.huawei.android.tips.common.utils.SpUtils;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CheckUpdateInterceptor implements Interceptor {
    /**
     * Static, so concurrent requests on every instance share it; only the write lock is used, and
     * the whole check-update step runs while it is held.
     */
    private static final ReentrantReadWriteLock REQUEST_CHECK_UPDATE_LOCK =
        new ReentrantReadWriteLock();
    /**
     * Milliseconds per tryLock attempt; short, so a canceled call is noticed quickly while it
     * waits.
     */
    private static final int TIME_OUT = 10;
    private static final String TAG = "CheckUpdateInterceptor";

    /**
     * Latest check-update response, shared across threads. It is replaced only by a successful
     * request; after a failed one, requests are held back until a check succeeds.
     */
    private volatile CheckUpdateRespBean checkUpdateRespBean;
    /**
     * The response persisted by the previous successful check, loaded from preferences at
     * construction; checkOtaUpgrade compares new responses against it.
     */
    private CheckUpdateRespBean lastCheckUpdateRespBean;
    /**
     * Together with lastLaunchTime, this is the key for reusing checkUpdateRespBean; both are set
     * only after a successful request, so a failed attempt is retried on the next call.
     */
    private volatile CheckUpdateReqBean lastUpdateReqBean;
    private volatile long lastLaunchTime;

    public CheckUpdateInterceptor() {
        // Reads the JSON stored under checkUpdateResponse, with "{}" as the fallback; when
        // JsonUtils returns an empty Optional the field stays null and the first check skips the
        // version comparison.
        lastCheckUpdateRespBean = JsonUtils.fromJson(getCheckUpdateResponseCache(),
            CheckUpdateRespBean.class).orElse(null);
    }

    private void checkOtaUpgrade(@NonNull CheckUpdateRespBean checkUpdateRespBean) {
        // With no earlier response to compare against, no upgrade cleanup runs.
        if (CheckUpdateInterceptor.this.lastCheckUpdateRespBean == null) {
            return;
        }
        final String emuiVersion = checkUpdateRespBean.getEmui();
        final String emuiVersionLast = CheckUpdateInterceptor.this.lastCheckUpdateRespBean.getEmui();
        final String docVersion = checkUpdateRespBean.getDocVersion();
        final String docVersionLast = CheckUpdateInterceptor.this.lastCheckUpdateRespBean.getDocVersion();
        Logger.debugFormat("emuiVersion:{},emuiVersionLast:{},docVersion:{},docVersionLast:{}", emuiVersion, emuiVersionLast, docVersion, docVersionLast);
        // emui版本变化，或者资源版本变化
        if (!Objects.equals(emuiVersion, emuiVersionLast) || !Objects.equals(docVersion, docVersionLast)) {
            Logger.info("cloud resource upgrade, clean caches start");
            VersionUpgradeManager.cloudResourceUpgrade();
            Logger.info("cloud resource upgrade, clean caches complete");
        }
    }

    private boolean checkUpdate(long launchTime) {
        final CheckUpdateReqBean updateReqBean = createCheckUpdateReqBean(launchTime);
        // Reuse needs a previous response, a request equal to the last one under
        // CheckUpdateReqBean.equals, and the same launch time; otherwise the server is asked
        // again.
        if (checkUpdateRespBean != null && updateReqBean.equals(lastUpdateReqBean) && lastLaunchTime == launchTime) {
            return true;
        }
        handleDocLangChanged(updateReqBean.getLang());
        // A one-element array lets the subscribe lambda store the result, since lambdas can only
        // capture effectively final locals; blockingSubscribe holds this thread, and with it the
        // lock, until the call completes.
        final CheckUpdateRespBean[] respHolder = new CheckUpdateRespBean[1];
        RetrofitClient.getClient().getApi(ApiService.class).checkUpdate(updateReqBean)
            .blockingSubscribe(bean -> respHolder[0] = bean, e -> Logger.error("check update request fail"));

        // Null when this request failed; the older response is not treated as current.
        if (respHolder[0] == null) {
            Logger.warn("checkUpdate api request fail, response is null");
            return false;
        }
        checkUpdateRespBean = respHolder[0];
        ConfigUtils.getConfig().setCloudDocVersion(checkUpdateRespBean.getDocVersion());
        ConfigUtils.getConfig().setCloudEmui(checkUpdateRespBean.getEmui());
        ConfigUtils.getConfig().setUpdateTimes(checkUpdateRespBean.getUpdateTimes());

        final ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        Logger.debugFormat("app config:product={};rom_ver={};doc_ver={};cloud_rom={};cloud_doc_ver={}", config.getProductRegion(),
            config.getEmui(), config.getDocVersion(), config.getCloudEmui(), config.getCloudDocVersion());

        // Must come before setCheckUpdateResponseCache, which overwrites lastCheckUpdateRespBean;
        // in the other order the new response would be compared with itself and no change would
        // ever be seen.
        checkOtaUpgrade(checkUpdateRespBean);
        setCheckUpdateResponseCache(checkUpdateRespBean);
        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_CONFIG_UPDATE, false));
        lastUpdateReqBean = updateReqBean;
        lastLaunchTime = launchTime;
        // Runs last, after checkUpdateRespBean holds the new response whose restype update time it
        // reads.
        loadResourceTypeMapping();
        return true;
    }

    private CheckUpdateReqBean createCheckUpdateReqBean(long launchTime) {
        // lastLaunchTime starts at 0, so the first call reloads the config unless the launch time
        // is also 0; later calls reload only after the launch time changes.
        if (lastLaunchTime != launchTime) {
            ConfigUtils.initConfig();
        }
        final CheckUpdateReqBean updateReqBean = new CheckUpdateReqBean();
        final ConfigUtils.ConfigEntity config = ConfigUtils.getConfig();
        updateReqBean.setProductRegion(config.getProductRegion());
        updateReqBean.setEmui(config.getEmui());
        updateReqBean.setLang(config.getLanguage());
        updateReqBean.setDocVersion(config.getDocVersion());
        updateReqBean.setRoRegion(DeviceUtils.getRoConfigHwRegion());
        updateReqBean.setRoCountry(DeviceUtils.getRoHwCountry());
        updateReqBean.setSysLang(LanguageMapUtils.getSysLocale().getLanguage());
        updateReqBean.setCountry(LanguageMapUtils.getSysLocale().getCountry());
        updateReqBean.setScript(LanguageMapUtils.getSysLocale().getScript());
        return updateReqBean;
    }

    private Request getBaseHeaderRequest(Request request) {
        final Request.Builder builder = request.newBuilder();
        // checkUpdateRespBean is non-null here, because this is reached only after
        // requestCheckUpdateSuccess returned true; header replaces any existing header of the same
        // name.
        builder.header("emui", checkUpdateRespBean.getEmui());
        builder.header("lang", ConfigUtils.getConfig().getLanguage());
        builder.header("docVersion", checkUpdateRespBean.getDocVersion());
        builder.header("productRegion", ConfigUtils.getConfig().getProductRegion());
        return builder.build();
    }

    private String getCheckUpdateResponseCache() {
        return SpUtils.getQuery().getString("checkUpdateResponse", "{}");
    }

    // 文档语言和本地存储的不一致时清空缓存。
    private void handleDocLangChanged(String lang) {
        // The language is kept in the permanent preferences. For example, stored "en" and
        // requested "zh" clears the HTML, banner video and search caches, then stores "zh";
        // matching languages leave everything as it is.
        if (!StringUtils.equals(lang, SpUtils.getQueryPermanent().getString("doc_language", ""))) {
            Logger.debugFormat("{}:clear cache.when doc lang changed", TAG);
            HtmlZipCacheManager.getInstance().clearHtmlCacheDir();
            BannerVideoCacheManager.getInstance().clearAllCache();
            SearchCache.clear();
            final PrefsEditor editor = SpUtils.getEditorPermanent();
            editor.put("doc_language", lang);
            editor.apply();
        }
    }

    private Response interceptApiBanners(Chain chain) throws IOException {
        final long remoteUpdateTime = checkUpdateRespBean.getUpdateTime("banner");
        final long currUpdateTime = UpdateTimeCache.getUpdateTime("banner");
        // An update time of 0 means none is known, so the fetch always happens. For example,
        // remote 1700 and cached 1700 returns the not-updated response without any network call.
        if (remoteUpdateTime != 0 && remoteUpdateTime == currUpdateTime) {
            return HttpRespUtils.response(chain.request(), HttpRespUtils.TIPS_HTTP_NOT_UPDATE, "banner need not check update");
        }
        Response originResponse = chain.proceed(getBaseHeaderRequest(chain.request()));
        if (originResponse.code() == 200) {
            // The new time is saved only after a 200, so a failed fetch leaves the old time and is
            // attempted again next time.
            UpdateTimeCache.putUpdateTime("banner", remoteUpdateTime);
        }
        return originResponse;
    }

    /**
     * Works like interceptApiBanners, with the update-time key given by type ("card" or "intent").
     */
    private Response interceptApiResource(Chain chain, String type) throws IOException {
        final long remoteUpdateTime = checkUpdateRespBean.getUpdateTime(type);
        final long currUpdateTime = UpdateTimeCache.getUpdateTime(type);
        if (remoteUpdateTime != 0 && remoteUpdateTime == currUpdateTime) {
            return HttpRespUtils.response(chain.request(), HttpRespUtils.TIPS_HTTP_NOT_UPDATE, type + " need not check update");
        }
        Response originResponse = chain.proceed(getBaseHeaderRequest(chain.request()));
        if (originResponse.code() == 200) {
            UpdateTimeCache.putUpdateTime(type, remoteUpdateTime);
        }
        return originResponse;
    }

    private Response interceptApiSubjects(Chain chain) throws IOException {
        final long remoteUpdateTime = checkUpdateRespBean.getUpdateTime("subject");
        final long currUpdateTime = UpdateTimeCache.getUpdateTime("subject");
        // Unlike the other resources, subjects are always fetched; the update times only decide
        // the red dot and what gets cached.
        Response originResponse = chain.proceed(getBaseHeaderRequest(chain.request()));
        if (originResponse.code() == 200 && (remoteUpdateTime != currUpdateTime)) {
            // For example, cached 0 and remote 5 stores 5 with no red dot; a later remote 6
            // against cached 5 sets the red dot and stores 6.
            if (currUpdateTime != 0 && remoteUpdateTime != 0) { // 只在已有数据的情况下做红点展示
                RedDotSpUtils.needShowSubjectRedDot(true);
            }
            UpdateTimeCache.putUpdateTime("subject", remoteUpdateTime);
        }
        return originResponse;
    }

    @NonNull
    private Response interceptRequestPath(@NonNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        String encodedPath = chain.request().url().encodedPath();
        // Matches the exact encoded path; any other path is forwarded with the base headers and no
        // update-time check.
        switch (encodedPath) {
            case "/emui-tips-service/query/v1/banners":
                return interceptApiBanners(chain);
            case "/emui-tips-service/query/v1/getCards":
                return interceptApiResource(chain, "card");
            case "/emui-tips-service/query/v1/subjects":
                return interceptApiSubjects(chain);
            case "/emui-tips-service/query/v1/intents":
                return interceptApiResource(chain, "intent");
            default:
                return chain.proceed(getBaseHeaderRequest(originRequest));
        }
    }

    private void loadResourceTypeMapping() {
        final long remoteUpdateTime = checkUpdateRespBean.getUpdateTime("restype");
        final long currUpdateTime = UpdateTimeCache.getUpdateTime("restype");
        // Skips the fetch only when the remote time is known, equals the cached time and
        // ResourceManager already has a mapping; the callback given to fetchResourceTypeMapping
        // records the new time.
        if (remoteUpdateTime != 0 && remoteUpdateTime == currUpdateTime
            && ResourceManager.getInstance().isCached()) {
            Logger.info("resourceTypeMapping is not updated, no need to request");
            return;
        }
        ResourceManager.getInstance().fetchResourceTypeMapping(() -> UpdateTimeCache.putUpdateTime("restype", remoteUpdateTime));
    }

    private boolean requestCheckUpdateSuccess(Chain chain) {
        try {
            // Polls in 10 ms slices so a canceled call can return false while another thread holds
            // the lock.
            while (!REQUEST_CHECK_UPDATE_LOCK.writeLock().tryLock(TIME_OUT, TimeUnit.MILLISECONDS)) {
                if (chain.call().isCanceled()) {
                    return false;
                }
            }
            // Checked again after the lock is won, because the call may have been canceled during
            // the last wait.
            if (chain.call().isCanceled()) {
                return false;
            }
            // 以数据未更新过或者获取的数据已经过期则执行请求
            return checkUpdate(ConfigUtils.getLaunchTime());
        } catch (InterruptedException e) {
            if (REQUEST_CHECK_UPDATE_LOCK.writeLock().isHeldByCurrentThread()) {
                REQUEST_CHECK_UPDATE_LOCK.writeLock().unlock();
            }
        } finally {
            if (REQUEST_CHECK_UPDATE_LOCK.writeLock().isHeldByCurrentThread()) {
                REQUEST_CHECK_UPDATE_LOCK.writeLock().unlock();
            }
        }
        // Reached only after an interrupted tryLock, which counts as a failed check.
        return false;
    }

    private void setCheckUpdateResponseCache(CheckUpdateRespBean checkUpdateRespBean) {
        lastCheckUpdateRespBean = checkUpdateRespBean;
        final PrefsEditor editor = SpUtils.getEditor();
        // The stored JSON is what the constructor reads back on the next start; apply writes it
        // asynchronously.
        editor.put("checkUpdateResponse", JsonUtils.toJson(checkUpdateRespBean));
        editor.apply();
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originRequest = chain.request();
        String encodedPath = originRequest.url().encodedPath();
        if (TextUtils.isEmpty(encodedPath) // 无路径
            || "/emui-tips-service/query/v1/checkUpdate".equals(encodedPath) // 检查更新接口
            || "/emui-tips-service/query/v1/getResourceType".equals(encodedPath)) { // 资源类型对照表接口
            // Forwarded unchanged, without waiting for a check-update result and without added
            // headers.
            return chain.proceed(originRequest);
        }

        // 未成功校验更新的请求取消处理
        if (!requestCheckUpdateSuccess(chain)) {
            return HttpRespUtils.response(chain.request(), HttpRespUtils.TIPS_HTTP_NOT_UPDATE, "not check update");
        }
        // At this point checkUpdateRespBean is set, which getBaseHeaderRequest relies on.
        return interceptRequestPath(chain);
    }
}
