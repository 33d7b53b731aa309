/*
 * Tracks how the activity's window is placed (full screen, floating, or the start or end pane of a
 * split screen), its rotation and its navigation bar, and reports each change to subclass hooks
 * and registered listeners. onStart fetches the decor view and status bar height, builds a first
 * state, and registers a global layout listener, a display listener and a navigation bar settings
 * observer; onStop removes them. Every trigger goes through updateWindowState, which asks
 * provideWindowState for a WindowState. Full and floating states are built at once; split-screen
 * states are built after a post to the decor view. A state equal to the stored one is dropped,
 * except in floating mode.
 */
package com.huawei.android.tips;

import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.Region;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * 该类主要封装了应用及平板的分屏事件，当分屏发生改变后，会通过特定的回调通知APP端
 **/
public abstract class BaseWindowStateUpdateActivity extends BaseImmersiveActivity {

    /**
     * 注册实时动态监听设备旋转的变化
     * */
    interface DisplayListenerAdapter extends DisplayManager.DisplayListener {
        /**
         * Default no-op bodies mean a listener built on this adapter only has to implement
         * onDisplayChanged.
         */
        @Override
        default void onDisplayAdded(int displayId) {
        }

        @Override
        default void onDisplayRemoved(int displayId) {
        }
    }
    /**
     * 监听导航栏显示与隐藏状态的改变
     * */
    private ContentObserver navigationBarObserver;

    /**
     * Each listener here hears every state that updateWindowState applies, after both subclass
     * hooks have run.
     */
    private final List<WindowStateCallback> windowStateListeners = new ArrayList<>();


    /**
     * 监听窗口在应用中的大小等指标的改变
     * 包括分屏缩放大小等
     * */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                // Only floating windows react to layout passes: the visible frame is compared with
                // the last one, so a layout that leaves the frame unchanged sends no update.
                @Override
                public void onGlobalLayout() {
                    if (decorView == null
                            || !DeviceUtils2.isFloatingWindowMode(BaseWindowStateUpdateActivity.this)) {
                        return;
                    }
                    Rect visibleFrame = new Rect();
                    decorView.getWindowVisibleDisplayFrame(visibleFrame);
                    // lastVisibleFrame starts as an empty Rect, so the first non-empty frame
                    // always triggers. For example, resizing a floating window from 600x800 to
                    // 700x800 changes the frame, so one update runs.
                    if (!lastVisibleFrame.equals(visibleFrame)) {
                        updateWindowState();
                        lastVisibleFrame.set(visibleFrame);
                    }
                }
            };
    /**
     * 监听设备旋转的显示监听器
     * */
    private DisplayListenerAdapter displayListener;
    /**
     * 显示设备的管理类
     * */
    private DisplayManager displayManager;
    /**
     * 存放当前Window的窗口状态
     * */
    private WindowState currentWindowState;
    /**
     * 导航栏的高度
     */
    protected int navigationBarHeight;
    /**
     * 导航栏默认是否显示
     */
    protected boolean navigationBarShown;
    /**
     * 状态栏的高度
     */
    protected int statusBarHeight;
    /**
     * 是否是平板设备
     */
    protected boolean isTabletDevice;
    /**
     * 上一次记录的窗口可见区域
     * */
    private final Rect lastVisibleFrame = new Rect();
    /**
     * 获取decorview
     * */
    private View decorView;

    /**
     * navigationBarShown is captured here once and only feeds the layout choice in
     * updateWindowState; createNavigationBarState re-reads presence each time.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // navigationBarHeight is read once here, so later NavigationBarState values reuse this
        // number.
        super.onCreate(savedInstanceState);
        // 获取导航栏的高度
        navigationBarHeight = UiUtils.getNavigationBarHeight(this);
        // 导航栏默认是否显示
        navigationBarShown = NotchUtils.isNavigationBarExist(this);
        // 是否平板设备
        isTabletDevice = UiUtils.isTablet();
    }

    /**
     * decorView and statusBarHeight must be set before updateWindowState, because the split-screen
     * path posts to decorView and its probe point uses statusBarHeight. super.onStart() runs only
     * after all registrations.
     */
    @Override
    protected void onStart() {
        // 获取decorView
        decorView = getWindow().getDecorView();
        //获取状态的高度
        statusBarHeight = WebUtils.getStatusBarHeight(this);
        // 更新是否分屏、分屏大小的状态
        updateWindowState();
        // Added on every start and removed in onStop, so registrations stay paired across
        // start/stop cycles.
        Optional.ofNullable(decorView)
                .ifPresent(view -> view.getViewTreeObserver()
                        .addOnGlobalLayoutListener(globalLayoutListener));
        // 注册设备旋转的广播监听器
        Object systemService = getSystemService(DISPLAY_SERVICE);
        // If no DisplayManager is returned, rotation changes are not tracked and displayManager
        // keeps its earlier value.
        if (systemService instanceof DisplayManager) {
            // 用来监听器设备旋转广播的
            displayManager = (DisplayManager) systemService;
            // A fresh listener is created on each start; the main-looper Handler makes its
            // callbacks run on the UI thread.
            displayListener = new WindowStateDisplayListener(this);
            displayManager.registerDisplayListener(displayListener,
                    new Handler(getMainLooper()));
        }
        // 注册导航栏观察者
        if (navigationBarObserver == null) {
            // The null check keeps a single registration; onStop clears the field so the next
            // start registers again. The observer watches the "navigationbar_is_min" global
            // setting, including descendant URIs.
            navigationBarObserver = new NavigationBarObserver(this, new Handler());
            getContentResolver().registerContentObserver(
                    Settings.Global.getUriFor("navigationbar_is_min"), true, navigationBarObserver);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Teardown mirrors onStart: layout listener, then settings observer, then the display
        // listener step.
        super.onStop();
        // 关闭并移除对应的监听外层的注册
        Optional.ofNullable(decorView)
                .ifPresent(view -> view.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(globalLayoutListener));
        if (navigationBarObserver != null) {
            getContentResolver().unregisterContentObserver(navigationBarObserver);
            navigationBarObserver = null;
        }
        // DisplayStateConsumer runs only if displayManager was obtained and DisplayPredicate
        // accepts it.
        Optional.ofNullable(displayManager)
                .filter(new DisplayPredicate(this))
                .ifPresent(new DisplayStateConsumer(this));
    }

    /**
     * 初始化或者窗口状态发生改变，执行该方法
     * 外部（Activity或者Fragment如果想根据分屏等状态进行操作可以重写该方法做成对应的适配）
     * 这里把构建的WindowState实例返回给用户
     * @param windowStateChangeCallback 一个窗口发送改变的回调，包含所有需要的指标数据
     * */
    protected void provideWindowState(WindowStateCallback windowStateChangeCallback) {
        // A null callback is ignored and nothing is reported.
        if (windowStateChangeCallback == null) {
            return;
        }
        // 非分屏，则直接返回
        if (!isInMultiWindowMode()) {
            // Outside multi-window the state is FULL and is delivered synchronously.
            windowStateChangeCallback.onWindowState(new WindowState.Builder()
                    .setLocation(WindowLocation.FULL)
                    .setRotation(WindowRotation.currentWindowRotation(this))
                    .setNavigationBarState(createNavigationBarState())
                    .build());
            return;
        }
        // 浮动窗口模式下直接返回浮动状态
        if (DeviceUtils2.isFloatingWindowMode(this)) {
            // The floating check comes after the multi-window check, so FLOAT is only reported
            // while in multi-window mode. It is also delivered synchronously.
            windowStateChangeCallback.onWindowState(new WindowState.Builder()
                    .setLocation(WindowLocation.FLOAT)
                    .setRotation(WindowRotation.currentWindowRotation(this))
                    .setNavigationBarState(createNavigationBarState())
                    .build());
            return;
        }
        // 分屏模式下根据窗口边界判断窗口所在的位置
        BoundsCallback boundsCallback = bounds -> {
            // 屏幕的逻辑坐标
            final int displayRotate = NotchUtils.getDisplayRotate(this);
            // The probe point lies on the edge where the start pane begins. In rotation 0 or 180
            // it is the horizontal middle at y = statusBarHeight; otherwise it is x =
            // statusBarHeight at the vertical middle.
            int eventX;
            int eventY;
            if (displayRotate == Surface.ROTATION_0 || displayRotate == Surface.ROTATION_180) {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                final int widthPixels = displayMetrics.widthPixels;
                // Example: real width 1080 and statusBarHeight 80 give the probe (540, 80).
                eventX = widthPixels / 2;
                eventY = statusBarHeight;
            } else {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                final int heightPixels = displayMetrics.heightPixels;
                eventX = statusBarHeight;
                eventY = heightPixels / 2;
            }
            WindowLocation windowLocation;
            // With that probe, bounds (0,0,1080,1200) contain it, giving START; bounds
            // (0,1200,1080,2400) do not, giving END.
            if (new Region(bounds).contains(eventX, eventY)) {
                windowLocation = WindowLocation.START;
            } else {
                windowLocation = WindowLocation.END;
            }
            // 这里直接回调给最外层使用
            windowStateChangeCallback.onWindowState(new WindowState.Builder()
                    .setLocation(windowLocation)
                    .setRotation(WindowRotation.currentWindowRotation(this))
                    .setNavigationBarState(createNavigationBarState())
                    .build());
        };
        // 异步执行
        if (decorView != null) {
            // Posting defers measurement until the view is laid out. If decorView is still null,
            // no split-screen state is delivered at all.
            decorView.post(new LocationRunnable(this, boundsCallback));
        }
    }

    /***
     * 是否注册了监听内部监听器
     * @return 是否是注册了内部监听事件
     * */
    final boolean hasDisplayListener() {
        // True once onStart has created a display listener.
        return Optional.ofNullable(displayListener).isPresent();
    }

    final void unregisterDisplayListener() {
        // Expects onStart to have set both displayManager and displayListener.
        this.displayManager.unregisterDisplayListener(this.displayListener);
    }

    /**
     * 更新当前设备的横竖屏等相关信息，并回调给前台页面
     * */
    final void handleRotationChange() {
        // The raw Surface.ROTATION_* value is read first and passed on. In split screen the state
        // update is posted, so onRotationChanged can run before the new state is applied.
        int newDisplayOrientation = getWindowManager().getDefaultDisplay().getRotation();
        // 更新窗口状态
        updateWindowState();
        // 通知子类设备旋转角度的更新
        onRotationChanged(newDisplayOrientation);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        // Entering or leaving split screen rebuilds the state, switching between FULL and
        // START/END/FLOAT.
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // 分屏状态发生改变
        updateWindowState();
    }

    /***
     * 创建导航栏状态
     * @return 导航栏的基本状态
     * */
    private BaseWindowStateUpdateActivity.NavigationBarState createNavigationBarState() {
        // 导航栏是否存在并显示
        boolean navigationBarShown = NotchUtils.isNavigationBarExist(this);
        // Presence is read live, but the height is the value cached in onCreate. The local
        // variable shadows the field of the same name.
        return new BaseWindowStateUpdateActivity.NavigationBarState(navigationBarShown, navigationBarHeight);
    }

    /**
     * 构建当前WindowState并回调给子类
     * */
    private void updateWindowState() {
        // This callback is where every built state is filtered, applied and dispatched.
        provideWindowState((WindowState windowState) -> {
            // 基准日志输出当前设备的状态
            LogUtils.i(BaseWindowStateUpdateActivity.class.getSimpleName(), "WindowState:" + windowState.toString());
            // 如果没有改变就不必要再做对应的操作了，浮动窗口模式除外
            if (currentWindowState != null && currentWindowState.equals(windowState)) {
                LogUtils.i(BaseWindowStateUpdateActivity.class.getSimpleName(), "WindowState repeat, no need to adapt.");
                if (!DeviceUtils2.isFloatingWindowMode(BaseWindowStateUpdateActivity.this)) {
                    return;
                }
            }

            // 根据窗口位置、旋转角度和设备类型选择布局方式
            boolean isFullPortrait = windowState.getLocation().isFull() && windowState.getRotation().isPortrait();
            // The immersive layout is chosen unless the window is full screen in portrait or
            // adaptation is disabled. A tablet also needs the navigation bar present at onCreate.
            // Example: a phone that is full screen at R_90 goes immersive; the same phone at R_0
            // gets the default layout.
            if (!isFullPortrait && !DeviceUtils2.isNavigationAdaptDisabled()
                    && (!isTabletDevice || navigationBarShown)) {
                applyImmersiveLayout();
            } else {
                applyDefaultLayout();
            }
            // Order is fixed: onWindowStateChanged, then onWindowStateApplied, then listeners. The
            // state is stored last.
            onWindowStateChanged(windowState);
            onWindowStateApplied(windowState);
            windowStateListeners.forEach(listener -> listener.onWindowState(windowState));
            // 最后存储当前的窗口状态
            currentWindowState = windowState;
        });
    }

    /***
     * 获取当前Window执行后的边界，用来框定当前父容器的大小
     * @param boundsCallback 边界矩形的回调
     * */
    final void fetchWindowBounds(BaseWindowStateUpdateActivity.BoundsCallback boundsCallback) {
        // decorView must be non-null. Its measured size is 0 before the first layout, which would
        // give an empty rect.
        int[] activityLocationPair = new int[2];
        decorView.getLocationOnScreen(activityLocationPair);
        Rect boundsRect = new Rect();
        boundsRect.left = activityLocationPair[0];
        boundsRect.top = activityLocationPair[1];
        // Example: a decor view at (0,1200) measuring 1080x1200 gives Rect(0,1200,1080,2400).
        boundsRect.right = boundsRect.left + decorView.getMeasuredWidth();
        boundsRect.bottom = boundsRect.top + decorView.getMeasuredHeight();
        boundsCallback.onBoundsReady(boundsRect);
    }

    /**
     * 当设备发生横竖屏切换时调用的方法
     * @param rotation 当前的旋转角
     * */
    protected void onRotationChanged(int rotation) {
    }

    /**
     * 导航栏恢复正常显示时回调
     * */
    protected void onNavigationBarNormal() {
    }

    /**
     * 导航栏最小化时回调
     * */
    protected void onNavigationBarMinimized() {
    }

    /***
     * 窗口状态更新后回调，先于onWindowStateApplied执行
     * @param windowState 代表当前窗口状态的bean对象
     * */
    protected void onWindowStateChanged(@NonNull WindowState windowState) {
    }

    /***
     * 窗口状态更新后回调，在onWindowStateChanged之后执行
     * @param windowState 代表当前窗口状态的bean对象
     * */
    protected void onWindowStateApplied(@NonNull WindowState windowState) {
    }

    /**
     * Registers a listener (a hosted fragment) that is told every applied window state, the current
     * one at once.
     */
    public final void addWindowStateListener(WindowStateCallback listener) {
        // Adding the same listener twice stores it twice, so it is notified twice. Before the
        // first applied state there is nothing to replay.
        windowStateListeners.add(listener);
        if (currentWindowState != null) {
            listener.onWindowState(currentWindowState);
        }
    }

    /**
     * Unregisters a listener added with addWindowStateListener.
     */
    public final void removeWindowStateListener(WindowStateCallback listener) {
        // ArrayList.remove drops only the first matching occurrence.
        windowStateListeners.remove(listener);
    }

    /**
     * 窗口状态的回调
     * */
    @FunctionalInterface
    public interface WindowStateCallback {
        void onWindowState(WindowState windowState);
    }

    /**
     * 当前Window的区域等数据检测完毕后进行的回调
     * */
    @FunctionalInterface
    interface BoundsCallback {
        void onBoundsReady(Rect bounds);
    }

    /**
     * 代表分屏状态下窗口显示的位置
     * */
    public enum WindowLocation {
        /**
         * START and END arise only in split screen, from the probe-point test in
         * provideWindowState.
         */
        START("start"),
        END("end"),
        FLOAT("float"),
        FULL("full");

        /**
         * The label is used only by toString.
         */
        private String state;

        WindowLocation(String state) {
            this.state = state;
        }

        public boolean isStart() {
            return this == START;
        }

        public boolean isEnd() {
            return this == END;
        }

        public boolean isFull() {
            return this == FULL;
        }

        public boolean isFloat() {
            return this == FLOAT;
        }

        @Override
        public String toString() {
            return "WindowLocation{" +
                    "state='" + state + '\'' +
                    '}';
        }
    }


    /**
     * 封装当前Window的当前状态
     * 1.调用Activity所在的位置
     * 2.旋转的角度代表的横竖屏状态
     * 3.导航栏的状态
     * */
    public static final class WindowState {

        /**
         * The Builder rejects null values and has non-null defaults, so every getter returns
         * non-null.
         */
        private final WindowLocation location;
        private final WindowRotation rotation;
        private final NavigationBarState navigationBarState;

        private WindowState(@NonNull WindowLocation location, @NonNull WindowRotation rotation, @NonNull NavigationBarState navigationBarState) {
            this.location = location;
            this.rotation = rotation;
            this.navigationBarState = navigationBarState;
        }

        @NonNull
        public WindowLocation getLocation() {
            return location;
        }

        @NonNull
        public WindowRotation getRotation() {
            return rotation;
        }

        @NonNull
        public NavigationBarState getNavigationBarState() {
            return navigationBarState;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof WindowState)) {
                return false;
            }

            WindowState that = (WindowState) object;
            // Enums compare by identity. This equality is what updateWindowState uses to skip
            // repeated states.
            return location == that.location
                    && rotation == that.rotation
                    && Objects.equals(navigationBarState, that.navigationBarState);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, keeping the two consistent.
            return Objects.hash(location, rotation, navigationBarState);
        }

        @Override
        public String toString() {
            return "WindowState{"
                    + "windowLocation=" + location
                    + ", windowRotation=" + rotation
                    + ", navigationBarState=" + navigationBarState
                    + '}';
        }

        public static final class Builder {

            /**
             * These defaults are used for any setter that is not called; a bare build() gives
             * FULL, R_0, with a hidden bar of height 0.
             */
            private WindowLocation location = WindowLocation.FULL;

            private WindowRotation rotation = WindowRotation.R_0;

            private NavigationBarState navigationBarState = new NavigationBarState(false, 0);

            /**
             * The private constructor limits building to code inside
             * BaseWindowStateUpdateActivity.
             */
            private Builder() {
            }

            /**
             * Each setter rejects null explicitly rather than storing it, so build() never sees a
             * null.
             */
            Builder setLocation(WindowLocation location) throws NullPointerException {
                if (location == null) {
                    throw new NullPointerException("windowLocation can not be null.");
                }
                this.location = location;
                return this;
            }

            Builder setRotation(WindowRotation rotation) throws NullPointerException {
                if (rotation == null) {
                    throw new NullPointerException("rotation can not be null.");
                }
                this.rotation = rotation;
                return this;
            }

            Builder setNavigationBarState(NavigationBarState navigationBarState) throws NullPointerException {
                if (navigationBarState == null) {
                    throw new NullPointerException("navigationBarState can not be null.");
                }
                this.navigationBarState = navigationBarState;
                return this;
            }


            public WindowState build() {
                return new WindowState(location, rotation, navigationBarState);
            }
        }
    }

    /**
     * 窗口的旋转状态
     * */
    public enum WindowRotation {
        /**
         * The angle values 0 to 3 match Surface.ROTATION_0 through ROTATION_270. R_0 and R_180
         * count as portrait.
         */
        R_0(0, true),
        R_90(1, false),
        R_180(2, true),
        R_270(3, false);

        private final int angle;
        private final boolean isPortrait;

        WindowRotation(int angle, boolean isPortrait) {
            this.angle = angle;
            this.isPortrait = isPortrait;
        }

        public int getAngle() {
            return angle;
        }

        public boolean isPortrait() {
            return isPortrait;
        }

        public boolean isR270() {
            return this == R_270;
        }

        public boolean isR90() {
            return this == R_90;
        }

        public static WindowRotation currentWindowRotation(Context context) {
            final int displayRotate = NotchUtils.getDisplayRotate(context);
            // Any value other than ROTATION_0, 90 or 180 maps to R_270.
            return displayRotate == Surface.ROTATION_0
                    ? R_0
                    : (displayRotate == Surface.ROTATION_90
                        ? R_90
                        : (displayRotate == Surface.ROTATION_180 ? R_180 : R_270));
        }

        @Override
        public String toString() {
            return "rotation{"
                    + "angle=" + angle
                    + ", isPortrait=" + isPortrait
                    + '}';
        }
    }

    public static final class NavigationBarState {

        /**
         * A value type: two states are equal only when both the shown flag and the height match.
         */
        private final boolean navigationBarShown;
        private final int navigationBarHeight;

        NavigationBarState(boolean navigationBarShown, int navigationBarHeight) {
            this.navigationBarShown = navigationBarShown;
            this.navigationBarHeight = navigationBarHeight;
        }

        public boolean isNavigationBarShown() {
            return navigationBarShown;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof NavigationBarState)) {
                return false;
            }

            NavigationBarState that = (NavigationBarState) object;
            return navigationBarShown == that.navigationBarShown
                    && navigationBarHeight == that.navigationBarHeight;
        }

        @Override
        public int hashCode() {
            return Objects.hash(navigationBarShown, navigationBarHeight);
        }

        @Override
        public String toString() {
            return "navigationBarState{"
                    + "isShow=" + navigationBarShown
                    + ", navigationBarHeight=" + navigationBarHeight
                    + '}';
        }
    }

}
