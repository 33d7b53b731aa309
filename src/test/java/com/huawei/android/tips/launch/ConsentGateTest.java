/*
 * Robolectric tests of the privacy gate on ARouter routes. setUp clears the stored consent and
 * routes to the search page, which must send the user to the splash route instead. ROUTE_LOG
 * records each route, and every assertion uses it as its message so a failure shows the routes
 * taken.
 */
package com.huawei.android.tips.launch;

import static com.huawei.android.tips.launch.LaunchTestSupport.ROUTE_LOG;
import static com.huawei.android.tips.launch.LaunchTestSupport.await;
import static com.huawei.android.tips.launch.LaunchTestSupport.routed;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.router.interceptor.PrivacyStatementInterceptor;
import com.huawei.android.tips.common.utils.PrivacyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The privacy gate on routes: without consent a route is held and the privacy page opens; once the
 * user agrees the held route goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentGateTest {
    private static final String PAGE = "/search/activity/search";

    @Before
    public void setUp() {
        LaunchTestSupport.phoneReady();
        PrivacyUtils.clearPrivacyStatus();
        ARouter.getInstance().build(PAGE).navigation(AppContext.getApplication());
        // The log goes in the message so a failure shows which routes were taken.
        assertTrue(ROUTE_LOG.toString(), routed("/launch/activity/splash"));
    }

    @Test
    public void noConsentHoldsTheRoute() {
        // The condition never holds and the result is ignored; the call only gives a held route
        // time to show up in ROUTE_LOG.
        await(() -> false, 40);
        assertFalse(ROUTE_LOG.toString(), ROUTE_LOG.stream().anyMatch(line -> line.contains("search.ui.SearchActivity")));
    }

    @Test
    public void heldRouteGoesOnAfterConfirm() {
        // Consent is stored before processSuccess resumes the held route.
        PrivacyUtils.setPrivacyConfirmed(true);
        PrivacyStatementInterceptor.processSuccess(AppContext.getApplication());
        assertTrue(ROUTE_LOG.toString(), routed(PAGE));
    }
}
