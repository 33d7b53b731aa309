/*
 * Simulates a voice assistant opening the app through an older component name with a view action.
 * The intent is resolved through the package manager, the test checks that the named component
 * maps to the router activity, runs that activity, and reports which activity it started next. Two
 * tests send the link with and without a featureId extra, and both expect the home index page.
 */
package com.huawei.android.tips.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.utils.RestrictUtils;
import com.huawei.android.tips.launch.ui.RouteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The voice assistant's link (older component name HomePageActivity, ACTION_VIEW_TIPS) reaches the
 * main router, which opens the home page, with a feature id and without one.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantLinkTest {
    /**
     * The component name that the link addresses; resolution is expected to lead from it to
     * RouteActivity.
     */
    private static final String HOME_PAGE = "com.huawei.android.tips.HomePageActivity";

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Before each test the device is marked provisioned, the restriction utilities are
        // initialised and privacy is confirmed, the state in which the home page is expected to
        // open.
        Settings.Global.putInt(AppContext.getApplication().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        RestrictUtils.init(AppContext.getApplication());
        PrivacyUtils.setPrivacyConfirmed(true);
    }


    /**
     * Starts the link as the voice assistant does (it is the referrer) and the system resolves it:
     * the package manager maps the component, the activity it names gets the intent as sent.
     */
    private String open(Intent intent) throws ClassNotFoundException {
        intent.setComponent(new ComponentName("com.huawei.android.tips", HOME_PAGE));
        intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.huawei.vassistant"));
        ResolveInfo resolved = AppContext.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes " + HOME_PAGE, resolved);
        ActivityInfo info = resolved.activityInfo;
        // When the component is an activity alias, targetActivity names the real activity;
        // otherwise name is the activity itself.
        String target = info.targetActivity != null ? info.targetActivity : info.name;
        assertEquals(RouteActivity.class.getName(), target);
        Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup();
        // Polls for up to 100 rounds of 50 ms (about five seconds) and idles the main looper each
        // round, since the router may start the next page only after queued work. An interrupt
        // ends the wait early.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started.getComponent().getClassName();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Nothing was started, so the empty name makes the callers' endsWith check fail.
        return "";
    }

    @Test
    public void linkOpensHomePage() throws ClassNotFoundException {
        String page = open(new Intent("com.huawei.emuimanual.ACTION_VIEW_TIPS"));
        assertTrue(page, page.endsWith("index.ui.IndexActivity"));
    }

    @Test
    public void linkWithFeatureIdOpensHomePage() throws ClassNotFoundException {
        String page = open(new Intent("com.huawei.emuimanual.ACTION_VIEW_TIPS").putExtra("featureId", "SF-10044789_f301"));
        assertTrue(page, page.endsWith("index.ui.IndexActivity"));
    }
}
