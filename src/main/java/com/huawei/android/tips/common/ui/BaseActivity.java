/*
 * Base for activities that pair a layout with a ViewModel, run a fixed start-up sequence and
 * manage a full-screen video mode. onCreate sets the orientation, registers with TipsBus and calls
 * fullInit, which inflates the layout unless privacyStatementInterceptor stops it, then builds the
 * toolbar and views and creates the ViewModel. onStart calls loadData on the first start only.
 * Entering full screen sets isInFullScreen, keeps the screen on, applies system UI flags and
 * re-applies them after a 500 ms timer; quitting reverses the flags, padding and orientation.
 * Window-state, locale, touch, back-press and dialog events are forwarded to the child fragments
 * that pass each stream's filters.
 */
package com.huawei.android.tips.common.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.column.TipsColumnInfo;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.router.IntentParser;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.SoftKeyBoardManager;
import com.huawei.android.util.HwNotchSizeUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Stream;

public abstract class BaseActivity<VM extends BaseViewModel> extends BaseDialogWindowActivity implements ToastAble {
    public static final int DEFAULT_FLAG;
    /**
     * Milliseconds before hideNavigationBar re-applies the full-screen flags, after entering full
     * screen or after regaining focus in full screen.
     */
    private static final int DELAY_HIDE_NAVIGATION = 500;
    /**
     * OR-ed with the status-bar flag and passed to setSystemUiVisibility when the activity is not
     * in multi-window mode.
     */
    private static final int FULL_SCREEN_SYS_UI_FLAG = 7943;
    /**
     * Used in place of FULL_SCREEN_SYS_UI_FLAG when DeviceUtils.isInMultiWindow reports
     * multi-window mode.
     */
    private static final int MULTI_WINDOW_FULL_SCREEN_UI_FLAG = 6407;
    /**
     * Zero, so in dark mode nothing is added to the full-screen flags, while light mode adds
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    private static final int SYSTEM_UI_FLAT_DARK_STATUS_BAR = 0;
    /**
     * The pending re-hide timer; it is disposed before a new one is scheduled, so at most one is
     * pending.
     */
    private Disposable hideNavigationDisposable;
    /**
     * True from handleEnterFullScreen until handleQuitFullScreen. Through isVideoFullScreenShowing
     * it blocks orientation changes and navigation-bar unimmersion, and it makes focus gains
     * re-hide the bars.
     */
    private boolean isInFullScreen;
    /**
     * Result of privacyStatementInterceptor in fullInit; while true, onStart skips loadData.
     */
    private boolean isPrivacyStatementInterceptor;
    /**
     * Makes loadData and the column post run on the first onStart only, not on every return to the
     * foreground.
     */
    private boolean isStarted;
    /**
     * Set by handleLandscapeVideoView and cleared on quit; it makes adaptNotchVideoView pad the
     * start edge instead of the top.
     */
    private boolean isVideoFullLan;
    private Toolbar toolbar;
    private VM viewModel;
    /**
     * Set by enableFullScreen and cleared by disableFullscreen; adaptNotchVideoView does nothing
     * while it is null.
     */
    private View webVideoView;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Padding is zero on large screens, when the notch is ignored, or when isNeedToCoverNotch is
     * false. Otherwise landscape video gets the status-bar height on its start edge and forces
     * landscape, and portrait video gets it on top. For example, with an 80 px status bar,
     * landscape gives padding (80, 0, 0, 0).
     */
    private void adaptNotchVideoView() {
        if (this.webVideoView == null) {
            return;
        }

        if (DeviceUtils.isLargeScreen() || DeviceUtils.isNotchIgnored()) {
            this.webVideoView.setPaddingRelative(0, 0, 0, 0);
        } else if (!isNeedToCoverNotch(this.webVideoView.getContext())) {
            this.webVideoView.setPaddingRelative(0, 0, 0, 0);
        } else if (this.isVideoFullLan) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.webVideoView.setPaddingRelative(DeviceUtils.getStatusBarHeight(), 0, 0, 0);
        } else {
            this.webVideoView.setPaddingRelative(0, DeviceUtils.getStatusBarHeight(), 0, 0);
        }
    }

    private void adaptScreenOrientation() {
        // During full-screen video the orientation is left alone, so the landscape request from
        // handleLandscapeVideoView is not overridden.
        if (isVideoFullScreenShowing()) {
            return;
        }

        // Large screens and tablets may rotate freely; other devices are held at
        // SCREEN_ORIENTATION_NOSENSOR.
        if (DeviceUtils.isLargeScreen() || DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    private void adaptSystemBarTop() {
        if (this.baseView == null) {
            return;
        }

        // In multi-window mode the window does not sit under the status bar, so no top padding is
        // added.
        if (!isInMultiWindowMode()) {
            StringUtils.setPaddingTop(this.baseView, DeviceUtils.getStatusBarHeight());
        } else {
            StringUtils.setPaddingTop(this.baseView, 0);
        }
    }

    private void disposedHideNavigation() {
        // Only a timer that is still live is disposed; a null or already disposed timer is a
        // no-op.
        Optional.ofNullable(this.hideNavigationDisposable).filter(NotDisposedPredicate.INSTANCE).ifPresent(Disposable::dispose);
    }

    /**
     * The layout must be set before initContentViewBefore and initContentView look up views. A
     * resource id of zero or less skips the layout but still creates the ViewModel. An intercepted
     * start returns before initViewModel, so getViewModelOpt stays empty.
     */
    private void fullInit() {
        int contentViewResId = contentViewResId();
        if (contentViewResId > 0) {
            boolean intercepted = privacyStatementInterceptor();
            this.isPrivacyStatementInterceptor = intercepted;
            if (intercepted) {
                return;
            }
            setContentView(contentViewResId);
            initContentViewBefore();
            initContentView();
        }
        initViewModel();
    }

    private Stream<? extends BaseFragment<?>> getAllVisibleBaseFragmentsStream() {
        // Narrows the fragment list with several predicates, including Fragment::isVisible, and
        // maps the rest to BaseFragment; it is used for dialog-visibility notices.
        return getSupportFragmentManager().getFragments().stream().filter(ResumedFragmentPredicate.INSTANCE).filter(Fragment::isVisible).filter(BaseFragmentTypePredicate2.INSTANCE).filter(FragmentAttachedPredicate.INSTANCE).map(BaseFragmentCastFunction2.INSTANCE);
    }

    @NonNull
    private Stream<? extends BaseFragment<?>> getBaseFragmentStream() {
        // Unlike getAllVisibleBaseFragmentsStream, visibility is not checked here, so touch events
        // also reach hidden attached fragments.
        return getSupportFragmentManager().getFragments().stream().filter(BaseFragmentTypePredicate.INSTANCE).filter(FragmentAttachedPredicate.INSTANCE).map(BaseFragmentCaster.INSTANCE);
    }

    private void handleEnterFullScreen() {
        Window window = getWindow();
        if (window != null) {
            // The attributes are read and written back unchanged after the flag change.
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setAttributes(attributes);
            View decorView = window.getDecorView();
            this.isInFullScreen = true;
            boolean isDark = DeviceUtils3.isDarkMode(this);
            int statusBarFlag = SYSTEM_UI_FLAT_DARK_STATUS_BAR;
            // Chooses the same status-bar flag as hideNavigationBar, so both calls set identical
            // visibility.
            if (!isDark) {
                statusBarFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (DeviceUtils.isInMultiWindow(this)) {
                decorView.setSystemUiVisibility(statusBarFlag | MULTI_WINDOW_FULL_SCREEN_UI_FLAG);
            } else {
                decorView.setSystemUiVisibility(statusBarFlag | FULL_SCREEN_SYS_UI_FLAG);
            }
        }
        // Cancels any earlier timer so that repeated entries do not stack re-hide calls.
        disposedHideNavigation();
        // Zero top padding lets the full-screen content reach the top edge.
        StringUtils.setPaddingTop(this.baseView, 0);
        // hide the navigation bar again after a short delay on the main thread
        this.hideNavigationDisposable = Completable.timer(DELAY_HIDE_NAVIGATION, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                    hideNavigationBar();
                });
    }

    private void handleQuitFullScreen() {
        // Stops a pending re-hide so it cannot restore full-screen flags after leaving.
        Optional.ofNullable(this.hideNavigationDisposable).ifPresent(Disposable::dispose);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setAttributes(attributes);
            immersiveStatusBar();
            immersiveNavigationBar();
        }
        this.isInFullScreen = false;
        this.isVideoFullLan = false;
        // Repeats the rule in adaptScreenOrientation, which would itself return early while
        // isInFullScreen is still set.
        if (DeviceUtils.isTablet() || DeviceUtils.isLargeScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        FrameLayout baseView = this.baseView;
        if (baseView != null) {
            // Undoes the NO_HIDE_DESCENDANTS setting applied by enableFullScreen.
            baseView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            adaptSystemBarTop();
        }
        if (DeviceUtils.isLargeScreen()) {
            notifyWindowStateUpdate();
        }
    }

    /**
     * Re-applies the same flags as handleEnterFullScreen; the flag set is chosen again at call
     * time, so a dark-mode or multi-window change in between is picked up.
     */
    private void hideNavigationBar() {
        if (getWindow() == null) {
            return;
        }
        boolean isDark = DeviceUtils3.isDarkMode(this);
        int statusBarFlag = SYSTEM_UI_FLAT_DARK_STATUS_BAR;
        if (!isDark) {
            statusBarFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (DeviceUtils.isInMultiWindow(this)) {
            getWindow().getDecorView().setSystemUiVisibility(statusBarFlag | MULTI_WINDOW_FULL_SCREEN_UI_FLAG);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(statusBarFlag | FULL_SCREEN_SYS_UI_FLAG);
        }
    }

    private void initContentView() {
        initToolbar();
        initView();
    }

    /**
     * The toolbar is kept only if a subclass returns one; otherwise this.toolbar stays null and
     * screenAdaptToolbar returns early.
     */
    private void initToolbar() {
        bindToolbar().ifPresent(toolbar -> {
            this.toolbar = toolbar;
            resetToolbarSize();
            WindowStateHelper.applyToolbarInsets(this.toolbar);
        });
    }

    private void initViewModel() {
        // Scoped to this activity, so the provider returns the same instance after a configuration
        // change.
        this.viewModel = new ViewModelProvider(this).get(bindViewModel());
        // Failures are routed to onViewModelFailure before the subclass attaches its own observers
        // in observeLiveData.
        this.viewModel.getFailureLiveData().observe(this, this::onViewModelFailure);
        observeLiveData(this.viewModel);
    }

    private static boolean isNeedToCoverNotch(Context context) {
        if (context == null) {
            return false;
        }
        // True only when HwNotchSizeUtil reports a notch and the secure setting
        // "display_notch_status" is 0; an absent setting counts as 0. A null context gives false.
        return HwNotchSizeUtil.hasNotchInScreen() && Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0) == 0;
    }

    private void notifyFragmentTipsColumnUpdate(@NonNull TipsColumnInfo column) {
        // Sends the column info to every fragment that passes the filters, one by one through
        // TipsColumnUpdateConsumer.
        getSupportFragmentManager().getFragments().stream().filter(BaseFragmentInstancePredicate.INSTANCE).filter(HasContextPredicate.INSTANCE).map(BaseFragmentCastFunction22.INSTANCE).forEach(new TipsColumnUpdateConsumer(column));
    }

    private void notifyFragmentWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        getSupportFragmentManager().getFragments().stream().filter(BaseFragmentInstancePredicate2.INSTANCE).filter(HasContextPredicate.INSTANCE).map(FragmentToBaseFragmentCastFunction.INSTANCE).forEach(new WindowStateConsumer(windowState));
    }

    private void onTipsColumnUpdateImp(@NonNull TipsColumnInfo column) {
        // Fragments are notified before the activity's own hook runs.
        notifyFragmentTipsColumnUpdate(column);
        onTipsColumnUpdate(column);
    }

    /**
     * Runs on every window-state update, since the insets and the action bar size can change with
     * it.
     */
    private void screenAdaptToolbar() {
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            return;
        }
        WindowStateHelper.applyToolbarInsets(toolbar);
        resetToolbarSize();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the context with the night mode and the locale before any resources load through
        // it.
        super.attachBaseContext(getAttachBaseContext(context));
    }

    protected Optional<Toolbar> bindToolbar() {
        return Optional.empty();
    }

    protected abstract Class<VM> bindViewModel();

    public void checkKeyboardStateAndClose() {
        if (SoftKeyBoardManager.isKeyboardShown(this)) {
            InputMethodManager inputMethodManager = getSystemService(InputMethodManager.class);
            if (inputMethodManager != null) {
                View currentFocus = getCurrentFocus();
                // hideSoftInputFromWindow needs a window token, so the decor view stands in when
                // no view has focus.
                if (currentFocus == null) {
                    Window window = getWindow();
                    if (window != null) {
                        currentFocus = window.getDecorView();
                    }
                }
                if (currentFocus != null) {
                    IBinder windowToken = currentFocus.getWindowToken();
                    if (windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
    }

    @LayoutRes
    protected abstract int contentViewResId();

    protected boolean disallowInterceptAdaptStatusBar() {
        return false;
    }

    public void disableFullscreen(View view) {
        // Acts only while in full screen and with a non-null view. It removes the view, shows the
        // toolbar again, then runs the shared quit steps.
        if (this.isInFullScreen && view != null) {
            FrameLayout baseView = this.baseView;
            if (baseView != null) {
                baseView.removeView(view);
            }
            Optional.ofNullable(this.toolbar).ifPresent(ToolbarShowConsumer.INSTANCE);
            handleQuitFullScreen();
            this.webVideoView = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each attached BaseFragment sees the event first; what they do does not change the value
        // returned by the activity.
        getBaseFragmentStream().forEach(new DispatchTouchEventConsumer(event));
        return super.dispatchTouchEvent(event);
    }

    public void enableFullScreen(View webVideoView) {
        // Needs both baseView and the video view. The view is added last with MATCH_PARENT, on
        // black, so it covers the content. The base view's subtree is hidden from accessibility
        // until handleQuitFullScreen restores it.
        if (this.baseView != null && webVideoView != null) {
            this.webVideoView = webVideoView;
            Optional.ofNullable(this.toolbar).ifPresent(HideToolbarConsumer.INSTANCE);
            handleEnterFullScreen();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webVideoView.setBackgroundColor(Color.BLACK);
            this.baseView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            this.baseView.addView(webVideoView, params);
        }
    }

    public void enterCustomFullScreen(@Nullable View fullScreenView, @Nullable View hiddenView) {
        // Unlike enableFullScreen, no view is added and webVideoView is untouched; the caller's
        // views are only adjusted through the consumers.
        Optional.ofNullable(fullScreenView).ifPresent(EnterFullScreenViewConsumer.INSTANCE);
        Optional.ofNullable(hiddenView).ifPresent(HideViewConsumer.INSTANCE);
        handleEnterFullScreen();
    }

    protected Context getAttachBaseContext(@NonNull Context context) {
        return LocaleUtils.attachLocale(getUiModeContext(context));
    }

    protected Optional<View> getColumnView() {
        return Optional.ofNullable(this.baseView);
    }

    // Follows the system night mode; other modes keep the original context.
    protected Context getUiModeContext(@NonNull Context context) {
        // Copies the configuration so the context's own configuration object is not changed.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);
        if (uiModeManager == null) {
            return context;
        }
        // Resets uiMode to the normal type before the night bit is OR-ed in. For example,
        // MODE_NIGHT_YES gives UI_MODE_TYPE_NORMAL | UI_MODE_NIGHT_YES.
        configuration.uiMode = Configuration.UI_MODE_TYPE_NORMAL;
        switch (uiModeManager.getNightMode()) {
            case UiModeManager.MODE_NIGHT_YES:
                configuration.uiMode |= Configuration.UI_MODE_NIGHT_YES;
                return context.createConfigurationContext(configuration);
            case UiModeManager.MODE_NIGHT_NO:
                configuration.uiMode |= Configuration.UI_MODE_NIGHT_NO;
                return context.createConfigurationContext(configuration);
            case UiModeManager.MODE_NIGHT_AUTO:
            default:
                return context;
        }
    }

    @NonNull
    protected Optional<VM> getViewModelOpt() {
        return Optional.ofNullable(this.viewModel);
    }

    /**
     * Receives messages from TipsBus between the register call in onCreate and the unregister call
     * in onDestroy.
     */
    @BusReceiver
    public void handleAuthSuccess(BusMsg busMsg) {
        if (busMsg == null) {
            return;
        }
        // Only WHAT_AUTH_SUCCESS messages reach onAuthSuccess. Null and other messages are
        // ignored.
        if (busMsg.getWhat() == BusConst.WHAT_AUTH_SUCCESS) {
            onAuthSuccess();
        }
    }

    protected void handleFloatWindowLaunch() {
        // When started with the MAIN action, routes on to a destination built from the parsed
        // intent, then finishes so this activity leaves the stack.
        if (StringUtils.isEqual(getIntent().getAction(), "android.intent.action.MAIN")) {
            RouteBuilder.Builder builder = RouteBuilder.newBuilder();
            builder.setSource(IntentParser.parse(this));
            Navigator.navigate(this, builder.build());
            finish();
        }
    }

    public void handleLandscapeVideoView(View view) {
        // The flag is set even when the view is null. Large screens pad the video but keep their
        // orientation.
        this.isVideoFullLan = true;
        Optional.ofNullable(view).ifPresent(videoView -> {
            if (DeviceUtils.isLargeScreen() || DeviceUtils.isNotchIgnored()) {
                videoView.setPaddingRelative(0, 0, 0, 0);
            } else if (!isNeedToCoverNotch(videoView.getContext())) {
                videoView.setPaddingRelative(0, 0, 0, 0);
            } else {
                videoView.setPaddingRelative(DeviceUtils.getStatusBarHeight(), 0, 0, 0);
            }
        });
        if (DeviceUtils.isLargeScreen()) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void handleLocaleChanged(@NonNull Locale oldLocale, @NonNull Locale newLocale) {
        onLocaleChanged(oldLocale, newLocale);
    }

    public void handlePortraitVideoView(View view) {
        if (view == null) {
            return;
        }
        int notchHeight = DeviceUtils.getStatusBarHeight();
        // Top padding is the status-bar height only when the notch must be covered on a device
        // that is not large-screen and does not ignore the notch; otherwise it is 0.
        view.setPaddingRelative(0, (DeviceUtils.isLargeScreen() || DeviceUtils.isNotchIgnored() || !isNeedToCoverNotch(view.getContext())) ? 0 : notchHeight, 0, 0);
    }

    protected void initContentViewBefore() {
    }

    protected abstract void initView();

    public boolean isNeedCheckAccountState() {
        return true;
    }

    protected boolean isVideoFullScreenShowing() {
        return this.isInFullScreen;
    }

    protected abstract void loadData();

    protected abstract void observeLiveData(@NonNull VM vm);

    protected void onAuthSuccess() {
        Logger.info("auth success in {}", getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // anyMatch stops at the first fragment whose onBackPressedDiff returns true. The
        // activity's own hook runs only if none consumed the press, and the default back handling
        // only if both declined.
        if (getSupportFragmentManager().getFragments().stream().filter(BaseFragmentPredicate.INSTANCE).filter(Fragment::isVisible).filter(FragmentAttachedPredicate.INSTANCE).filter(FragmentHasContextPredicate.INSTANCE).map(ActivityFragmentCastFunction.INSTANCE).anyMatch(BaseFragment::onBackPressedDiff) || onBackPressedDiff()) {
            return;
        }
        super.onBackPressed();
    }

    protected boolean onBackPressedDiff() {
        return false;
    }

    @Override
    protected void onBaseWindowDialogShowListener(boolean isShow) {
        super.onBaseWindowDialogShowListener(isShow);
        // The superclass handles the event first, then the fragments that pass the filters are
        // told whether the dialog is showing.
        getAllVisibleBaseFragmentsStream().forEach(new BaseWindowDialogShowConsumer(isShow));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);

        Locale locale = LocaleUtils.getLocale(this);
        // Only a real change compared with LocaleUtils.getCurrentLocale reaches
        // handleLocaleChanged, which gets the previous and the new locale.
        if (!LocaleUtils.isSameLocale(locale, LocaleUtils.getCurrentLocale())) {
            handleLocaleChanged(LocaleUtils.getPreviousLocale(), locale);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // Called before super.onCreate so the requested orientation is in place when the window is
        // created.
        adaptScreenOrientation();
        super.onCreate(bundle);
        // Paired with unregister in onDestroy.
        TipsBus.getInstance().register(this);
        fullInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TipsBus.getInstance().unregister(this);
    }

    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        // Every BaseFragment in the manager is told, whether or not it is visible.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onLocaleChanged(oldLocale, newLocale);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no baseView the full start-up sequence runs again. Otherwise only initView rebuilds
        // the views, and the existing ViewModel and its observers are kept.
        if (this.baseView == null) {
            fullInit();
        } else {
            initView();
        }
        adaptSystemBarTop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.isPrivacyStatementInterceptor) {
            return;
        }

        if (!this.isStarted) {
            loadData();
            this.isStarted = true;
            // After the first load, the column info is posted through the base view.
            getColumnView().ifPresent(new PostTipsColumnConsumer(this));
        }
    }

    protected void onTipsColumnUpdate(@NonNull TipsColumnInfo tipsColumnUpdateEvent) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus gain in full screen restarts the 500 ms timer, so the bars are hidden again
        // after something else has shown them.
        if (hasFocus && isVideoFullScreenShowing()) {
            disposedHideNavigation();
            this.hideNavigationDisposable = Completable.timer(DELAY_HIDE_NAVIGATION, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                        hideNavigationBar();
                    });
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // Subclasses can return true from disallowInterceptAdaptStatusBar to keep their own inset
        // handling.
        if (!disallowInterceptAdaptStatusBar()) {
            WindowStateHelper.applyWindowInsets(this.baseView, windowState);
        }
        // Full screen then overrides the inset padding with a zero top and re-fits the video to
        // the notch.
        if (isVideoFullScreenShowing()) {
            StringUtils.setPaddingTop(this.baseView, 0);
            adaptNotchVideoView();
            hideNavigationBar();
        }
        adaptScreenOrientation();
        screenAdaptToolbar();
    }

    @Override
    protected void onWindowStateUpdateAfter(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        // Fragments are told only after the activity has finished its own update.
        notifyFragmentWindowStateUpdate(windowState);
    }

    public void quitCustomFullScreen(@Nullable View fullScreenView, @Nullable View hiddenView) {
        Optional.ofNullable(fullScreenView).ifPresent(ExitFullScreenViewConsumer.INSTANCE);
        Optional.ofNullable(hiddenView).ifPresent(ShowViewConsumer.INSTANCE);
        handleQuitFullScreen();
    }

    public void requestBackPressedEvent() {
        // A down then an up event makes a full key press through normal dispatch, so the
        // onBackPressed path and its fragment checks run.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    protected boolean privacyStatementInterceptor() {
        return false;
    }

    protected void resetToolbarSize() {
        // The height is the theme's actionBarSize, with 0 passed as the default when the attribute
        // cannot be read.
        StringUtils.setHeight(this.toolbar, DeviceUtils3.getAttrDimension(this, android.R.attr.actionBarSize, 0));
    }

    @Override
    public void showToast(@NonNull CharSequence charSequence) {
        DeviceUtils3.showToast(this, charSequence);
    }

    @Override
    protected void unImmersiveNavigationBar() {
        // Keeps the navigation bar hidden while full-screen video is showing.
        if (isVideoFullScreenShowing()) {
            return;
        }
        super.unImmersiveNavigationBar();
    }

    @Override
    public void showToast(@StringRes int resId) {
        DeviceUtils3.showToast(this, resId);
    }

    /**
     * A null consumer or a null baseView does nothing. Posting defers the dispatch to the view's
     * message queue, after work already queued there.
     */
    void requestUpdateTipsColumn(Consumer<TipsColumnInfo> consumer) {
        if (consumer == null) {
            return;
        }
        View baseView = this.baseView;
        if (baseView != null) {
            baseView.post(() -> {
                TipsColumnInfo.dispatchTo(consumer, baseView);
            });
        }
    }

    protected void onViewModelFailure(FailureModel failureModel) {
    }

    /**
     * Static entry point that lets callers reach the private onTipsColumnUpdateImp for a given
     * activity.
     */
    public static void dispatchTipsColumnUpdate(BaseActivity baseActivity, TipsColumnInfo tipsColumnInfo) {
        baseActivity.onTipsColumnUpdateImp(tipsColumnInfo);
    }
}
