/*
 * Schedules and runs a background job, id 1, that refreshes the launcher icon badge count.
 * scheduleBadgeJob registers the job unless a registration within the last day is recorded or one
 * is already pending. buildJobInfo computes the run window and records it in static fields and
 * subject preferences. When the job starts, onStartJob runs a user-auth check whose result feeds
 * runBadgeCheck. That asks the launcher whether this app shows a badge, may reload subjects and
 * groups to set the badge number, and schedules the next job. resetJobState clears the recorded
 * state so the next scheduleBadgeJob call schedules again.
 */
package com.huawei.android.tips.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.card.load.CardGroupLoader;
import com.huawei.android.tips.common.card.load.SubjectsFetcher;
import com.huawei.android.tips.common.init.AppInitializer;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.BadgeUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.secure.android.common.intent.SafeBundle;

import app.util.CommonUtils;

import io.reactivex.rxjava3.core.Observable;

import java.io.Serializable;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import io.reactivex.rxjava3.internal.functions.Functions;

public class BadgeJobService extends JobService {
    public static final int NO_OP_FLAG = 0;
    /**
     * Set whenever a job is built or found pending and cleared only by resetJobState; false alone
     * makes needsRescheduling return true.
     */
    private static volatile boolean jobScheduled;
    /**
     * Formatted window bounds used in log lines; scheduleBadgeJob reloads them from preferences
     * when they are empty.
     */
    private static String maxDelayTime;
    private static String minDelayTime;
    /**
     * Wall-clock time of the last job build; 0 means not yet loaded, so needsRescheduling reads
     * the stored value first.
     */
    private static volatile long registerTimeMillis;
    private final CardGroupLoader groupDataSource = new CardGroupLoader();
    private final SubjectsFetcher subjectDataSource = new SubjectsFetcher();

    /**
     * Holds the JobInfo timing values in milliseconds, relative to the moment of building.
     */
    private static class DelayWindow {
        private long minLatency;
        private long maxDelay;
    }

    /**
     * Marks the job as scheduled, computes the run window, persists its bounds and the build time,
     * then returns the JobInfo; callers pass it to JobScheduler.
     */
    private static JobInfo buildJobInfo() {
        jobScheduled = true;
        long currentTimeMillis = System.currentTimeMillis();
        LocalDateTime atTime = LocalDate.now().atTime(LocalTime.of(0, 0, 0));
        // next midnight plus a random offset of up to six hours
        long startMillis = atTime.plusDays(1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + new SecureRandom().nextInt(21600000);
        DelayWindow delayWindow = new DelayWindow();
        // Example: built Monday 10:00 with a random offset of 2 hours, minLatency is 16 hours and
        // maxDelay is 37 hours; adding a day below makes them 40 and 61 hours, so the window is
        // Wednesday 02:00 to Wednesday 23:00.
        delayWindow.minLatency = startMillis - currentTimeMillis;
        // Deadline is one hour before the second midnight from today, so it always falls after the
        // earliest start, which is at most six hours past the first midnight.
        delayWindow.maxDelay = (atTime.plusDays(2).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() - currentTimeMillis) - 3600000;
        delayWindow.minLatency += 86400000;
        delayWindow.maxDelay += 86400000;
        long minLatency = delayWindow.minLatency;
        long maxDelay = delayWindow.maxDelay;
        // Read slightly after currentTimeMillis, so the logged bounds can differ from the real
        // window by a few milliseconds.
        long recordTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        minDelayTime = simpleDateFormat.format(new Date(recordTimeMillis + minLatency));
        maxDelayTime = simpleDateFormat.format(new Date(recordTimeMillis + maxDelay));
        Logger.info("min time {}, max time {}", minDelayTime, maxDelayTime);
        PrefsEditor minTimeEditor = CommonUtils.getSubjectPreferencesEditor();
        minTimeEditor.putString("JOB_MIN_DELAY_MILL_TIME", minDelayTime);
        minTimeEditor.apply();
        PrefsEditor maxTimeEditor = CommonUtils.getSubjectPreferencesEditor();
        maxTimeEditor.putString("JOB_MAX_DELAY_MILL_TIME", maxDelayTime);
        maxTimeEditor.apply();
        // Stored so needsRescheduling can tell whether a registration happened within the last 24
        // hours, even after the process restarts.
        registerTimeMillis = System.currentTimeMillis();
        PrefsEditor registerTimeEditor = CommonUtils.getSubjectPreferencesEditor();
        registerTimeEditor.putLong("JOB_REGISTER_MILL_TIME", registerTimeMillis);
        registerTimeEditor.apply();
        ComponentName componentName = new ComponentName(AppContext.getApplication(), BadgeJobService.class);
        // Fixed id 1 means a later schedule call replaces this job. The job waits for an unmetered
        // network and charging, is kept across reboots, and retries with a linear backoff starting
        // at 3 seconds.
        return new JobInfo.Builder(1, componentName).setMinimumLatency(minLatency).setOverrideDeadline(maxDelay).setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED).setRequiresCharging(true).setRequiresDeviceIdle(false).setPersisted(true).setBackoffCriteria(3000, JobInfo.BACKOFF_POLICY_LINEAR).build();
    }

    /**
     * Schedules only when needsRescheduling allows it and privacy and region checks pass. An
     * existing pending job is kept as it is, and only the cached state is refreshed for logging.
     */
    public static void scheduleBadgeJob() {
        if (!needsRescheduling()) {
            Logger.warn("need not update job,min time {}, max time {}", minDelayTime, maxDelayTime);
        } else if (!isJobUnavailable()) {
            JobScheduler jobScheduler = AppContext.getApplication().getSystemService(JobScheduler.class);
            if (!Objects.isNull(jobScheduler)) {
                // getPendingJob returns null when no job with this id is queued, and only then is
                // a new one built.
                if (jobScheduler.getPendingJob(1) == null) {
                    jobScheduler.schedule(buildJobInfo());
                    return;
                }
                // The pending job was scheduled in an earlier run, so the flag and the window
                // strings are restored from preferences instead of being rebuilt.
                jobScheduled = true;
                if (StringUtils.isEmpty(minDelayTime)) {
                    minDelayTime = CommonUtils.getSubjectPreferences().getString("JOB_MIN_DELAY_MILL_TIME", "");
                }
                if (StringUtils.isEmpty(maxDelayTime)) {
                    maxDelayTime = CommonUtils.getSubjectPreferences().getString("JOB_MAX_DELAY_MILL_TIME", "");
                }
                Logger.warn("job exist,min time {}, max time {}", minDelayTime, maxDelayTime);
            }
        }
    }

    /**
     * True when the privacy statement is not agreed, the agreement is revoked, or the region is
     * unsupported; any one of these blocks scheduling.
     */
    public static boolean isJobUnavailable() {
        return !(PrivacyUtils.isAgreed() && !PrivacyUtils.isRevoked()) || !RegionUtils.isSupportedRegion();
    }

    /**
     * Returns true when no job is marked as scheduled, or when the recorded build time is more
     * than 24 hours from now in either direction.
     */
    private static boolean needsRescheduling() {
        long currentTimeMillis = System.currentTimeMillis();
        if (registerTimeMillis == 0) {
            registerTimeMillis = CommonUtils.getSubjectPreferences().getLong("JOB_REGISTER_MILL_TIME", 0);
        }
        // Example: after resetJobState the stored time is 0, so the difference is the full epoch
        // time and rescheduling is needed.
        return Math.abs(registerTimeMillis - currentTimeMillis) > 86400000 || !jobScheduled;
    }

    /**
     * Unlike scheduleBadgeJob, this skips the pending-job check, so it replaces any queued job id
     * 1 with a freshly computed window.
     */
    private static void scheduleViaSystemService() {
        if (!isJobUnavailable()) {
            Object systemService = AppContext.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (systemService instanceof JobScheduler) {
                ((JobScheduler) systemService).schedule(buildJobInfo());
            }
        }
    }

    /**
     * Zeroes the stored build time and window strings in memory and in preferences, so
     * needsRescheduling returns true on the next call.
     */
    public static void resetJobState() {
        PrefsEditor registerTimeEditor = CommonUtils.getSubjectPreferencesEditor();
        registerTimeEditor.putLong("JOB_REGISTER_MILL_TIME", 0);
        registerTimeEditor.apply();
        jobScheduled = false;
        registerTimeMillis = 0;
        minDelayTime = "";
        maxDelayTime = "";
        PrefsEditor minTimeEditor = CommonUtils.getSubjectPreferencesEditor();
        minTimeEditor.putString("JOB_MIN_DELAY_MILL_TIME", minDelayTime);
        minTimeEditor.apply();
        PrefsEditor maxTimeEditor = CommonUtils.getSubjectPreferencesEditor();
        maxTimeEditor.putString("JOB_MAX_DELAY_MILL_TIME", maxDelayTime);
        maxTimeEditor.apply();
    }

    /**
     * Runs after the auth check and schedules the next job only when the launcher reports a badge
     * for this app and the privacy and region checks pass; otherwise nothing is rescheduled.
     */
    public void runBadgeCheck(Boolean bool) {
        TestModeFlag.setTestMode(bool);
        Logger.info("BadgeJobService run onStartJob call");
        Map map = null;
        Optional<Bundle> badgeStates = Optional.empty();
        try {
            ContentResolver contentResolver = AppContext.getApplication().getContentResolver();
            if (contentResolver != null) {
                // The launcher provider may be missing or may reject the call; any failure is
                // logged and leaves badgeStates empty, which counts as no badge.
                badgeStates = Optional.ofNullable(contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "callGetAllUnreadStates", null, null));
            }
        } catch (IllegalArgumentException e) {
            Logger.error("Get badge error.{}", e.getClass().getSimpleName());
        } catch (Exception e) {
            Logger.error("Get badge error.{}", e.getClass().getSimpleName());
        }
        boolean showsBadge;
        if (badgeStates.isPresent()) {
            // The provider result carries a map under "value", read through SafeBundle; a missing
            // value or one that is not a Map means no badge.
            Serializable serializable = new SafeBundle(badgeStates.get()).getSerializable("value");
            if (serializable instanceof Map) {
                map = (Map) serializable;
            }
            if (map != null) {
                String packageName = AppInfoUtils.getPackageName();
                Iterator iterator = map.entrySet().iterator();
                // the launcher keys entries either by a Bundle holding the package name or by the package name itself
                while (true) {
                    if (!iterator.hasNext()) {
                        showsBadge = false;
                        break;
                    }
                    Map.Entry entry = (Map.Entry) iterator.next();
                    Object key = entry.getKey();
                    // A Bundle key whose package matches but whose value is not a Boolean is
                    // skipped and scanning goes on; a non-matching Bundle key falls to the String
                    // check, which fails for it.
                    if (key instanceof Bundle) {
                        Bundle bundle = (Bundle) key;
                        if (StringUtils.isEqual(new SafeBundle(bundle).getString("packageName"), packageName)) {
                            if (entry.getValue() instanceof Boolean) {
                                showsBadge = (Boolean) entry.getValue();
                                break;
                            }
                            continue;
                        }
                    }
                    // The first matching entry decides the result; if the map holds none,
                    // showsBadge stays false.
                    if (key instanceof String && StringUtils.isEqual((String) key, packageName) && entry.getValue() instanceof Boolean) {
                        showsBadge = (Boolean) entry.getValue();
                        break;
                    }
                }
                Logger.info("current app shows icon badge.{}", showsBadge);
            } else {
                Logger.info("iconBadgeMap is null");
                showsBadge = false;
            }
        } else {
            showsBadge = false;
        }
        // When the app is running or a red-dot count is non-zero, only the next job is scheduled
        // and the counts are not refreshed.
        if (showsBadge && !isJobUnavailable()) {
            if (!AppContext.isAppRunning()) {
                int subjectBadgeNum = CommonUtils.getSubjectRedDotNum();
                int groupBadgeNum = CommonUtils.getGroupRedDotNum();
                Logger.info("subject badge num is {} and group badge num is {}", subjectBadgeNum, groupBadgeNum);
                // Both counts being zero is the only case that triggers a data reload.
                if (subjectBadgeNum + groupBadgeNum == 0) {
                    Logger.info("app is not running and the badge num is 0\uff0cstart the jobService");
                    Logger.info("update badge num job is really running");
                    AppInitializer.init();
                    DeviceUtils2.setLastUpdateTime(SystemClock.uptimeMillis());
                    // Subjects and groups load in parallel; each load errors into a fallback built
                    // from the stored counts. The two counts are summed, for example 1 and 2
                    // giving a badge of 3, and each emitted sum schedules the next job.
                    Observable.zip(subjectDataSource.fetchSubjects(0, 10, "suggestion").subscribeOn(ThreadUtils.backgroundScheduler()).onErrorReturn(SubjectLoadFallback.INSTANCE).map(SubjectBadgeMapper.INSTANCE),
                            groupDataSource.loadCardGroups().subscribeOn(ThreadUtils.backgroundScheduler()).onErrorReturn(GroupLoadFallback.INSTANCE).map(GroupBadgeCounter.INSTANCE),
                            Integer::sum).subscribeOn(ThreadUtils.backgroundScheduler()).doOnNext(count -> BadgeUtils.setBadgeNumber((Integer) count)).onErrorComplete().subscribe(integer -> scheduleViaSystemService(), error -> scheduleViaSystemService(), Functions.EMPTY_ACTION);
                    // Returns here so the job is scheduled from the subscription alone and not a
                    // second time below.
                    return;
                }
            }
            Logger.info("running the jobService in background");
            scheduleViaSystemService();
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Logger.info("onStartJob");
        Optional<LegalProvider> legalProvider = CommonUtils.getLegalProvider();
        if (legalProvider.isPresent()) {
            // The auth result, a Boolean, is passed to runBadgeCheck as the test-mode flag. Errors
            // are logged and then completed, so they never reach subscribe.
            legalProvider.get().userAuthCheck().subscribeOn(ThreadUtils.backgroundScheduler()).doOnNext(this::runBadgeCheck).doOnError(UserAuthErrorHandler.INSTANCE).onErrorComplete().subscribe();
        } else {
            Logger.info("providerOptional is null,User Auth is false");
        }
        if (!Objects.isNull(jobParameters)) {
            // jobFinished runs right away with needsReschedule false, so the system treats the job
            // as done while the auth check and badge work go on asynchronously.
            jobFinished(jobParameters, false);
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Logger.info("BadgeJobService run onStopJob call");
        // Returning true asks the system to reschedule a stopped job using the backoff criteria
        // set in buildJobInfo.
        return true;
    }
}
