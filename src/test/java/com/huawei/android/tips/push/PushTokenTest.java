package com.huawei.android.tips.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.util.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.common.AppBootstrap;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.hivoice.ServicesTestSupport;
import com.huawei.android.tips.launch.ui.SplashActivity;
import com.huawei.hms.push.HmsMessaging;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Push: after Agree the app asks for a token (the stand-in has none) and carries on; withdrawing
 * consent deletes the token. The start finds every init route the app names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo hwid = new PackageInfo();
        hwid.packageName = "com.huawei.hwid";
        shadowOf(app.getPackageManager()).installPackage(hwid);
        ShadowLog.clear();
        // a new process: the test-mode flag as the app starts with it (a release build: off until Agree)
        TestModeFlag.setTestMode(DeviceUtils2.isDebugVersion() || DeviceUtils2.isTestVersion());
    }

    @Test
    public void agreeAsksForTokenAndWithdrawalDeletesIt() {
        // Agree on the privacy page, its background work done at once (as when the io thread is the quicker one)
        PrivacyUtils.clearPrivacyStatus();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ServicesTestSupport.await(() -> activity.findViewById(R.id.inbuilt_confirm_button) != null));
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            activity.findViewById(R.id.inbuilt_confirm_button).performClick();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }

        assertTrue(awaitLog("getPushToken fail.token is null"));
        assertTrue(awaitLog("no token for app 10000000"));
        // the agree chain has turned push on and ended on the welcome page
        assertTrue(awaitLog("turnOnPush success") && awaitLog("isSuccess:true"));
        assertTrue(HmsMessaging.getInstance(app).isPushOn());

        ShadowLog.clear();
        CommonUtils.getLegalProvider().get().pushAgree(false);
        assertTrue(awaitLog("delete push token"));
        assertTrue(ServicesTestSupport.await(() -> !HmsMessaging.getInstance(app).isPushOn()));
    }

    @Test
    public void startFindsEveryInitRoute() {
        ARouter.openLog();
        AppBootstrap.initRouter(app);
        shadowOf(Looper.getMainLooper()).idle();

        for (String module : new String[] {"detail", "me", "push", "draleria", "fa"}) {
            assertNotNull(module, ARouter.getInstance().build("/" + module + "/provider/init").navigation());
        }
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("There is no route")));
    }

    private static boolean awaitLog(String text) {
        return ServicesTestSupport.await(
            () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null && log.msg.contains(text)));
    }
}
