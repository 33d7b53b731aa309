package com.huawei.android.tips;

import android.app.ActionBar;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.utils.UiUtils;

import java.util.Optional;

/**
 * Base of the older version's web pages with a share panel (the subject page): the action bar
 * with its custom share button, the page's jump data from the intent ("jumpInfo"), the fullscreen
 * (immersive) mode of a page's video and the latest window state.
 */
public abstract class BaseWebActivity extends BaseShareActivity {
    /**
     * Custom view of the action bar (holds the share button iv_share); null before
     * {@link #setContentViewWithActionBar(View)}.
     */
    protected View actionBarView;

    /**
     * The window state last applied, null before the first one.
     */
    protected BaseWindowStateUpdateActivity.WindowState currentWindowState;

    private boolean immersiveMode;

    /**
     * Whether the page shows the action bar with its custom view.
     *
     * @return false by default
     */
    protected boolean isActionBarEnabled() {
        return false;
    }

    /**
     * Sets the page's content and makes the action bar's custom view.
     *
     * @param root content
     */
    protected final void setContentViewWithActionBar(View root) {
        setContentView(root);
        actionBarView = LayoutInflater.from(this).inflate(R.layout.layout_web_action_bar, null, false);
    }

    /**
     * Puts the custom view into the action bar at its end, when the page shows the action bar.
     */
    protected final void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null || actionBarView == null) {
            return;
        }
        if (!isActionBarEnabled()) {
            actionBar.hide();
            return;
        }
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);
        actionBar.setCustomView(actionBarView, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.show();
    }

    /**
     * The jump data the page was opened with.
     *
     * @return the data, empty when the intent has none
     */
    protected final Optional<JumpInfo> getExtraData() {
        try {
            return Optional.ofNullable(getIntent()).map(intent -> intent.getParcelableExtra("jumpInfo"));
        } catch (RuntimeException e) {
            // A foreign or broken extra is treated as none.
            return Optional.empty();
        }
    }

    /**
     * Whether this click follows the last one too closely (1 s).
     *
     * @return true for a repeated click
     */
    protected final boolean isFastClick() {
        return UiUtils.isFastClick();
    }

    /**
     * Whether sharing may be offered on this device now.
     *
     * @return the share switch
     */
    protected final boolean isShareEnabled() {
        return canShare();
    }

    /**
     * The share button goes away (a new page loads): a share panel still open is closed.
     */
    protected final void onShareButtonHide() {
        if (isShowing()) {
            hideShare();
        }
    }

    /**
     * Moves the page content down, e.g. below a notch.
     *
     * @param paddingTop padding in pixels
     */
    protected final void setContentPaddingTop(int paddingTop) {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), paddingTop, content.getPaddingRight(),
                    content.getPaddingBottom());
        }
    }

    /**
     * A page video goes fullscreen: the action bar hides.
     */
    protected void onEnterFullScreen() {
        Optional.ofNullable(getActionBar()).ifPresent(ActionBar::hide);
    }

    /**
     * A page video leaves fullscreen: the action bar comes back.
     */
    protected void onExitFullScreen() {
        if (isActionBarEnabled()) {
            Optional.ofNullable(getActionBar()).ifPresent(ActionBar::show);
        }
    }

    /**
     * Hides the status and navigation bars (fullscreen video).
     */
    protected final void enterImmersiveMode() {
        immersiveMode = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Shows the system bars again.
     */
    protected final void exitImmersiveMode() {
        immersiveMode = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Whether a page video is fullscreen.
     *
     * @return true between enter and exit
     */
    protected final boolean isImmersiveMode() {
        return immersiveMode;
    }

    @Override
    protected void onWindowStateChanged(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateChanged(state);
        currentWindowState = state;
    }

    @Override
    protected void onWindowStateApplied(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateApplied(state);
        currentWindowState = state;
    }
}
