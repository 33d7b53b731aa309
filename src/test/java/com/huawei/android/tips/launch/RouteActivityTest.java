/*
 * Drives RouteActivity with outside intents under Robolectric and checks, through the route log
 * kept by LaunchTestSupport, which page the app asks for. Each test starts from a provisioned
 * phone with privacy consent already stored, runs the activity through its full setup, then waits
 * for the route to appear.
 */
package com.huawei.android.tips.launch;

import static com.huawei.android.tips.launch.LaunchTestSupport.routed;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.launch.ui.RouteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Outside intents to RouteActivity: a feature id opens the feature's detail page, an unknown
 * action goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {
    @Before
    public void setUp() {
        LaunchTestSupport.phoneReady();
        // Consent is stored first so the start does not stop at the privacy page; both tests
        // expect RouteActivity to route at once.
        PrivacyUtils.setPrivacyConfirmed(true);
    }

    private RouteActivity start(Intent intent) {
        // Only the target is set on the intent; its action and extras stay as the outside caller
        // gave them.
        intent.setClass(AppContext.getApplication(), RouteActivity.class);
        return Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
    }

    @Test
    public void featureIdOpensTheFeature() {
        start(new Intent("com.huawei.android.tips.ACTION_FEATURE_ID").putExtra("featureId", "SF-10044789_f301"));
        // routed matches this path by a logged line starting with it or by a started page under
        // detail.ui.; the route log in the message shows what was asked for when nothing matched.
        assertTrue(LaunchTestSupport.ROUTE_LOG.toString(), routed("/detail/activity/"));
    }

    @Test
    public void unknownActionGoesHome() {
        RouteActivity activity = start(new Intent("com.example.UNKNOWN"));
        assertTrue(routed("/app/activity/index"));
        // Going home must also close RouteActivity itself.
        assertTrue(activity.isFinishing());
    }
}
