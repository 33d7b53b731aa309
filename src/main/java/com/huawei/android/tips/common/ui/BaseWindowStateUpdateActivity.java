/*
 * Works out where the activity window sits (full screen, folded-screen expanded, magic window,
 * floating, or the start or end side of a split), along with its rotation and navigation bar
 * state. Each new WindowState goes through onWindowStateUpdateImp, which sets immersive status and
 * navigation bars and then calls the subclass hooks. Updates are triggered in onStart, on
 * configuration and multi-window changes, by a layout listener that fires on a changed visible
 * frame, and by a display listener that fires on rotation or navigation bar visibility changes.
 * Those listeners are registered in onStart and removed in onStop. In split mode the state is
 * computed after layout, so results arrive only through a callback.
 */
package com.huawei.android.tips.common.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.fsm.HwFoldScreenManagerEx;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.RegionUtils;

import java.util.Objects;
import java.util.Optional;

/**
 * 公共抽象父类
 */
public abstract class BaseWindowStateUpdateActivity extends BaseSecureIntentActivity {

    /**
     * Global setting watched by the navigation bar observer. A value of NAVIGATION_BAR_SHOW means
     * shown, and because the read defaults to 0, a missing setting also counts as shown.
     */
    private static final String NAVIGATION_BAR_SETTING_NAME = "navigationbar_is_min";

    private static final int NAVIGATION_BAR_SHOW = 0;

    /**
     * Surface rotations run from 0 to 3, so -1 matches none of them, and the first display change
     * after launch always counts as a rotation.
     */
    private static final int ROTATION_UNKNOWN = -1;

    /**
     * Visible frame last seen by the layout listener. It is emptied outside floating and
     * multi-window mode so that re-entering either mode always triggers an update.
     */
    private final Rect lastDisplayFrame = new Rect();

    private WindowState lastWindowState;

    /**
     * Root view is resolved in onStart; layout passes that arrive before that, or with no root
     * view, are ignored.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
        if (this.rootView == null) {
            return;
        }
        // In a plain full window the frame is only reset and nothing is notified, because rotation
        // and configuration changes are reported elsewhere.
        if (!DeviceUtils.isFloatWindow(this) && !isInMultiWindowMode()) {
            lastDisplayFrame.setEmpty();
            return;
        }
        Rect rect = new Rect();
        this.rootView.getWindowVisibleDisplayFrame(rect);
        // Layout passes run often, so an unchanged frame is skipped to avoid rebuilding the same
        // state.
        if (rect.equals(lastDisplayFrame)) {
            return;
        }
        notifyWindowStateUpdate();
        lastDisplayFrame.set(rect);
    };

    private ContentObserver navigationBarObserver;

    private int navigationBarSize;

    private View rootView;

    private int statusBarSize;

    private ImmersiveModelHelper immersiveModelHelper;

    private boolean isPad;

    private HwFoldScreenManagerEx.FoldDisplayModeListener foldDisplayModeListener =
        new FoldDisplayModeCallback(this);

    private DefaultDisplayListener displayListener;

    private DisplayManager displayManager;

    private boolean isInMagicWindow;

    private int lastRotation = ROTATION_UNKNOWN;

    private boolean isNavigationShowing = false;

    private static final int SCREEN_HALF = 2;
    private static final int POINT_COORDINATE = 2;

    /**
     * 计算界面展示区域
     */
    private interface OnAppInRect {
        /**
         * 展示区域
         *
         * @param appRect 展示区域
         */
        void onAppRect(Rect appRect);
    }

    /**
     * 窗口状态回调
     */
    public interface OnWindowStateCallback {
        /**
         * 窗口状态
         *
         * @param windowState 窗口状态
         */
        void onState(WindowState windowState);
    }

    /**
     * Only onDisplayChanged is abstract, which makes this a functional interface, so
     * registerDisplayListener can supply it as a lambda.
     */
    private interface DefaultDisplayListener extends DisplayManager.DisplayListener {
        /**
         * 默认显示屏添加
         *
         * @param displayId 显示屏ID
         */
        @Override
        default void onDisplayAdded(int displayId) {
        }

        /**
         * 默认显示屏修改
         *
         * @param displayId 显示屏ID
         */
        @Override
        void onDisplayChanged(int displayId);

        /**
         * 默认显示屏移除
         *
         * @param displayId 显示屏ID
         */
        @Override
        default void onDisplayRemoved(int displayId) {
        }
    }

    /**
     * Measuring is posted to run after the pending layout so the measured size is valid. With no
     * root view nothing is posted, and the callback never runs.
     */
    private void defineAppDisplayRect(OnAppInRect onAppInRect) {
        if (rootView != null) {
            // 等待布局生成完成
            rootView.post(new Runnable() {
                /**
                 *计算布局
                 */
                @Override
                public void run() {
                    computeRootViewRect(onAppInRect);
                }
            });
        }
    }

    /**
     * 获取根view大小
     *
     * @param onAppInRect 区域
     */
    public void computeRootViewRect(OnAppInRect onAppInRect) {
        // Builds the window's rectangle in screen coordinates from its on-screen origin plus its
        // measured size. For example, origin (0, 1200) with a measured size of 1080x1140 gives (0,
        // 1200, 1080, 2340). rootView must be non-null.
        int[] rootViewLoc = new int[2];
        rootView.getLocationOnScreen(rootViewLoc);
        Rect rect = new Rect();
        rect.left = rootViewLoc[0];
        rect.top = rootViewLoc[1];
        rect.right = rect.left + rootView.getMeasuredWidth();
        rect.bottom = rect.top + rootView.getMeasuredHeight();
        onAppInRect.onAppRect(rect);
    }

    /**
     * Returns a state at once outside split mode. In split mode it returns empty and instead
     * delivers the state to callback after layout.
     */
    private Optional<WindowState> getCurrentWindowStateImp(OnWindowStateCallback callback) {
        // 非分屏模式时
        if (!isInMultiWindowMode()) {
            WindowState.WindowStateBuilder builder = new WindowState.WindowStateBuilder();
            builder.setRotation(getScreenRotation())
                    .setNavigationBarState(getNavigationBarState());
            // Checks run in order magic window, fold screen, full, so a foldable device in magic
            // window reports MAGIC_WINDOW.
            if (DeviceUtils.isMagicWindow(this)) {
                builder.setLocation(WindowLocation.MAGIC_WINDOW);
            } else if (DeviceUtils.isFoldScreen()) {
                builder.setLocation(WindowLocation.FOLD_SCREEN_EXPAND);
            } else {
                builder.setLocation(WindowLocation.FULL);
            }
            return Optional.ofNullable(builder.build());
        }
        if (DeviceUtils.isFloatWindow(this)) {
            WindowState.WindowStateBuilder builder = new WindowState.WindowStateBuilder()
                .setLocation(WindowLocation.FLOAT)
                .setRotation(getScreenRotation())
                .setNavigationBarState(getNavigationBarState());
            return Optional.ofNullable(builder.build());
        }
        // Tests whether a probe point near the top (portrait) or the left (landscape) lies in the
        // app's rectangle. For a 1080x2340 portrait screen with an 80 px status bar the probe is
        // (540, 80): an app at (0, 0, 1080, 1170) contains it and gets START, while one in the
        // lower half gets END.
        defineAppDisplayRect(appRect -> {
            Point point = getTargetPoint();
            Region region = new Region(appRect);
            WindowLocation location = region.contains(point.x, point.y) ? WindowLocation.START : WindowLocation.END;
            WindowState windowState = new WindowState.WindowStateBuilder()
                .setLocation(location)
                .setRotation(getScreenRotation())
                .setNavigationBarState(getNavigationBarState())
                .build();
            callback.onState(windowState);
        });
        return Optional.empty();
    }

    /**
     * Pairs the current visibility with the bar height cached in onCreate, so the size does not
     * follow later changes.
     */
    private NavigationBarState getNavigationBarState() {
        boolean isShow = DeviceUtils.hasNavigationBar(this);
        return new NavigationBarState(isShow, navigationBarSize);
    }

    private ScreenRotation getScreenRotation() {
        return ScreenRotation.currentWindowRotation(this);
    }

    /**
     * In portrait rotations the probe is centred horizontally at status-bar depth. Otherwise it
     * sits at x = statusBarSize and half the real height, for example (statusBarSize, 540) on a
     * 2340x1080 landscape screen.
     */
    private Point getTargetPoint() {
        int rotation = DeviceUtils.getRotation(this);
        int targetX = statusBarSize;
        int targetY;
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                targetX = getWindowWidth() / SCREEN_HALF;
                targetY = statusBarSize;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                targetY = getWindowHeight() / SCREEN_HALF;
                break;
            default:
                targetY = getWindowHeight() / SCREEN_HALF;
                break;
        }
        return new Point(targetX, targetY);
    }

    /**
     * getRealMetrics reports the full display size without subtracting system bars, so halves are
     * taken of the physical screen.
     */
    private int getWindowHeight() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    private int getWindowWidth() {
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Uses the subclass's root view, falling back to the window's decor view, which may leave it
     * null. The status bar size is cached before notifying because getTargetPoint reads it.
     */
    private void initRootView() {
        final Optional<Window> window = Optional.ofNullable(getWindow());
        rootView = getRootView()
            .orElse(window.map(Window::getDecorView).orElse(null));
        statusBarSize = DeviceUtils.getStatusBarHeight();
        notifyWindowStateUpdate();
    }

    /**
     * Always makes the status bar immersive. The navigation bar is made immersive for a
     * full-screen portrait window, on any fold-screen device, or on a pad in full screen, unless
     * the bar is already hidden. smallPadCompat can then reverse this before the subclass hooks
     * run. lastWindowState is stored only after both hooks.
     */
    private void onWindowStateUpdateImp(WindowState windowState) {
        Logger.info("WindowState:{}", windowState.toString());
        immersiveStatusBar();
        boolean immersiveNavigationBar =
            (windowState.getLocation().isFull() && windowState.getScreenRotation().isPortrait())
            || DeviceUtils.isFoldScreen()
                || (isPad && windowState.getLocation().isFull());
        if (immersiveNavigationBar) {
            if (!RegionUtils.isNavigationBarHidden(this)) {
                immersiveNavigationBar();
            }
        } else {
            unImmersiveNavigationBar();
        }
        smallPadCompat(windowState);
        onWindowStateUpdate(windowState);
        onWindowStateUpdateAfter(windowState);
        lastWindowState = windowState;
    }

    /**
     * Seeds the visibility baseline before listening. Callbacks run on the main looper, and only a
     * rotation or visibility change triggers notifyWindowStateUpdate and onScreenRotate.
     * lastRotation is kept across stop and start.
     */
    private void registerDisplayListener() {
        isNavigationShowing = getNavigationBarState().isVisible();
        final Object systemService = getSystemService(Context.DISPLAY_SERVICE);
        if (systemService instanceof DisplayManager) {
            displayManager = (DisplayManager) systemService;
            displayListener = (int displayId) -> {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                NavigationBarState state = getNavigationBarState();
                if (rotation != lastRotation || isNavigationShowing != state.isVisible()) {
                    notifyWindowStateUpdate();
                    onScreenRotate(rotation);
                }
                lastRotation = rotation;
                isNavigationShowing = state.isVisible();
            };
            // A new listener replaces the field on each onStart; onStop unregisters the current
            // one.
            displayManager.registerDisplayListener(displayListener, new Handler(getMainLooper()));
        }
    }

    private void registerGlobalLayoutListener() {
        Optional.ofNullable(rootView)
            .ifPresent(view -> view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener));
    }

    /**
     * The guard prevents a second registration while one is active. The handler is bound to the
     * looper of the calling thread, which is the main thread in onStart.
     */
    private void registerNavigationBarObserver() {
        if (navigationBarObserver != null) {
            return;
        }
        navigationBarObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                int val = Settings.Global.getInt(getContentResolver(), NAVIGATION_BAR_SETTING_NAME, 0);
                if (val == NAVIGATION_BAR_SHOW) {
                    onNavigationBarShow();
                } else {
                    onNavigationBarHide();
                }
            }
        };
        // Passing true also reports changes to URIs below the setting's URI.
        getContentResolver().registerContentObserver(Settings.Global.getUriFor(NAVIGATION_BAR_SETTING_NAME),
            true, navigationBarObserver);
    }

    /**
     * On a pad in full-screen landscape with navigation mode 1, reverts the navigation bar to
     * non-immersive, overriding the pad rule applied just before.
     */
    private void smallPadCompat(WindowState windowState) {
        if (!isPad) {
            return;
        }
        boolean canHideNavigation = windowState.getLocation().isFull() && !windowState.getScreenRotation()
            .isPortrait();
        if (!canHideNavigation) {
            return;
        }
        if (RegionUtils.getNavigationMode(this) != 1) {
            return;
        }
        unImmersiveNavigationBar();
    }

    /**
     * Unregisters only when both the manager and the listener exist, so calling onStop before any
     * registration does nothing.
     */
    private void unRegisterDisplayListener() {
        Optional.ofNullable(displayManager)
            .filter(manager -> Optional.ofNullable(displayListener).isPresent())
            .ifPresent(manager -> displayManager.unregisterDisplayListener(displayListener));
    }

    private void unregisterGlobalLayoutListener() {
        Optional.ofNullable(rootView)
            .ifPresent(view -> view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener));
    }

    private void unregisterNavigationBarObserver() {
        // Clearing the field lets the guard in registerNavigationBarObserver allow re-registration
        // on the next onStart.
        if (navigationBarObserver != null) {
            getContentResolver().unregisterContentObserver(navigationBarObserver);
            navigationBarObserver = null;
        }
    }

    /**
     * 获取根视图
     *
     * @return 根view
     */
    @NonNull
    protected abstract Optional<View> getRootView();

    /**
     * 获取当前窗口状态
     *
     * @param callback 回调
     */
    protected void getCurrentWindowState(OnWindowStateCallback callback) {
        // A null callback is ignored, so nothing is computed and no posted work is queued.
        if (callback == null) {
            return;
        }

        // Outside split mode the callback runs synchronously here; in split mode it runs later
        // from the posted runnable.
        getCurrentWindowStateImp(callback).ifPresent(callback::onState);
    }

    /**
     * 开启虚拟按键沉浸式
     *
     */
    protected void immersiveNavigationBar() {
        // The helper is built in onCreate; before that this, and the other immersive helpers, do
        // nothing.
        Optional.ofNullable(immersiveModelHelper)
            .ifPresent(ImmersiveModelHelper::immersiveNavigationBar);
    }

    /**
     * 开启状态栏沉浸式
     *
     */
    protected void immersiveStatusBar() {
        Optional.ofNullable(immersiveModelHelper)
            .ifPresent(ImmersiveModelHelper::immersiveStatusBar);
    }

    /**
     * 判断是否为虚拟按键沉浸式
     *
     * @return boolean
     */
    protected boolean isImmersiveNavigationBar() {
        return Optional.ofNullable(immersiveModelHelper)
            .map(ImmersiveModelHelper::isImmersiveNavigationBar)
            .orElse(Boolean.FALSE);
    }

    /**
     * 通知窗口状态更新
     *
     */
    protected void notifyWindowStateUpdate() {
        // Applies the result through onWindowStateUpdateImp, either now or after layout in split
        // mode.
        getCurrentWindowState(this::onWindowStateUpdateImp);
    }

    /**
     * 界面变化
     *
     * @param newConfig 界面
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        notifyWindowStateUpdate();
    }

    /**
     * 创建
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The helper is built before super.onCreate, so it is already set while the superclass
        // creates the activity.
        final ImmersiveModelHelper.Builder builder = new ImmersiveModelHelper.Builder();
        immersiveModelHelper = builder.into(this).build();
        super.onCreate(savedInstanceState);
        // Bar height and device type are read once here and reused for every later state.
        navigationBarSize = DeviceUtils.getNavigationBarHeight(this);
        isNavigationShowing = DeviceUtils.hasNavigationBar(this);
        isPad = DeviceUtils.isPad();

        // The fold listener covers onCreate to onDestroy, unlike the listeners tied to onStart and
        // onStop.
        HwFoldScreenManagerEx.registerFoldDisplayMode(foldDisplayModeListener);
        isInMagicWindow = DeviceUtils.isMagicWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HwFoldScreenManagerEx.unregisterFoldDisplayMode(foldDisplayModeListener);
    }

    /**
     * 当多窗口模式发生变化
     *
     * @param isInMultiWindowMode multi window mode
     * @param newConfig Configuration
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        notifyWindowStateUpdate();
    }

    /**
     * Activity界面开始显示
     *
     */
    @Override
    protected void onStart() {
        super.onStart();
        // initRootView must run first, because the layout listener attaches to the root view it
        // resolves. It also sends one initial update.
        initRootView();
        registerGlobalLayoutListener();
        registerNavigationBarObserver();
        registerDisplayListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterGlobalLayoutListener();
        unregisterNavigationBarObserver();
        unRegisterDisplayListener();
    }

    /**
     * 关闭虚拟按键沉浸式
     *
     */
    protected void unImmersiveNavigationBar() {
        Optional.ofNullable(immersiveModelHelper)
            .ifPresent(ImmersiveModelHelper::unImmersiveNavigationBar);
    }

    /**
     * 导航栏隐藏
     *
     */
    protected void onNavigationBarHide() {
    }

    /**
     * 导航栏显示
     *
     */
    protected void onNavigationBarShow() {
    }

    /**
     * 屏幕旋转
     *
     * @param rotation 旋转方向
     */
    protected void onScreenRotate(int rotation) {
    }

    /**
     * 窗口状态更新
     *
     * @param lastWindowState 窗口状态
     */
    protected void onWindowStateUpdate(@NonNull WindowState lastWindowState) {
    }

    /**
     * 窗口状态更新之后
     *
     * @param lastWindowState 窗口状态
     */
    protected void onWindowStateUpdateAfter(@NonNull WindowState lastWindowState) {
    }

    /**
     * 窗口状态
     *
     */
    public static class WindowState {
        /**
         * 窗口位置
         */
        private final WindowLocation location;

        /**
         * screenRotation
         */
        private final ScreenRotation rotation;

        /**
         * 导航条显示控制
         */
        private final NavigationBarState navigationBarState;

        /**
         * window state construct with location and rotation
         *
         * @param location 窗口位置
         * @param rotation 屏幕旋转
         * @param navigationBarState 值
         */
        WindowState(WindowLocation location,
                    ScreenRotation rotation,
                    NavigationBarState navigationBarState) {
            this.location = location;
            this.rotation = rotation;
            this.navigationBarState = navigationBarState;
        }

        /**
         * Bar state
         *
         * @return 值
         */
        @NonNull
        public NavigationBarState getNavigationBarState() {
            return navigationBarState;
        }

        /**
         * rotation
         *
         * @return 值
         */
        @NonNull
        public ScreenRotation getScreenRotation() {
            return rotation;
        }

        /**
         * location get
         *
         * @return location
         */
        @NonNull
        public WindowLocation getLocation() {
            return location;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WindowState)) {
                return false;
            }
            WindowState that = (WindowState) obj;
            // Location and rotation are enums, so identity is enough; the navigation bar state
            // needs equals. hashCode hashes the same three fields, keeping the two consistent.
            return location == that.location
                && rotation == that.rotation
                && Objects.equals(navigationBarState, that.navigationBarState);
        }

        /**
         * 生成hashCode
         *
         * @return hashCode
         */
        @Override
        public int hashCode() {
            return Objects.hash(location, rotation, navigationBarState);
        }

        @Override
        public String toString() {
            return "WindowState{"
                +"windowLocation=" + location
                + ", screenRotation=" + rotation
                + ", navigationBarState=" + navigationBarState
                + '}';
        }

        /**
         * window state builder
         *
         */
        public static class WindowStateBuilder {
            /**
             * 窗口位置
             */
            private WindowLocation location = WindowLocation.FULL;

            /**
             * screenRotation
             */
            private ScreenRotation rotation = ScreenRotation.R_0;

            /**
             * 导航条显示控制
             */
            private NavigationBarState navigationBarState = new NavigationBarState(false, 0);

            /**
             * window state builder construct
             *
             */
            WindowStateBuilder() {
            }

            /**
             * window state builder
             *
             * @return WindowState
             */
            public WindowState build() {
                return new WindowState(location, rotation, navigationBarState);
            }

            /**
             * location setter
             *
             * @param location 值
             * @return builder
             */
            WindowStateBuilder setLocation(WindowLocation location) {
                if (location != null) {
                    this.location = location;
                }
                return this;
            }

            /**
             * setter
             *
             * @param navigationBarState 值
             * @return  Builder
             */
            WindowStateBuilder setNavigationBarState(NavigationBarState navigationBarState) {
                if (navigationBarState != null) {
                    this.navigationBarState = navigationBarState;
                }
                return this;
            }

            /**
             * setter
             *
             * @param rotation 值
             * @return Builder
             */
            WindowStateBuilder setRotation(ScreenRotation rotation) {
                if (rotation != null) {
                    this.rotation = rotation;
                }
                return this;
            }
        }
    }
}
