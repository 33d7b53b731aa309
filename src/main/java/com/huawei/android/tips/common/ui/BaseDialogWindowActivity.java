/*
 * Wraps every subclass's content view in a shared layout that also holds a dim shadow overlay, a
 * popup dialog container and an image view used for a dark-mode transition. Popup dialogs are
 * PopupDialogFragment instances placed in that container; preparePopupDialogFragment finds one by
 * its class's simple name or creates and adds it, attaching showListener and dismissListener.
 * Those listeners drive the shadow's alpha and visibility, the container's visibility, the
 * background's accessibility and the isDialogShowing flag. currentDialogFragmentClass remembers
 * the last class shown, so the back key, a tap on the shadow and onDestroy can dismiss it.
 * setContentView must run first, because initView is what finds the container and shadow that the
 * dialog methods use.
 */
package com.huawei.android.tips.common.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.cache.BitmapCache;
import com.huawei.android.tips.common.share.PopupDialog;
import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.share.ShareFragment;
import com.huawei.android.tips.common.widget.AnimationController;
import com.huawei.uikit.animations.interpolator.HwFastOutSlowInInterpolator;

import java.util.Optional;

/**
 * activity 弹框基类
 *
 */
public abstract class BaseDialogWindowActivity extends BaseWindowStateUpdateActivity {
    public static final int NO_FLAGS = 0;
    /**
     * Interval passed to ClickUtils.isRepeatClick when a tap on the shadow would dismiss the
     * popup; a tap reported as a repeat within it is ignored.
     */
    private static final int QUICK_CLICK_HIDE_POPUP_INTERVAL = 100;
    /**
     * Delay handed to ThreadUtils.runDelayed before DarkModeChangeRunnable runs.
     */
    private static final int DARK_MODE_CHANGE_DELAYED = 220;
    /**
     * Duration handed to AnimationController.fadeOut for the snapshot shown after a dark-mode
     * switch.
     */
    private static final int DARK_MODE_CHANGE_DURATION = 1000;
    /**
     * Key passed to ClickUtils.isRepeatAction so that repeated darkModeChange calls can be
     * dropped.
     */
    private static final int DARK_MODE_CHANGE_QUICK = 39304;
    /**
     * Length in milliseconds of the ObjectAnimator built by shadowAnim.
     */
    private static final int SHADOW_ANIM_DURATION = 250;
    /**
     * Property name given to ObjectAnimator, so the animator drives the shadow view's setAlpha.
     */
    private static final String SHADOW_ANIM_PROPERTY = "alpha";
    /**
     * Set true in showListener.onBegin and false in dismissListener.onBegin, so it changes when an
     * animation starts, not when it ends.
     */
    private boolean isDialogShowing = false;
    /**
     * This field and ivDarkModeChangeTransition and popupDialogShadow are looked up in initView
     * and stay null until setContentView has run.
     */
    private View popupDialogContainer;
    private ImageView ivDarkModeChangeTransition;
    /**
     * Last class passed to showPopupDialogFragment; the shown code never clears it, and every
     * dismissal path uses it to find the fragment by tag.
     */
    private Class<? extends PopupDialogFragment<?>> currentDialogFragmentClass;
    private View popupDialogShadow;
    /**
     * Slot in the wrapper layout that holds the subclass's own view; its accessibility is switched
     * off while a popup is shown.
     */
    protected FrameLayout baseView;

    /**
     * Does nothing unless isDialogShowing is set, so a back press or shadow tap with no popup open
     * falls through.
     */
    private void hidePopupDialog() {
        if (!isPopupDialogShowing()) {
            return;
        }
        dismissPopupDialogFragment(currentDialogFragmentClass);
    }

    private void hidePopupDialogView() {
        popupDialogContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Called by both setContentView overloads: the wrapper layout is set on the window and the
     * caller's view becomes the only child of base_root_view. initView must follow, since the
     * shadow, container and transition view only exist once the wrapper is inflated.
     */
    private void joinContentView(View view) {
        super.setContentView(R.layout.common_base_layout_dialog_window);
        baseView = findViewById(R.id.base_root_view);
        baseView.removeAllViews();
        baseView.addView(view);
        initView();
    }

    private void showPopupDialogView() {
        popupDialogContainer.setVisibility(View.VISIBLE);
    }

    private void validateDarkModelChange() {
        BitmapCache.clear();
        // Only when a bitmap is stored under this class's cache name and the transition view
        // exists is the snapshot shown at full opacity over the new content and then faded out,
        // with DialogAnimatorListener receiving the animation events.
        BitmapCache.get(getBitmapCacheName()).ifPresent(bitmap -> {
            if (ivDarkModeChangeTransition == null) {
                return;
            }
            ivDarkModeChangeTransition.setAlpha(1f);
            ivDarkModeChangeTransition.setVisibility(View.VISIBLE);
            ivDarkModeChangeTransition.setImageBitmap(bitmap);
            AnimationController.fadeOut(ivDarkModeChangeTransition, DARK_MODE_CHANGE_DURATION,
                    new DialogAnimatorListener(this));
        });
    }

    /**
     * 获取缓存bitmap名
     *
     * @return bitmap名
     */
    final String getBitmapCacheName() {
        // The runtime class name is used, so each concrete subclass reads and writes its own
        // entry; toggleDarkModeWithBitmap stores under this key and validateDarkModelChange reads
        // from it.
        return getClass().getName();
    }

    /**
     * 黑暗模式变化
     */
    public void darkModeChange() {
        // Returns early when ClickUtils.isRepeatAction reports a repeat for this key; otherwise
        // the work is posted with a delay on the current window.
        if (ClickUtils.isRepeatAction(DARK_MODE_CHANGE_QUICK)) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        ThreadUtils.runDelayed(new DarkModeChangeRunnable(this, window), DARK_MODE_CHANGE_DELAYED);
    }

    /**
     * 获取父布局根视图对象
     *
     * @return root view
     */
    @Override
    @NonNull
    protected Optional<View> getRootView() {
        // Empty until setContentView has filled baseView.
        return Optional.ofNullable(baseView);
    }

    /**
     * 切换黑暗模式
     *
     * @param bitmap bitmap
     */
    public void toggleDarkModeWithBitmap(Bitmap bitmap) {
        // A null snapshot returns before the cache is touched and before the night mode is
        // changed.
        if (bitmap == null) {
            return;
        }
        BitmapCache.clear();
        BitmapCache.put(getBitmapCacheName(), bitmap);

        // The snapshot is already cached at this point, so it stays stored even when the context
        // or UiModeManager is missing and the mode is not changed.
        Context context = getBaseContext();
        if (context == null) {
            return;
        }
        UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);
        if (uiModeManager == null) {
            return;
        }
        // Only explicit modes are flipped: MODE_NIGHT_YES becomes MODE_NIGHT_NO and MODE_NIGHT_NO
        // becomes MODE_NIGHT_YES. MODE_NIGHT_AUTO, MODE_NIGHT_CUSTOM and any other value leave the
        // mode as it is, so in those cases the call only caches the bitmap.
        int currentNightMode = uiModeManager.getNightMode();
        switch (currentNightMode) {
            case UiModeManager.MODE_NIGHT_AUTO:
                break;
            case UiModeManager.MODE_NIGHT_YES:
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO);
                break;
            case UiModeManager.MODE_NIGHT_NO:
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
                break;
            case UiModeManager.MODE_NIGHT_CUSTOM:
            default:
                break;
        }
    }

    /**
     * Attached as the hide listener to every popup fragment this activity prepares; it reverses
     * what showListener sets up.
     */
    private final PopupDialogFragment.OnPopupDialogListener dismissListener = new PopupDialogFragment
            .OnPopupDialogListener() {
        @Override
        public void onBegin() {
            // The flag is cleared as the hide animation starts, so isPopupDialogShowing is already
            // false while the dialog is still fading out.
            onBaseWindowDialogShowListener(false);
            isDialogShowing = false;
        }

        @Override
        public void onProgress(float progress) {
            // The shadow's alpha follows the progress value the fragment reports during its hide
            // animation.
            popupDialogShadow.setAlpha(progress);
        }

        @Override
        public void onEnd() {
            // Once the animation has finished, the container is hidden, the shadow is made
            // transparent and invisible, and the background's accessibility is restored to what
            // showListener.onBegin turned off.
            hidePopupDialogView();
            popupDialogShadow.setAlpha(0F);
            baseView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            popupDialogShadow.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Attached as the show listener; it has no onEnd, so all of its setup happens at the start of
     * the show animation.
     */
    private final PopupDialogFragment.OnPopupDialogListener showListener = new PopupDialogFragment
            .OnPopupDialogListener() {
        @Override
        public void onBegin() {
            // Subclasses are notified and the flag is set before the shadow and container appear,
            // so back-key and shadow-tap handling already treat the popup as open during its
            // animation.
            onBaseWindowDialogShowListener(true);
            isDialogShowing = true;
            popupDialogShadow.setVisibility(View.VISIBLE);
            // 弹窗展示后将背景View中控件无障碍焦点去掉
            baseView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            // The shadow starts fully opaque and is then driven by onProgress.
            popupDialogShadow.setAlpha(1F);
            showPopupDialogView();
        }

        @Override
        public void onProgress(float progress) {
            popupDialogShadow.setAlpha(progress);
        }
    };

    /**
     * 设置PopupDialog的隐藏和显示动画的监听
     *
     * @param popupDialog PopupDialog
     * @return PopupDialogFragment
     */
    public PopupDialogFragment attachListeners(PopupDialogFragment popupDialog) {
        // Puts the same two listeners on a fragment obtained elsewhere, as
        // preparePopupDialogFragment does for the fragments it creates, so that fragment also
        // drives the shadow and the flag.
        popupDialog.setShowListener(showListener);
        popupDialog.setHideListener(dismissListener);
        return popupDialog;
    }

    /**
     * 准备dialog
     *
     * @param popupDialogFragmentClass popupDialogFragment
     * @return Optional
     */
    public Optional<PopupDialogFragment<?>> preparePopupDialogFragment(
            Class<? extends PopupDialogFragment<?>> popupDialogFragmentClass) {
        // Returns empty for a null class or before setContentView, when the container does not yet
        // exist.
        if (popupDialogFragmentClass == null || popupDialogContainer == null) {
            return Optional.empty();
        }
        // The tag is the class's simple name, so each popup class has at most one fragment found
        // by this lookup.
        String popupDialogFragmentTag = popupDialogFragmentClass.getSimpleName();
        Fragment preparedPopupDialog = getSupportFragmentManager()
                .findFragmentByTag(popupDialogFragmentTag);
        // A fragment already under that tag is reused: it is cast and passed through
        // ProcessPopupDialogFragmentFunction instead of being created again.
        if (preparedPopupDialog instanceof PopupDialogFragment) {
            // 获取到dialog 为PopupDialogFragment
            return Optional.of(preparedPopupDialog).map(PopupDialogFragmentCastFunction.INSTANCE)
                    .map(new ProcessPopupDialogFragmentFunction(this));
        }
        // Otherwise a new instance is created by reflection, given both listeners and added to the
        // container under the tag. commitAllowingStateLoss lets the add go through even after the
        // state has been saved, and the commit is scheduled rather than run at once, so the
        // returned fragment may not be attached yet.
        try {
            PopupDialogFragment popupDialogFragment = popupDialogFragmentClass.newInstance();
            popupDialogFragment.setShowListener(showListener);
            popupDialogFragment.setHideListener(dismissListener);
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(popupDialogContainer.getId(), popupDialogFragment, popupDialogFragmentTag);
            transaction.commitAllowingStateLoss();
            return Optional.of(popupDialogFragment);
        } catch (IllegalAccessException | InstantiationException e) {
            Logger.log("PopupDialogFragment InstantiationException.");
        }
        return Optional.empty();
    }

    /**
     * 是否显示popupDialog
     *
     * @return true 已显示 false 未显示
     */
    protected boolean isPopupDialogShowing() {
        return isDialogShowing;
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Runs on every setContentView call and binds the views from the wrapper layout.
        ivDarkModeChangeTransition = findViewById(R.id.iv_dark_mode_change_animation);
        popupDialogShadow = findViewById(R.id.shadow);
        // 阴影遮罩点击退出
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent ev) {
                if (ClickUtils.isRepeatClick(popupDialogShadow, QUICK_CLICK_HIDE_POPUP_INTERVAL)) {
                    return false;
                }
                hidePopupDialog();
                return super.onSingleTapUp(ev);
            }
        });
        popupDialogShadow.setOnTouchListener(new GestureTouchListener(gestureDetector));
        popupDialogContainer = findViewById(R.id.popup_dialog);
        // The container starts disabled and hidden. It is enabled on its first global layout, and
        // the listener then removes itself so that it runs only once.
        popupDialogContainer.setEnabled(false);
        popupDialogContainer.setVisibility(View.INVISIBLE);
        popupDialogContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                popupDialogContainer.setEnabled(true);
                popupDialogContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Runs last, once the transition view has been found, so a snapshot stored before a
        // dark-mode switch can be shown over the freshly inflated content.
        validateDarkModelChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 隐藏正在显示的dialog
        if (isDialogShowing && currentDialogFragmentClass != null && !isDestroyed()) {
            dismissPopupDialogFragment(currentDialogFragmentClass);
        }
    }

    /**
     * 移除dialog fragment
     *
     * @param popupDialogFragmentClass dialog
     */
    private void dismissPopupDialogFragment(Class<? extends PopupDialogFragment<?>> popupDialogFragmentClass) {
        // The fragment is reached through preparePopupDialogFragment, which returns the tagged
        // fragment or, if none is found, adds a new one; dismiss is then called on the result.
        if (popupDialogFragmentClass == null) {
            return;
        }
        preparePopupDialogFragment(popupDialogFragmentClass).ifPresent(PopupDialogFragment::dismiss);
    }

    /**
     * 无动画移除dialog fragment
     *
     * @param popupDialogFragmentClass dialog
     */
    private void dismissPopupDialogFragmentNoAnim(Class<? extends PopupDialogFragment<?>> popupDialogFragmentClass) {
        if (popupDialogFragmentClass == null) {
            return;
        }
        // Same path as dismissPopupDialogFragment, but it calls dismissNoAnim from PopupDialog,
        // which PopupDialogFragment implements.
        preparePopupDialogFragment(popupDialogFragmentClass).ifPresent(PopupDialog::dismissNoAnim);
    }

    @Override
    public void setContentView(View view) {
        // Both overloads go through joinContentView, so a subclass's layout always ends up nested
        // in the wrapper.
        joinContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the root's layout_* attributes are not applied before
        // baseView adds the view.
        joinContentView(getLayoutInflater().inflate(layoutResID, null, false));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While a popup is open, the back key closes it and is consumed instead of reaching the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupDialogShowing()) {
            hidePopupDialog();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * 显示分享dialog
     *
     * @param title 标题
     * @param desc 描述
     * @param link 链接
     * @param iconPath icon路径
     */
    public void showShareDialog(String title, String desc, String link, String iconPath) {
        // The ShareFragment is found or created, checked by ShareFragmentAvailablePredicate, cast,
        // filled with the title, description, link and icon path, and then shown through
        // ShowShareFragmentConsumer; any empty step makes the call a no-op.
        preparePopupDialogFragment(ShareFragment.class).filter(ShareFragmentAvailablePredicate.INSTANCE)
                .map(PopupToShareFragmentFunction.INSTANCE)
                .map(new ShareFragmentSetupFunction(title, desc, link, iconPath))
                .ifPresent(new ShowShareFragmentConsumer(this));
    }

    /**
     * 显示popupdialog
     *
     * @param popupDialogFragmentClass popupDialog
     */
    public void showPopupDialogFragment(Class<? extends PopupDialogFragment<?>> popupDialogFragmentClass) {
        if (popupDialogFragmentClass == null) {
            return;
        }
        // Repeated show requests, keyed on the shadow view and checked with ClickUtils' default
        // interval, are dropped so that one popup is not shown twice.
        if (ClickUtils.isRepeatClick(popupDialogShadow)) {
            Logger.log("fast click showPopupDialog skip");
            return;
        }
        // The class is recorded before the lookup, so the dismissal paths target it even if
        // preparing it returns empty.
        currentDialogFragmentClass = popupDialogFragmentClass;
        preparePopupDialogFragment(currentDialogFragmentClass).ifPresent(PopupDialogFragment::show);
    }

    /**
     * 隐藏popupdialog 不显示动画
     */
    protected void hidePopupDialogNoAnim() {
        if (!isPopupDialogShowing()) {
            return;
        }
        dismissPopupDialogFragmentNoAnim(currentDialogFragmentClass);
    }

    /**
     * 显示阴影
     *
     * @param start 开始
     * @param end 结束
     * @param show 是否显示
     */
    public void shadowAnim(float start, float end, boolean show) {
        // A no-op before initView has bound the shadow.
        if (popupDialogShadow == null) {
            return;
        }
        // Animates the shadow's alpha from start to end. With show true the view is made visible
        // at the start, and with show false it is hidden at the end, so shadowAnim(0f, 1f, true)
        // fades it in and shadowAnim(1f, 0f, false) fades it out and hides it. isDialogShowing is
        // not changed here.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(popupDialogShadow, SHADOW_ANIM_PROPERTY, start, end)
                .setDuration(SHADOW_ANIM_DURATION);
        objectAnimator.setInterpolator(new HwFastOutSlowInInterpolator());
        objectAnimator.addListener(new AnimationController.AnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (show) {
                    StringUtils.setViewVisible(popupDialogShadow, true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    StringUtils.setViewVisible(popupDialogShadow, false);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * 初始化share dialog
     */
    protected void initShareDialog() {
        // Adds the ShareFragment in advance, so that a later showShareDialog finds it by its tag.
        preparePopupDialogFragment(ShareFragment.class);
    }

    /**
     * 弹框显示基类监听
     *
     * @param show 是否展示，true为展示，false为隐藏
     */
    protected void onBaseWindowDialogShowListener(boolean show) {
    }
}
