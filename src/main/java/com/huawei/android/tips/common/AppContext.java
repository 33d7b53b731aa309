/*
 * Global registry of the app's live activities, plus one-time process setup. ForegroundTracker
 * calls onActivityAdded and onActivityRemoved from the lifecycle callbacks, and these update the
 * activity list and the BaseActivity count under a read-write lock; readers get copies or filtered
 * lists under the read lock. When the last activity is destroyed, a check delayed by one second
 * calls onQuit, which reports a quit event and releases app-wide state if the list is still empty.
 * init stores the Application and, only for a new instance, starts background setup and installs
 * the RxJava handlers and the lifecycle tracker.
 */
package com.huawei.android.tips.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.component.service.ZipCacheIntentService;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.ha.HaEventReport;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.quit.AppQuitHandler;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.utils.RestrictUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

public final class AppContext {
    private static Application app;
    @NonNull
    private static final List<Activity> activities = CommonUtils.newArrayList();
    /**
     * Number of BaseActivity entries in activities; volatile so hasBaseActivity can read it
     * without taking the lock.
     */
    private static volatile int baseActivityCount = 0;
    /**
     * Nothing sets this to false, so loopMainLooper keeps restarting the loop for the life of the
     * process.
     */
    private static boolean looping = true;
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static void onActivityAdded(Activity activity) {
        lock.writeLock().lock();
        try {
            activities.add(activity);
            if (activity instanceof BaseActivity) {
                baseActivityCount++;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    static void onActivityRemoved(Activity activity) {
        lock.writeLock().lock();
        try {
            // Removes every entry that is the very same object (reference comparison),
            // decrementing the count once for each removed BaseActivity.
            Iterator<Activity> it = activities.iterator();
            while (it.hasNext()) {
                Activity next = it.next();
                if (activity == next) {
                    it.remove();
                    if (next instanceof BaseActivity) {
                        baseActivityCount--;
                    }
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
        // When the last activity is gone, the mobile network switch value is set to false and the
        // quit check below is scheduled.
        if (CommonUtils.isCollectionEmpty(getActivities())) {
            JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().postValue(Boolean.FALSE);
            // onQuit checks again after the delay whether any activity is left.
            new CompletableCreate(CompletableEmitter::onComplete).delay(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).onErrorComplete().subscribe(AppContext::onQuit);
        }
    }

    /**
     * finish only requests that an activity close, so the entries leave the list later through
     * onActivityRemoved; the legal provider's user status is reset right away.
     */
    public static void finishAll() {
        lock.readLock().lock();
        try {
            activities.forEach(Activity::finish);
            CommonUtils.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
            // Unlocking inside try and again in catch, rather than in finally, still releases the
            // read lock exactly once on each path.
            lock.readLock().unlock();
        } catch (Throwable th) {
            lock.readLock().unlock();
            throw th;
        }
    }

    public static void notifyActivityChanged(Activity activity) {
        if (activity != null) {
            // Iterates a snapshot copy, so activities added or removed meanwhile don't affect the
            // loop.
            getActivities().forEach(new ServiceStopHandler(activity));
        }
    }

    @NonNull
    public static List<Activity> getActivities() {
        // The copy is made under the read lock, so callers can iterate or change it without
        // holding the lock.
        List<Activity> copy = CommonUtils.newArrayList();
        lock.readLock().lock();
        try {
            copy.addAll(activities);
            lock.readLock().unlock();
            return copy;
        } catch (Throwable th) {
            lock.readLock().unlock();
            throw th;
        }
    }

    public static Optional<List<BaseActivity>> getBaseActivities() {
        lock.readLock().lock();
        try {
            // Always present, possibly as an empty list; the list is new, so ReverseListFunction
            // reversing it never reorders the registry.
            Optional<List<BaseActivity>> baseActivities = Optional.of(activities.stream().filter(IsBaseActivityPredicate.INSTANCE).map(CastToBaseActivityFunction.INSTANCE).collect(Collectors.toList()));
            lock.readLock().unlock();
            return baseActivities;
        } catch (Throwable th) {
            lock.readLock().unlock();
            throw th;
        }
    }

    public static String getAppName() {
        // init must have run first, since app is otherwise null.
        return app.getString(R.string.app_name);
    }

    @NonNull
    public static Application getApplication() {
        return app;
    }

    public static Context getContext() {
        return LocaleUtils.createLocaleContext(app);
    }

    /**
     * The page opened last that is still open.
     */
    public static Optional<Activity> getTopActivity() {
        List<Activity> list = getActivities();
        return list.isEmpty() ? Optional.empty() : Optional.ofNullable(list.get(list.size() - 1));
    }

    /**
     * True while any page of the app is open.
     */
    public static boolean isAppRunning() {
        return !getActivities().isEmpty();
    }

    /**
     * True only while a BaseActivity subclass is alive, whereas isAppRunning counts any activity.
     */
    public static boolean hasBaseActivity() {
        return baseActivityCount > 0;
    }

    public static void init(@NonNull Application application) {
        // Calling init again with the same Application does nothing; AppBootstrap calls it twice
        // during startup, and only the first call does the setup.
        if (application != app) {
            app = application;
            ThreadUtils.execute(new AppInitTask(application));
            // Posted so it runs on the main thread inside the current loop; its nested Looper.loop
            // then dispatches all later messages, so their exceptions reach its catch.
            mainHandler.post(AppContext::loopMainLooper);
            reinforceIntentFuzz();
            setWebDataDirectoryForSubProcess();
            RxJavaPlugins.setErrorHandler(RxGlobalErrorLogger.INSTANCE);
            // Every RxJava io() scheduler is replaced by the ThreadUtils scheduler; the handler
            // ignores the default it receives.
            RxJavaPlugins.setIoSchedulerHandler(BaseUtilsMapFunction.INSTANCE);
            application.registerActivityLifecycleCallbacks(new ForegroundTracker());
            DeviceUtils2.init();
            // RestrictUtils setup runs on a background executor, so it may still be running when
            // init returns.
            ThreadUtils.execute(() -> RestrictUtils.init(application));
        }
    }

    public static void loopMainLooper() {
        // Keeps the main looper running when RecyclerView reports an inconsistency; other errors are rethrown.
        while (looping) {
            try {
                Looper.loop();
            } catch (IndexOutOfBoundsException e) {
                // The matching is done on the exception message text; an IndexOutOfBoundsException
                // with another message, or with none, is rethrown.
                if (StringUtils.contains(e.getMessage(), "Inconsistency detected")) {
                    Logger.info("RecyclerView IndexOutOfBoundsException");
                } else {
                    throw e;
                }
            }
        }
    }

    /**
     * Runs after the one-second delay; if any activity was created in the meantime, nothing
     * happens.
     */
    static void onQuit() {
        if (CommonUtils.isCollectionEmpty(getActivities())) {
            int revokedType = PrivacyUtils.isPrivacyRevoked() ? 10 : 0;
            // A missing signature takes priority over a revoked one: for example, when both checks
            // are true the type is 11, when only revoked it is 10, and otherwise 0.
            int quitType = PrivacyUtils.isPrivacyNotSigned() ? 11 : revokedType;
            BdEventBuilder event = BdEventFactory.create(BdEventType.QUIT);
            event.setType(String.valueOf(quitType));
            event.report();
            HaEventReport.resetSessionTime();
            CommonUtils.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
            AppQuitHandler.onQuit();
            app.stopService(new Intent(app, ZipCacheIntentService.class));
        }
    }

    /**
     * Calls the static setShouldDefuse(true) on android.os.BaseBundle by reflection; every failure
     * is logged and swallowed, so init always goes on.
     */
    private static void reinforceIntentFuzz() {
        try {
            Class.forName("android.os.BaseBundle").getMethod("setShouldDefuse", Boolean.TYPE).invoke(null, Boolean.TRUE);
            Logger.info("reinforceIntentFuzz");
        } catch (InvocationTargetException e) {
            Logger.error("InvocationTargetException Occur");
        } catch (NoSuchMethodException e) {
            Logger.error("NoSuchMethodException Occur");
        } catch (IllegalAccessException e) {
            Logger.error("IllegalAccessException Occur");
        } catch (ClassNotFoundException e) {
            Logger.error("ClassNotFoundException Occur");
        } catch (Exception e) {
            Logger.logException("fail set defuse", e);
        }
    }

    /**
     * Only in a process whose name differs from the package name is the process name set as the
     * WebView data directory suffix, so that process uses its own WebView data directory.
     */
    private static void setWebDataDirectoryForSubProcess() {
        String processName = Application.getProcessName();
        String packageName = app.getPackageName();
        Logger.infoFormat("main_process={}, curr_process={}", packageName, processName);
        if (!Objects.isNull(processName) && !StringUtils.isEqual(processName, packageName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }
}
