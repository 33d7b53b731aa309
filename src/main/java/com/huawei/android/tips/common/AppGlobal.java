/*
 * Tracks process-wide app state: the Application passed to init, the list of live activities, and
 * how many of them are BaseActivity. init stores the application once and then runs one-time setup
 * in a fixed order, including registering the lifecycle callbacks that feed the activity list.
 * Creating an activity adds it under the write lock. Destroying one removes it and, if none
 * remain, schedules quit cleanup after a one-second recheck. Start and stop callbacks count
 * visible activities to detect switches to the foreground or background, which reset account state
 * or trigger stats reporting.
 */
package com.huawei.android.tips.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.cache.CacheThreadUtils;
import com.huawei.android.tips.common.component.service.ZipCacheIntentService;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.provider.ProviderRouter;
import com.huawei.android.tips.common.router.caller.RouteReportUtils;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.LanguageMapUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

/**
 * app全局对象
 *
 */
public final class AppGlobal {
    /**
     * Live activities in creation order. Every access goes through LOCK: writes take the write
     * lock, and reads or copies take the read lock.
     */
    @NonNull
    private static final List<Activity> ACTIVITY_LIST = CollectionUtils.newArrayList();

    /**
     * Guards ACTIVITY_LIST, and baseActivityCount changes only while its write lock is held.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();
    /**
     * Null until init runs, and replaced only when init receives a different instance.
     */
    private static Application contextGlobal;

    /**
     * Number of BaseActivity entries in ACTIVITY_LIST. It is volatile so hasAliveBaseActivities
     * can read it without taking LOCK.
     */
    private static volatile int baseActivityCount = 0;

    private AppGlobal() {
    }

    /**
     * Called from onActivityCreated. The list add and the count update happen under one write
     * lock, so readers never see them out of step.
     */
    private static void addActivity(Activity activity) {
        try {
            LOCK.writeLock().lock();
            ACTIVITY_LIST.add(activity);
            incrementBaseActivityCount(activity);
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * Installs the process-wide RxJava error handler, which receives errors that no subscriber
     * could take, so they are logged instead of reaching the default handler.
     */
    private static void addRxJavaHandler() {
        // The handler logs only the throwable's class name, or an empty string for null.
        RxJavaPlugins.setErrorHandler(throwable -> Logger.error("Global RxJava Exception:" + Optional.ofNullable(throwable)
            .map(Object::getClass)
            .map(Class::getName)
            .orElse("")));
    }

    private static void decrementBaseActivityCount(Activity activity) {
        if (activity instanceof BaseActivity) {
            --baseActivityCount;
        }
    }

    /**
     * 关闭所有已开启Activity
     */
    public static void finishAllActivity() {
        try {
            LOCK.readLock().lock();
            // finish only requests closing. Each activity is removed later by the destroy
            // callback, which needs the write lock, so the list is not changed during this
            // iteration.
            ACTIVITY_LIST.forEach(Activity::finish);
            ProviderRouter.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
        } finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * 关闭除传入Activity之外的已开启Activity
     *
     * @param topActivity 保留的Activity
     */
    public static void finishOtherActivity(Activity topActivity) {
        if (topActivity == null) {
            return;
        }
        // Iterates a copy, so no lock is held while finish runs. Activities are compared with
        // equals, and null entries are skipped.
        getAliveActivities().forEach(activity -> {
            if (activity != null && !Objects.equals(topActivity, activity)) {
                activity.finish();
            }
        });
    }

    @NonNull
    public static List<Activity> getAliveActivities() {
        // Builds a fresh copy on each call, so callers may iterate or change it without the lock
        // and without touching the tracked list.
        List<Activity> activities;
        try {
            LOCK.readLock().lock();
            activities = CollectionUtils.newArrayList();
            activities.addAll(ACTIVITY_LIST);
        } finally {
            LOCK.readLock().unlock();
        }
        return activities;
    }

    /**
     * The Optional is always present; with no BaseActivity alive it holds an empty list.
     */
    public static Optional<List<BaseActivity>> getAliveBaseActivities() {
        try {
            LOCK.readLock().lock();
            List<BaseActivity> activities = ACTIVITY_LIST.stream()
                .filter(activity -> activity instanceof BaseActivity)
                .map(activity -> (BaseActivity) activity)
                .collect(Collectors.toList());
            return Optional.of(activities);
        } finally {
            LOCK.readLock().unlock();
        }
    }

    public static String getAppName() {
        return AppGlobal.getContext().getString(R.string.app_name);
    }

    @NonNull
    public static Application getContext() {
        // Returns null if init has not been called yet.
        return contextGlobal;
    }

    public static Context getLanguageConvertContext() {
        // Each call derives a new context from the application, using the locale chosen by
        // LanguageMapUtils.
        return LanguageMapUtils.updateContextLocale(getContext());
    }

    private static void handleQuitApp() {
        // Returns at once while any activity is alive, so the rest runs only after the last one is
        // destroyed.
        if (!CollectionUtils.isEmpty(AppGlobal.getAliveActivities())) {
            return;
        }
        // Waits one second, then rechecks on the main thread. An activity created in that window,
        // as when the last one is destroyed and recreated, cancels the cleanup. onErrorComplete
        // drops any error, so none reaches the global handler.
        Completable.create(CompletableEmitter::onComplete).delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorComplete().subscribe(() -> {
            // Second check after the delay; only an empty list leads to cleanup.
            if (CollectionUtils.isEmpty(AppGlobal.getAliveActivities())) {
                // 上报
                RouteReportUtils.reportQuitApp();
                ProviderRouter.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
                CacheThreadUtils.shutdownNowThreadPool();
                contextGlobal.stopService(new Intent(contextGlobal, ZipCacheIntentService.class));
                JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().postValue(false);
            }
        });
    }

    public static boolean hasAliveBaseActivities() {
        // Reads the volatile counter without the lock, so the result may lag behind a create or
        // destroy running at the same time.
        return baseActivityCount > 0;
    }

    private static void incrementBaseActivityCount(Activity activity) {
        if (activity instanceof BaseActivity) {
            ++baseActivityCount;
        }
    }

    /**
     * The same instance returns early, so setup, including the lifecycle callback registration,
     * runs once per application instance.
     */
    public static void init(@NonNull Application application) {
        Objects.requireNonNull(application, "null application");
        if (application == contextGlobal) {
            return;
        }
        // Assigned before initImp because initWebViewDataPath reads contextGlobal.
        contextGlobal = application;
        initImp(contextGlobal);
    }

    private static void initAppInfo() {
        AppInfoUtils.initCurrentAppInfo();
    }

    /**
     * Order matters: WebView.setDataDirectorySuffix only works if it is called before any WebView
     * is loaded in the process, so the data path is set near the start.
     */
    private static void initImp(@NonNull Application application) {
        reinforceIntentFuzz();
        initWebViewDataPath();
        addRxJavaHandler();
        listenerActivityLifecycle(application);
        initSmartRefreshLayout();
        initAppInfo();
    }

    /**
     * Sets a static default that SmartRefreshLayout applies to each layout it creates afterwards.
     */
    private static void initSmartRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            // 为刷新组件的布局设置"close egg"标记
            Optional.ofNullable(layout)
                .map(RefreshLayout::getLayout)
                .ifPresent(group -> group.setTag("close egg"));
        });
    }

    private static void initWebViewDataPath() {
        // Application.getProcessName is static and needs API level 28 or later.
        String currProcessName = Application.getProcessName();
        String mainProcessName = contextGlobal.getPackageName();
        Logger.debug("main_process={}, curr_process={}", mainProcessName, currProcessName);
        // In the main process the name equals the package name, so WebView keeps its default
        // directory. Any other named process gets its own suffix, because two processes cannot
        // share one WebView data directory.
        if (!Objects.isNull(currProcessName) && !StringUtils.equals(currProcessName, mainProcessName)) {
            WebView.setDataDirectorySuffix(currProcessName);
        }
    }

    private static void listenerActivityLifecycle(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            // These two fields belong to this callback object and are only touched from its
            // lifecycle callbacks.
            int startedActivityCount = 0;
            // Starts as true so the first onActivityStarted counts as a switch to the foreground.
            boolean isRunInBackground = true;

            private void back2App(Activity activity) {
                isRunInBackground = false;
                Logger.info("switch to foreground!");
                // Only a BaseActivity that asks for an account check triggers a user status reset
                // and a new agreement query on the io scheduler. The query's result is not used
                // here.
                Optional.of(activity)
                        .filter(actv -> actv instanceof BaseActivity)
                        .map(actv -> (BaseActivity) activity)
                        .filter(BaseActivity::isNeedCheckAccountState)
                        .ifPresent(actv -> ProviderRouter.getLegalProvider().ifPresent(provider -> {
                    provider.resetUserStatus();
                    provider.isAgreed().subscribeOn(Schedulers.io()).subscribe();
                }));
            }

            private void leaveApp(Activity activity) {
                Logger.info("switch to background!");
                isRunInBackground = true;
                // Tells Reporter to send its stats once the app goes to the background.
                Reporter.triggerReport();
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                onActivityDestroy(activity);
            }

            // back2App depends on the flag, not the count, and runs before the count rises.
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (isRunInBackground) {
                    back2App(activity);
                }
                startedActivityCount++;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // When switching from A to B, B starts before A stops, so the count goes 1, 2, 1
                // and never reaches 0. Only the last visible activity stopping sends the app to
                // the background.
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    leaveApp(activity);
                }
            }
        });
    }

    private static void onActivityDestroy(@NonNull Activity activity) {
        try {
            LOCK.writeLock().lock();
            Iterator<Activity> iterator = ACTIVITY_LIST.iterator();
            while (iterator.hasNext()) {
                Activity entity = iterator.next();
                // Matches by identity and keeps scanning, so every duplicate entry of the same
                // activity is removed and each removal decrements the counter.
                if (activity == entity) {
                    iterator.remove();
                    decrementBaseActivityCount(entity);
                }
            }
        } finally {
            LOCK.writeLock().unlock();
        }
        // Runs after the write lock is released; handleQuitApp reads the list under the read lock.
        AppGlobal.handleQuitApp();
    }

    /**
     * Calls the hidden static method BaseBundle.setShouldDefuse(true) through reflection. Passing
     * the class as the receiver works because a static method ignores it.
     */
    private static void reinforceIntentFuzz() {
        try {
            Class<?> baseBundle = Class.forName("android.os.BaseBundle");
            Method method = baseBundle.getMethod("setShouldDefuse", boolean.class);
            method.invoke(baseBundle, true);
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
            Logger.error("fail set defuse", e);
        }
    }
}
