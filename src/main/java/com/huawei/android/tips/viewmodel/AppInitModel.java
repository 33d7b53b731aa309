/*
 * Asks the server whether content has changed and shows the subject badge when the server's
 * subject update time differs from the cached one. fetchCheckUpdate subscribes to the request that
 * requestCheckUpdate builds from config and device values. A successful response goes to
 * updateSubjectDot, and a failure goes to onCheckUpdateError, which only logs it. The subscription
 * is registered with the base class, so it ends when the view model is cleared.
 */
package com.huawei.android.tips.viewmodel;

import android.app.Application;
import android.support.annotation.NonNull;

import com.huawei.android.tips.badge.BadgeState;
import com.huawei.android.tips.cache.manager.CacheManager;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.event.bus.EventBus;
import com.huawei.android.tips.event.bus.message.EventMessage;
import com.huawei.android.tips.net.ApiClient;
import com.huawei.android.tips.net.api.ApiService;
import com.huawei.android.tips.net.bean.CheckUpdateReqBean;
import com.huawei.android.tips.net.bean.CheckUpdateRespBean;
import com.huawei.android.tips.serive.DeviceInfo;
import com.huawei.android.tips.utils.ListUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.PreferenceUtils;
import com.huawei.android.tips.utils.UiUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * fetch check update from server when app init date.
 */
public class AppInitModel extends BaseViewModel {

    public AppInitModel(@NonNull Application application) {
        super(application);
    }

    /**
     * fetch check update data
     */
    public final void fetchCheckUpdate() {
        // Registering the subscription lets BaseViewModel dispose it on clear. An error leaves the
        // badge, the event and the preference untouched.
        addDisposable(requestCheckUpdate()
                .b(Schedulers.RK())
                .a(Schedulers.RK())
                .subscribe(checkUpdate -> updateSubjectDot(checkUpdate), throwable -> onCheckUpdateError()));
    }

    /**
     * catch throwables
     *
     * @throws Exception exception
     */
    static final void onCheckUpdateError() throws Exception {
        LogUtils.e("AppInitModel", "Exception in fetchCheckUpdate ");
    }

    /**
     * check update
     *
     * @return update bean
     */
    @NonNull
    public static Observable<CheckUpdateRespBean> requestCheckUpdate() {
        // Only builds the request; nothing is sent until the returned Observable is subscribed.
        // docVersion comes from CommonConfig's ROM version, while romVersion comes from
        // DeviceInfo.
        CheckUpdateReqBean reqBean = new CheckUpdateReqBean();
        reqBean.setProductRegion(CommonConfig.getInstance().getProductRegion());
        reqBean.setEmui(CommonConfig.getEmui());
        reqBean.setLang(UiUtils.getLang());
        reqBean.setDocVersion(CommonConfig.getInstance().getRomVersion());
        reqBean.setRomVersion(DeviceInfo.getRomVersion());
        reqBean.setOpta(DeviceInfo.getOpta());
        reqBean.setOptb(DeviceInfo.getOptb());
        reqBean.setSysLang(DeviceInfo.getSysLang());
        reqBean.setCountry(DeviceInfo.getCountry());
        reqBean.setScript(UiUtils.getScript());
        return ApiClient.getInstance().create(ApiService.class).checkUpdate(reqBean);
    }

    /**
     * Shows the subject badge when the server reports a subject update time other than the stored one.
     */
    public static void updateSubjectDot(CheckUpdateRespBean response) {
        if (response != null) {
            // A cached time of 0 means no subject time has been stored yet, and the check below
            // then never shows the badge.
            long lastUpdateTime = CacheManager.getInstance()
                    .getUpdateTimeCache()
                    .getUpdateTime("subject");
            List<CheckUpdateRespBean.UpdateTimesBean> updateTimesBeans = response.getUpdateTimes();
            // Stays 0 when the response has no subject entry, so a cached time such as 1000 still
            // differs and shows the badge.
            long newUpdateTime = 0L;
            if (!ListUtils.isEmpty(updateTimesBeans)) {
                for (CheckUpdateRespBean.UpdateTimesBean bean : updateTimesBeans) {
                    // Null entries are skipped, and only the first subject entry counts.
                    if (bean == null || !"subject".equals(bean.getResourceType())) {
                        continue;
                    }
                    newUpdateTime = bean.getUpdateTime();
                    break;
                }
            }
            // Example: cached 1000 and server 2000 shows the badge; cached 1000 and server 1000,
            // or cached 0, shows nothing. This method does not store newUpdateTime, so the same
            // difference is found again on the next check.
            if (lastUpdateTime != 0L && lastUpdateTime != newUpdateTime) {
                EventMessage eventMessage = new EventMessage("showSubjectDot");
                // The in-memory badge flag, the posted showSubjectDot event and the persisted
                // hasUnreadData preference all record the same unread subject state.
                BadgeState.setSubjectBadge(true);
                EventBus.getInstance().post(eventMessage);
                PreferenceUtils.putBoolean("hasUnreadData", true);
            }
        }
    }
}
