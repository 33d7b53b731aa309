/*
 * Router service that gives other modules access to DraleRia state. It forwards agreement and
 * statement flags to DraleRiaThemeUtils and reads the assembly id from subject preferences. It
 * also checks whether a DraleRia screen is open. It launches activities on the car display through
 * DisplayMgr, using the shared callbacks in this package.
 */
package com.huawei.android.tips.draleria.service.callback;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsManager;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.router.service.HiCarRouterService;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.launch.ui.DraleRiaRouteActivity;
import com.huawei.android.tips.launch.ui.SplashActivity;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.hicarsdk.capability.CapabilityEnum;

import app.util.CommonUtils;

/**
 * ARouter registers this implementation under this path, so a HiCarRouterService lookup by the
 * path yields this class.
 */
@Route(path = "/draleria/RouterService/draleria")
public class DraleRiaRouterServiceImpl implements HiCarRouterService {
    /**
     * Clears every entry in draleria_authorization_sp, not just selected keys.
     */
    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public void cleanSp() {
        PrefsManager.getInstance(AppContext.getApplication()).getEditor("draleria_authorization_sp").clear();
    }

    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public void confirmPrivacyStatementChange(boolean z) {
        // isPrivacyStatementChange reads this flag back through
        // DraleRiaThemeUtils.isStatementAccepted.
        DraleRiaThemeUtils.setStatementAccepted(z);
    }

    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public void confirmUserAgreementChange(boolean z) {
        // isUserAgreementChange reads this flag back through
        // DraleRiaThemeUtils.isAgreementAccepted.
        DraleRiaThemeUtils.setAgreementAccepted(z);
    }

    /**
     * Returns the stored id only when the DraleRia type is "3" and the value under the device key is
     * not blank. Otherwise it returns the empty string.
     */
    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public String getAssemblyId() {
        String str = "";
        if (StringUtils.isEqual("3", DraleRiaThemeUtils.getDraleriaType())) {
            // The preference key comes from getDeviceKey, so each device key has its own stored
            // id.
            String assemblyId = CommonUtils.getSubjectPreferences().getString(DraleRiaThemeUtils.getDeviceKey());
            if (!StringUtils.isBlank(assemblyId)) {
                return assemblyId;
            }
        }
        return str;
    }

    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public void init(Context context) {
    }

    /**
     * The connection is checked first, so no activity scan happens while disconnected. After that
     * it is true if any tracked activity passes DraleRiaActivityPredicate.
     */
    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public boolean isDraleRiaActivityAlive() {
        // A disconnected state is logged and answered with false.
        if (!RegionUtils.isDraleRiaConnected(AppContext.getApplication())) {
            Logger.e("draleria is not alive");
            return false;
        }
        // anyMatch stops at the first matching activity; an empty activity list gives false.
        return AppContext.getActivities().stream().anyMatch(DraleRiaActivityPredicate.instance);
    }

    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public boolean isPrivacyStatementChange() {
        return DraleRiaThemeUtils.isStatementAccepted();
    }

    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public boolean isUserAgreementChange() {
        return DraleRiaThemeUtils.isAgreementAccepted();
    }

    /**
     * Differs from startDraleriaIndexActivity only in the intent action and the callback. Both
     * callbacks ignore the result.
     */
    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public void startDraleriaDetailActivity() {
        Intent intent = new Intent(AppContext.getApplication(), DraleRiaRouteActivity.class);
        intent.setAction("com.huawei.android.tips.action.DRALERIA_ONGOING");
        // NEW_TASK together with CLEAR_TASK makes the launched activity the root of a fresh task
        // and drops any activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // SilentResultCallback discards the launch result, so a failure here shows nothing to the
        // user.
        com.huawei.hicarsdk.capability.display.DisplayMgr.getInstance().startActivityOnCar(AppContext.getApplication(), SilentResultCallback.instance, intent);
    }

    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public void startDraleriaIndexActivity() {
        Intent intent = new Intent(AppContext.getApplication(), DraleRiaRouteActivity.class);
        intent.setAction("huawei.intent.action.draleria.ENTERTAINMENT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // SilentStatusCallback also discards the result.
        com.huawei.hicarsdk.capability.display.DisplayMgr.getInstance().startActivityOnCar(AppContext.getApplication(), SilentStatusCallback.instance, intent);
    }

    @Override // com.huawei.android.tips.common.router.service.HiCarRouterService
    public void startPrivacyActivity(String str) {
        Intent intent = new Intent(AppContext.getApplication(), SplashActivity.class);
        // A null or empty str leaves the intent without an action.
        if (!StringUtils.isEmpty(str)) {
            intent.setAction(str);
        }
        intent.setFlags(268468224);
        com.huawei.hicarsdk.capability.display.DisplayMgr displayMgr = com.huawei.hicarsdk.capability.display.DisplayMgr.getInstance();
        Application application = AppContext.getApplication();
        ToastOnFailureCallback callback = ToastOnFailureCallback.instance;
        // With no application nothing is posted, only a log line is written, and
        // ToastOnFailureCallback never runs.
        if (application != null) {
            // The request is posted for CAR_DISPLAY, and ErrorResultParser passes its result to
            // ToastOnFailureCallback, which opens DraleRiaToastActivity on a nonzero error code.
            displayMgr.post(application, new com.huawei.hicarsdk.capability.display.PermissionRequest2(displayMgr, intent),
                    new com.huawei.hicarsdk.request.ErrorResultParser(callback), CapabilityEnum.CAR_DISPLAY);
        } else {
            Logger.log("CarDisplayMgr ", "start permission activity failed! params is null");
        }
    }
}
