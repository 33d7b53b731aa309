/*
 * Runs as a scheduled job that starts the data download, update-check and badge-sync work at most
 * once per local calendar day, and only when the badge is enabled, the badge count is zero and the
 * app's background flag is false. onStartJob hands the JobParameters to a Handler, whose
 * handleMessage makes every decision and then calls jobFinished with a reschedule choice. Between
 * midnight and 06:00 the refresh waits for a random moment in that window, kept in the static
 * randomUpdateTime across runs. The last refresh time is stored in preferences under
 * home_data_update_time, and the work runs on one lazily created static thread pool.
 */
package com.huawei.android.tips.badge;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.tips.TipsAppliacation;
import com.huawei.android.tips.data.repository.CategoryRepository;
import com.huawei.android.tips.data.AssetPreloader;
import com.huawei.android.tips.data.BadgeSyncTask;
import com.huawei.android.tips.data.DataDownloadTask;
import com.huawei.android.tips.data.UpdateCheckTask;
import com.huawei.android.tips.net.bean.CheckUpdateRespBean;
import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.utils.PreferenceUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.DeviceUtils;
import com.huawei.android.tips.utils.LogUtils2;
import com.huawei.android.tips.viewmodel.AppInitModel;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Optional;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BadgeJobService extends JobService {
    /**
     * Guards the lazy creation of threadPool in obtainThreadPool.
     */
    private static final Object lock = new Object();
    /**
     * Cached copy of the application's background flag. It starts true and keeps its last value
     * when the application is not a TipsAppliacation, so the refresh branch is skipped until the
     * flag is read as false.
     */
    private static boolean appBackgroundFlag = true;
    /**
     * Passed as wantsReschedule to jobFinished; every handled message overwrites it.
     */
    private static boolean needReschedule = true;
    private static ThreadPoolExecutor threadPool;
    /**
     * Epoch millis of the drawn early-morning refresh moment. At 0, isSameDay sees a 1970 date
     * that differs from today, so a new moment is drawn.
     */
    private static long randomUpdateTime;
    private io.reactivex.disposables.Disposable checkUpdateDisposable;
    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs the
     * service, so messages are handled there one at a time.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // With badges disabled the job ends without asking for a reschedule, and nothing else
            // runs.
            if (!BadgeState.isBadgeEnabled()) {
                if ((msg.obj instanceof JobParameters)) {
                    jobFinished((JobParameters) msg.obj, false);
                }
                return;
            }
            Application app = AppContext.getInstance().getApplication();
            if (app instanceof TipsAppliacation) {
                appBackgroundFlag = ((TipsAppliacation) app).getAppBackgroundFlag();
            }
            LogUtils2.d("JobSchedulerService", "BadgeNum:" + BadgeState.getBadgeNum());
            if (BadgeState.getBadgeNum() == 0 && !appBackgroundFlag) {
                // A missing key defaults to 0, which never falls on today, so the first run on a
                // device refreshes.
                if (!BadgeJobService.isSameDay(PreferenceUtils.getLong("home_data_update_time", 0L), System.currentTimeMillis())) {
                    boolean shouldUpdate = true;
                    // Before 6:00 the update waits for a random moment between midnight and 6:00 of the same day
                    if (LocalDateTime.now().getHour() < 6) {
                        long currTime = Optional.of(LocalDateTime.now())
                                .map(e -> e.atZone(ZoneId.systemDefault()))
                                .map(e -> e.toInstant())
                                .map(e -> e.toEpochMilli())
                                .get();
                        // Draws a moment only once per day; later jobs before 06:00 reuse it, and
                        // the refresh fires on the first job at or after that moment.
                        if (!isSameDay(randomUpdateTime, System.currentTimeMillis())) {
                            SecureRandom random = new SecureRandom();
                            long startTime = LocalDateTime.of(LocalDate.now(), LocalTime.of(0, 0, 0))
                                    .atZone(ZoneId.systemDefault())
                                    .toInstant()
                                    .toEpochMilli();
                            // nextInt(21600000) yields 0 to 21,599,999 ms after midnight, so under
                            // six hours; a draw of 7,200,000 targets 02:00.
                            randomUpdateTime = startTime + random.nextInt(21600000);
                        }
                        LogUtils.logFormat("JobService,random update time:{},curr:{}", randomUpdateTime, currTime);
                        // Example: at 01:30 with a target of 02:00 this is false, so the job ends
                        // without refreshing and asks to be rescheduled.
                        shouldUpdate = currTime >= randomUpdateTime;
                    }
                    if (shouldUpdate) {
                        CategoryRepository.init();
                        AssetPreloader.preload();
                        LogUtils2.d("JobSchedulerService", "[onStartCommand] DownloadDataThread all run");
                        // The time is stored before the tasks start, so a later job on the same
                        // local day skips this refresh whatever the tasks' outcome.
                        PreferenceUtils.putLong("home_data_update_time", System.currentTimeMillis());
                        // Clears the used moment so the next early-morning window draws afresh.
                        randomUpdateTime = 0;
                        DataDownloadTask dataDownloadTask = new DataDownloadTask();
                        BadgeJobService.obtainThreadPool().execute(dataDownloadTask);
                        // Either path checks for updates. The reactive one routes the result to
                        // onCheckUpdateSuccess or onCheckUpdateFail and keeps the subscription in
                        // checkUpdateDisposable; the other queues UpdateCheckTask on the pool.
                        if (DeviceUtils.useViewModelCheckUpdate()) {
                            AppInitModel viewModel = new AppInitModel(BadgeJobService.this.getApplication());
                            checkUpdateDisposable = AppInitModel.requestCheckUpdate()
                                    .b(io.reactivex.e.a_2.RK())
                                    .a(io.reactivex.e.a_2.RK())
                                    .a(e -> onCheckUpdateSuccess(e), throwable -> onCheckUpdateFail());
                        } else {
                            UpdateCheckTask updateCheckTask = new UpdateCheckTask();
                            BadgeJobService.obtainThreadPool().execute(updateCheckTask);
                        }
                        BadgeSyncTask badgeSyncTask = new BadgeSyncTask();
                        BadgeJobService.obtainThreadPool().execute(badgeSyncTask);
                    }
                }
                // Zero badges with the flag false, and any case with the flag true, ask for a
                // reschedule; a nonzero badge with the flag false does not.
                needReschedule = true;
            } else if (BadgeState.getBadgeNum() != 0 && !appBackgroundFlag) {
                needReschedule = false;
            } else {
                needReschedule = true;
            }
            // Only a message carrying JobParameters can finish a job; any other message only
            // updates needReschedule.
            if ((msg.obj instanceof JobParameters)) {
                jobFinished((JobParameters) msg.obj, needReschedule);
            }
        }
    };

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtils2.d("JobSchedulerService", "onStartJob call");
        // handleMessage never reads the what value 1001; it uses only obj.
        messageHandler.sendMessage(Message.obtain(messageHandler, 1001, params));
        // Returning true keeps the job running until handleMessage calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtils2.d("JobSchedulerService", "onStopJob call");
        // Returning true asks the system to reschedule a job stopped before it finished.
        return true;
    }

    /**
     * Applies the response through AppInitModel.updateSubjectDot, then disposes the subscription,
     * skipping disposal while the field is still null.
     */
    final void onCheckUpdateSuccess(CheckUpdateRespBean checkUpdateRespBean) throws Exception {
        LogUtils.info("fetchCheckUpdate success");
        AppInitModel.updateSubjectDot(checkUpdateRespBean);
        Optional.ofNullable(checkUpdateDisposable).ifPresent(io.reactivex.disposables.Disposable::dispose);
    }

    static final void onCheckUpdateFail() throws Exception {
        LogUtils.error("fetchCheckUpdate fail");
    }

    /**
     * Converts both epoch-millis values to local dates in the system default zone and is true only
     * when they match; 23:59 and 00:01 of the next day give false.
     */
    private static boolean isSameDay(long time1, long time2) {
        return Optional.of(new Date(time1))
                .map(Date::toInstant)
                .map(e -> LocalDateTime.ofInstant(e, ZoneId.systemDefault()))
                .map(LocalDateTime::toLocalDate)
                .filter(e -> Optional.of(new Date(time2))
                        .map(Date::toInstant)
                        .map(e2 -> LocalDateTime.ofInstant(e2, ZoneId.systemDefault()))
                        .map(LocalDateTime::toLocalDate)
                        .filter(e::equals)
                        .isPresent())
                .isPresent();
    }

    /**
     * Creates the pool once under lock, so concurrent first calls share one instance: core 3, max
     * 5, 20 s keep-alive. With an unbounded LinkedBlockingQueue, tasks beyond three running wait
     * in the queue instead of adding threads.
     */
    private static ThreadPoolExecutor obtainThreadPool() {
        synchronized (lock) {
            if (threadPool == null) {
                threadPool = new ThreadPoolExecutor(3, 5, 20000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
            }
            return threadPool;
        }
    }
}
