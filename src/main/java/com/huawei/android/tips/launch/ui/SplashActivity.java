/*
 * Decides what the launch screen shows and where the app goes next. initView records outer
 * launches, then picks a path: the welcome page when privacy is agreed, the privacy page at once
 * on tablets, a status clear when nothing is stored, or otherwise a 600 ms timer leading to the
 * privacy page. Both pages are fragments swapped into one container. continueStartup and
 * handleJump then leave the splash through a configured URI, a local broadcast to the privacy
 * interceptor, or the default route. A restriction defers handleJump, and mFinishOnStop makes the
 * activity finish once the next screen covers it.
 */
package com.huawei.android.tips.launch.ui;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.util.CommonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.state.AppStateNotifier;
import com.huawei.android.tips.common.lazy.Lazy;
import com.huawei.android.tips.common.router.IntentParser;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.router.RouterManager;
import com.huawei.android.tips.common.router.record.RouteHandler;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.utils.RestrictUtils;
import com.huawei.android.tips.launch.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.completable.CompletableTimer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDoOnLifecycle;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 应用启动页
 * 判断隐私声明文件是否同意，没有同意则展示隐私声明界面，如果已经同意进入欢迎界面
 */
@Route(path = "/launch/activity/splash")
public class SplashActivity extends BaseActivity<BaseViewModel> {
    /**
     * Set by showWelcomePage. continueStartup reads it to choose between showing the welcome page
     * and jumping onward.
     */
    private boolean mWelcomeShown = false;

    private boolean mPrivacyShown = false;

    /**
     * Set by each branch of handleJump that leaves the splash, so onStop finishes this activity
     * once the next screen covers it.
     */
    private boolean mFinishOnStop = false;

    /**
     * Called when startup may proceed. Until the welcome page has been shown it shows that page
     * and restores the saved window background; after that it goes straight to handleJump.
     */
    public void continueStartup() {
        if (!mWelcomeShown) {
            showWelcomePage();
            setWindowBackground(mSavedBackground);
        } else {
            handleJump();
        }
    }
    /**
     * True while handleJump is held back by RestrictUtils. The listener below acts only while this
     * is set.
     */
    private boolean mRestrictPending = false;
    private final RestrictUtils.OnRestrictListener mRestrictListener = () -> {
        if (mRestrictPending) {
            Logger.debug("restrict change handleJump");
            // Retries the jump 150 ms after a restriction change; handleJump checks the
            // restriction again when it runs.
            ThreadUtils.postDelayed(this::handleJump, 150L);
        }
    };

    /**
     * Creates the SplashRouter on first use and attaches it to RouterManager with this activity.
     * The synchronized block keeps two threads from building two routers.
     */
    private final Lazy<SplashRouter> mHelperLazy = new Lazy() {
        private SplashRouter mHelper;

        @NonNull
        @Override
        public Object get() {
            synchronized (this) {
                if (mHelper == null) {
                    mHelper = new SplashRouter();
                    RouterManager.getInstance().attach(SplashActivity.this, mHelper);
                }
                return mHelper;
            }
        }
    };
    /**
     * Timer started by scheduleJump. onDestroy disposes it so its callbacks do not reach a
     * destroyed activity.
     */
    private Disposable mTimer;

    /**
     * Decor view background captured in initView on legacy EMUI. continueStartup puts it back
     * after the privacy page has replaced it with white.
     */
    private Drawable mSavedBackground;

    public boolean isPrivacyPageShown() {
        return mPrivacyShown;
    }

    /**
     * True once the user confirmed the privacy statement.
     */
    public boolean isConfirmed() {
        // Reads PrivacyUtils.isPrivacyConfirmed, which is a different check from the
        // isPrivacyAgreed call initView uses to pick a page.
        return PrivacyUtils.isPrivacyConfirmed();
    }

    @Override
    protected boolean disallowInterceptAdaptStatusBar() {
        return true;
    }

    @Override
    public boolean isNeedCheckAccountState() {
        return false;
    }

    @Override
    protected boolean privacyStatementInterceptor() {
        return false;
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.layout_activity_start_up;
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void immersiveStatusBar() {
    }

    @Override
    public void onBackPressed() {
        // Back on the splash exits the whole app instead of returning to an earlier screen.
        exitApp();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The launch time is stored before super.onCreate, so the measurement includes the base
        // class setup.
        AppInfoUtils.setLaunchTime(SystemClock.uptimeMillis());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.dispose();
            mTimer = null;
        }
        // Unregisters the restriction listener added at the end of initView.
        RestrictUtils.removeListener();
    }

    @Override
    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Recreates the activity so its fragments and texts are rebuilt for the new locale.
        recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when a privacy interceptor URI is configured. After 300 ms on the main thread,
        // SplashFinishConsumer receives this activity, composed with bindToLifecycle; errors go to
        // FinishActivityErrorConsumer.
        if (!TextUtils.isEmpty(getHelper().getConfigValue("interceptorPrivacyUri"))) {
            Observable<Long> timer = Observable.timer(300L, TimeUnit.MILLISECONDS);
            new ObservableDoOnLifecycle<>(timer, Functions.emptyConsumer(), CancelFinishTask.INSTANCE)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SplashFinishConsumer(this), FinishActivityErrorConsumer.INSTANCE,
                            Functions.EMPTY_ACTION);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mFinishOnStop) {
            // Before finishing, LegalAgreedConsumer is applied to the legal provider if one is
            // present.
            CommonUtils.getLegalProvider().ifPresent(LegalAgreedConsumer.INSTANCE);
            finish();
        }
    }

    /**
     * Leaves the app entirely. It posts BusMsg(5, false), finishes every tracked activity and
     * removes the first app task, then broadcasts to the privacy interceptor that the user did not
     * agree.
     */
    void exitApp() {
        TipsBus.getInstance().post(new BusMsg(5, false));
        AppContext.finishAll();
        ActivityManager managerService = getSystemService(ActivityManager.class);
        if (managerService != null) {
            List<ActivityManager.AppTask> tasks = managerService.getAppTasks();
            if (!CommonUtils.isCollectionEmpty(tasks)) {
                // Only the first task is removed; a null or empty task list skips this step.
                ActivityManager.AppTask task = tasks.get(0);
                if (task != null) {
                    task.finishAndRemoveTask();
                }
            }
        }
        Intent intent = new Intent("tips.privacy.statement.interceptor.action");
        intent.putExtra("agree", false);
        LocalBroadcastManager.getInstance(SplashActivity.this).sendBroadcast(intent);
    }

    /**
     * Shows the privacy page after 600 ms. The error handler, WelcomePageConsumer, also shows it
     * unless the activity is finishing or destroyed, so both outcomes end on the privacy page.
     */
    private void scheduleJump() {
        mTimer =
                new CompletableTimer(600L, TimeUnit.MILLISECONDS, Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showPrivacyPage, new WelcomePageConsumer(SplashActivity.this));
    }

    /**
     * Changes the window background only on legacy EMUI, and only when both the drawable and the
     * window are non-null.
     */
    private void setWindowBackground(Drawable background) {
        if (background == null) {
            return;
        }

        if (!CommonUtils.isLegacyEmui()) {
            return;
        }

        Window window = this.getWindow();
        if (window == null) {
            return;
        }

        window.setBackgroundDrawable(background);
    }

    @NonNull
    private SplashRouter getHelper() {
        return mHelperLazy.get();
    }

    /**
     * Leaves the splash. It does nothing once the activity is ending. While RestrictUtils reports
     * a restriction, it records a pending jump for mRestrictListener and returns.
     */
    public void handleJump() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (RestrictUtils.isRestricted()) {
            Logger.debug("no jump cause by restrict");
            mRestrictPending = true;
            return;
        }
        mRestrictPending = false;

        String uri = getHelper().getConfigValue("interceptorPrivacyUri");
        if (!TextUtils.isEmpty(uri)) {
            Uri toOpenUri = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, toOpenUri.buildUpon()
                .appendQueryParameter("isFromSplash", "true")
                .build());
            startActivity(intent);
            mFinishOnStop = true;
        } else if (getHelper().isConfigEnabled("interceptorPrivacy")) {
            Intent intent = new Intent("tips.privacy.statement.interceptor.action");
            intent.putExtra("agree", true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            mFinishOnStop = true;
        } else {
            Navigator.navigate(this, RouteBuilder.builder().build());
            mFinishOnStop = true;
        }
    }

    @Override
    protected void initView() {
        // Keeps the original decor background on legacy EMUI before a page may replace it with
        // white.
        if (CommonUtils.isLegacyEmui()) {
            if (getWindow() != null) {
                mSavedBackground = getWindow().getDecorView().getBackground();
            }
        }
        // A MAIN launch records its route name and type, then reports an outer-jump event with
        // from "1" and aim "0".
        if (StringUtils.equals(getIntent().getAction(), "android.intent.action.MAIN")) {
            SafeIntent intent = getIntent();
            String name = IntentParser.parseRouteName(SplashActivity.this, intent);
            int type = IntentParser.parseType(intent);
            RouteHandler.recordRoute(name, type);
            BdEventBuilder builder = BdEventFactory.createBdEvent(BdEventType.JUMP_FROM_OUTER);
            builder.setCaller(name);
            builder.setFrom("1");
            builder.setAim("0");
            builder.setType(String.valueOf(type));
            builder.report();
        }
        // Chooses the first screen. An agreed status goes to the welcome page and tablets get the
        // privacy page at once. With no stored status, the app state is notified and the user
        // status is cleared through the legal provider; a stored but unagreed status waits 600 ms.
        if (PrivacyUtils.isPrivacyAgreed()) {
            showWelcomePage();
        } else if (DeviceUtils2.isPadDevice()) {
            showPrivacyPage();
        } else if (!PrivacyUtils.isPrivacyStored()) {
            AppStateNotifier.notifyAppState(AppContext.getApplication());
            CommonUtils.getLegalProvider().ifPresent(new ClearUserStatusConsumer(this));
        } else {
            scheduleJump();
        }
        // Registered after the first screen is chosen; onDestroy removes it.
        RestrictUtils.addListener(mRestrictListener);
    }

    private void showWelcomePage() {
        Logger.debug("inWelcomePage");
        WelcomeFragment welcomePageFragment = new WelcomeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_container, welcomePageFragment);
        // commitAllowingStateLoss lets the swap happen even after the state was saved, where
        // commit would throw.
        transaction.commitAllowingStateLoss();
        mWelcomeShown = true;
    }

    public void showPrivacyPage() {
        Logger.debug("inPrivacyStatementPage");
        Fragment privacy = new PrivacyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_container, privacy);
        transaction.commitAllowingStateLoss();
        mPrivacyShown = true;
        // The white window background covers the decor background saved in initView;
        // continueStartup restores it.
        setWindowBackground(getDrawable(R.color.white));
    }

    /**
     * The success and error paths do the same reset: clear the stored privacy status, mark it as
     * not agreed, and start the 600 ms timer toward the privacy page.
     */
    public void onClearAgreeSuccess(Boolean clearAgree) {
        Logger.debugFormat("on clear user agree {}", clearAgree);
        PrivacyUtils.clearPrivacyStatus();
        PrivacyUtils.setPrivacyAgreed(false);
        scheduleJump();
    }

    public void onClearAgreeError(Throwable throwable) {
        // The error is only logged, and startup then continues exactly as on success.
        Logger.error("error clear user status.", throwable);
        PrivacyUtils.clearPrivacyStatus();
        PrivacyUtils.setPrivacyAgreed(false);
        scheduleJump();
    }
}
