/*
 * Checks BadgeJobService, the job that sets the launcher badge, on a set-up, consenting, online
 * phone with the default data served and both red dot counts at zero. The tests either run the job
 * by calling onStartJob directly or let the home screen schedule it. They then compare the badge
 * with the red dot counts.
 */
package com.huawei.android.tips.home;

import static com.huawei.android.tips.home.HomeTestSupport.await;
import static com.huawei.android.tips.home.HomeTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.android.launcher.LauncherBadgeProvider;
import com.huawei.android.tips.home.HomeTestSupport;
import com.huawei.android.tips.service.BadgeJobService;
import com.huawei.android.tips.testing.Consent;

import app.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The launcher badge job: planned from the home's badge update, and as JobScheduler runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeJobTest {
    private String packageName;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.phoneReady();
        Consent.agree();
        HomeTestSupport.online(true);
        HomeTestSupport.serveDefault();
        // Both counts start at zero, so any count after the job comes from that run.
        CommonUtils.setGroupRedDotNum(0);
        CommonUtils.setSubjectRedDotNum(0);
        packageName = RuntimeEnvironment.getApplication().getPackageName();
    }

    @Test
    public void setsTheBadgeToTheNewItemCountWhileTheAppIsNotRunning() {
        int before = LauncherBadgeProvider.getBadgeNumber(packageName);
        // onStartJob is called with no job parameters and no activity open.
        Robolectric.buildService(BadgeJobService.class).create().get().onStartJob(null);
        // Waits until the badge moves or group items are counted; either shows the job ran.
        assertTrue(await(() -> LauncherBadgeProvider.getBadgeNumber(packageName) != before
                || CommonUtils.getGroupRedDotNum() > 0));
        settle();
        // After settling, the badge must equal the sum of the group and subject red dots.
        assertEquals(CommonUtils.getGroupRedDotNum() + CommonUtils.getSubjectRedDotNum(),
                LauncherBadgeProvider.getBadgeNumber(packageName));
    }

    @Test
    public void plannedOnceTheHomeSetsTheBadge() {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        HomeTestSupport.launch();
        // Launching the home screen must leave job id 1 pending in JobScheduler.
        assertTrue(await(() -> scheduler.getPendingJob(1) != null));
        HomeTestSupport.close();
    }

    @Test
    public void skippedWhileTheAppRuns() {
        // An open activity makes the app count as running while the job starts.
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        int before = LauncherBadgeProvider.getBadgeNumber(packageName);
        Robolectric.buildService(BadgeJobService.class).create().get().onStartJob(null);
        // The page is destroyed only after the job settles, so it was open for the whole run.
        settle();
        page.pause().stop().destroy();
        // Neither the badge nor the group count may change.
        assertEquals(before, LauncherBadgeProvider.getBadgeNumber(packageName));
        assertEquals(0, CommonUtils.getGroupRedDotNum());
    }
}
