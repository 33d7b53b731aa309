/*
 * Overlay view that sits over a video player and turns playback callbacks into on-screen state:
 * progress and buffer on a seek bar and time labels, plus loading, error and mobile-data overlays
 * that exclude one another. A CommonVideoView must be handed in through attachVideoView before
 * clicks, seeks, guide animations and play/pause reports can reach it, and those paths do nothing
 * while none is attached. The control bar only appears in full screen. A main-looper handler hides
 * it again three seconds after it is shown or after the last touch ends. One-time guide animations
 * pause the video and resume it when they end, and per-instance flags plus persisted counters
 * limit how often they show.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.jsbridge.JsInitInfoManager;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import app.util.CommonUtils;

import java.util.Locale;
import java.util.Optional;

/**
 * This is the DraleRia player overlay. It holds the control bar, loading, error, mobile-data and
 * guide overlays, and it drives the attached CommonVideoView.
 */
public class DraleRiaPlayerUi extends FrameLayout implements PlayerUi {
    /**
     * Network codes for the play/pause report: reportEvent sends the cache, cellular or WLAN code,
     * and an empty string when the network type is neither cellular nor WLAN.
     */
    private static final String VIDEO_LOAD_CELLULAR = "0";

    private static final String VIDEO_LOAD_WLAN = "1";

    private static final String VIDEO_LOAD_CACHE = "2";

    private static final String DRALERIA_SRCTYPE = "80";

    /**
     * Window codes for the report; the full-screen code is sent only when a video view is attached
     * and isFullScreen is set.
     */
    private static final int VIDEO_WIN_NORMAL = 0;

    private static final int VIDEO_WIN_FULLSCREEN = 1;

    private static final int REPORT_VIDEO_PAUSE = 0;

    private static final int REPORT_VIDEO_PLAY = 1;

    private static final int MILLS_ONE_SECOND = 1000;

    private static final int MILLS_ONE_MINUTE = 60 * MILLS_ONE_SECOND;

    private static final int PROGRESS_MAX_PERCENT = 100;

    private static final int FOCUSED_OUTLINE_RADIUS_VIDEO_FUNC = 24;

    private static final int FOCUSED_OUTLINE_RADIUS_QUIT_FULLSCREEN = 30;

    /**
     * Delay in milliseconds before the queued MSG_HIDE_CONTROL_BAR message is delivered;
     * resetHideTime rearms it each time the bar is shown or a touch ends.
     */
    private static final int HIDE_CONTROL_BAR_DELAYED = 3000;

    private static final int MSG_HIDE_CONTROL_BAR = 4;

    public static final int DEFAULT_STATE = 0;

    /**
     * Upper bound for both persisted guide counters; once a counter reaches it, the matching guide
     * is skipped.
     */
    private static final int MAX_GUIDE_ANIM_COUNT = 3;

    private static final int FOCUSED_OUTLINE_RADIUS_MOBILE_PLAY = 36;

    /**
     * Set only through setIsFullScreen; it gates control bar display, which guide may run, what a
     * progress-area click does and the window code in reports.
     */
    private boolean isFullScreen;

    /**
     * These flags limit each guide to one showing per instance, on top of the persisted counters.
     */
    private boolean isShowedQuitAnim;

    private boolean isShowedEnterAnim;

    private HwSeekBar seekBar;

    private ViewGroup videoError;

    private ViewGroup videoController;

    private ViewGroup videoLoading;

    private ViewGroup mobileTipsContainer;

    private View progressAreaView;

    private CommonVideoView srcVideoView;

    private HwTextView tvCurrentPos;

    private HwTextView tvTotalPos;

    private ImageView ivQuitFullscreen;

    private ImageView ivVideoFunc;

    private ImageView ivMobilePlay;

    private View shrinkAreaView;

    private GuideAnimationView guideAnimationView;

    private View guideViewShadow;

    /**
     * Total duration from the latest valid updateProgress call, in the same units as its
     * positions; it stays 0 until then, which makes seeks no-ops and buffer progress 0.
     */
    private int maxProgress;

    /**
     * Playback position as a whole percent from 0 to 100, truncated, sent as the report's
     * progress.
     */
    private int currentProgressPercent;

    /**
     * Uptime at the latest onVideoPlay; a pause report measures the played seconds from it.
     */
    private long startPlayTime;

    private OnClickListener mobilePlayClickListener;

    /**
     * True between the start and stop of a thumb drag, so updateProgress does not move the thumb
     * under the user's finger.
     */
    private boolean isDoingDrag;

    /**
     * Main-looper handler whose callback receives MSG_HIDE_CONTROL_BAR; onDetachedFromWindow
     * clears it so no delayed message arrives after detach.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new ControlBarHideHandler(this));

    public DraleRiaPlayerUi(Context context) {
        super(context);
        init();
    }

    public DraleRiaPlayerUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraleRiaPlayerUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come first because every findViewById here reads the inflated layout. The
     * overlays start hidden and wait for player callbacks to show them. When the guide animation
     * ends, the video resumes and the guide is hidden, and the guide's visibility changes also
     * toggle its shadow.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.cv_video_view, this, true);
        DeviceUtils3.adaptForDevice(this);
        videoController = findViewById(R.id.rl_controller);
        videoLoading = findViewById(R.id.video_loading);
        videoError = findViewById(R.id.video_error);
        shrinkAreaView = findViewById(R.id.video_shrink_area);
        progressAreaView = findViewById(R.id.draleria_video_progress_area);
        progressAreaView.setOnClickListener(view -> handleProgressAreaClick());
        guideAnimationView = findViewById(R.id.draleria_video_guide_gv);
        guideViewShadow = findViewById(R.id.draleria_guide_shadow);
        guideAnimationView.setOnAnimationEndConsumer(view -> {
            playVideo();
            hideGuideView();
        });
        guideAnimationView.setOnVisibilityChangedConsumer(visible -> StringUtils
                .setViewVisibility(guideViewShadow, visible));
        ivQuitFullscreen = findViewById(R.id.cv_iv_quit_fullscreen);
        ivVideoFunc = findViewById(R.id.video_view_iv_func);
        tvCurrentPos = findViewById(R.id.text_current_pos);
        tvTotalPos = findViewById(R.id.text_total_pos);
        // Clicks on the function button reach the attached video view only when ClickUtils does
        // not report clicks disabled for it.
        ivVideoFunc.setOnClickListener(view -> {
            if (srcVideoView != null && !ClickUtils.isClickDisabled(srcVideoView)) {
                srcVideoView.toggleVideoFuncBtn();
            }
        });
        initSeekBar();
        videoController.setVisibility(View.GONE);
        videoLoading.setVisibility(View.GONE);
        videoError.setVisibility(View.GONE);
        initMobileTips();
        DraleRiaThemeUtils.setTipsFocusHighlight(ivQuitFullscreen, false,
                CommonUtils.dpToPx(FOCUSED_OUTLINE_RADIUS_QUIT_FULLSCREEN));
        DraleRiaThemeUtils.setTipsFocusHighlight(ivVideoFunc, false,
                CommonUtils.dpToPx(FOCUSED_OUTLINE_RADIUS_VIDEO_FUNC));
    }

    private void initMobileTips() {
        mobileTipsContainer = findViewById(R.id.mobile_tips_container);
        ivMobilePlay = findViewById(R.id.video_iv_mobile);
        DraleRiaThemeUtils.setTipsFocusHighlight(ivMobilePlay, false,
                CommonUtils.dpToPx(FOCUSED_OUTLINE_RADIUS_MOBILE_PLAY));
        TextView mobileTextTip = findViewById(R.id.tv_mobile_tips);
        // The two strings are joined by a line separator into a single two-line label.
        mobileTextTip.setText(StringUtils.newSpannableBuilder()
                .append(AppContext.getContext().getResources().getString(R.string.tip_detail_mobile_network))
                .append(System.lineSeparator())
                .append(AppContext.getContext().getResources().getString(R.string.conformed_to_consume_traffic_play)));
        // The external listener runs first, then the overlay resumes playback itself. Nothing
        // happens while no video view is attached, which is why handleMobileTipsClick can use
        // srcVideoView without checking it.
        ivMobilePlay.setOnClickListener(v -> {
            if (srcVideoView == null) {
                return;
            }
            Optional.ofNullable(mobilePlayClickListener).ifPresent(listener -> listener.onClick(ivMobilePlay));
            handleMobileTipsClick();
        });
    }

    private void initSeekBar() {
        seekBar = findViewById(R.id.draleria_video_seek_bar);
        seekBar.setOnSeekBarChangeListener(new HwSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HwSeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(HwSeekBar seekBar) {
                isDoingDrag = true;
            }

            @Override
            public void onStopTrackingTouch(HwSeekBar seekBar) {
                isDoingDrag = false;
                if (srcVideoView == null || seekBar == null) {
                    return;
                }
                if (maxProgress <= 0) {
                    return;
                }
                // The thumb position becomes a fraction of the duration: progress 60000 with
                // maxProgress 120000 seeks to 0.5. The earlier return for a maxProgress of 0
                // avoids dividing by zero.
                float percent = seekBar.getProgress() * 1.0F / maxProgress;
                srcVideoView.seekToPercent(percent);
            }
        });
    }

    /**
     * Showing the error overlay also hides loading and the control bar, so only one of them is
     * visible; hiding it changes nothing else.
     */
    @Override
    public void setErrorViewVisibility(int visibility) {
        Optional.ofNullable(videoError).ifPresent(view -> {
            view.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                StringUtils.setViewVisibility(videoLoading, false);
                setControlBarVisibility(View.GONE);
            }
        });
    }

    @Override
    public void attachVideoView(CommonVideoView videoView) {
        this.srcVideoView = videoView;
    }

    /**
     * Showing the loading overlay hides the error overlay and the control bar, the same exclusion
     * setErrorViewVisibility applies.
     */
    @Override
    public void setLoadingViewVisibility(int visibility) {
        Optional.ofNullable(videoLoading).ifPresent(view -> {
            view.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                StringUtils.setViewVisibility(videoError, false);
                setControlBarVisibility(View.GONE);
            } else {
                if (isFullScreen && !isProgressAreaShow()) {
                    // 加载完要聚焦到右上角
                    DeviceUtils3.requestFocusSafely(ivQuitFullscreen);
                }
            }
        });
    }

    /**
     * A VISIBLE request is dropped outside full screen and refused while loading, error or mobile
     * tips show; GONE is always applied. Showing the bar arms the auto-hide timer and focuses the
     * function button, so without touches the bar stays for about three seconds.
     */
    @Override
    public void setControlBarVisibility(int visibility) {
        Optional.ofNullable(videoController).ifPresent(view -> {
            if (visibility == View.VISIBLE) {
                if (!isFullScreen) {
                    return;
                }
                if (!canShowControlBar()) {
                    // 状态不允许显示时，要把焦点聚到右上角退出全屏按钮上
                    DeviceUtils3.requestFocusSafely(ivQuitFullscreen);
                    return;
                }
            }
            view.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                resetHideTime();
                DeviceUtils3.requestFocusSafely(ivVideoFunc);
            } else {
                // 控制面板隐藏，要把焦点聚到右上角退出全屏按钮上
                DeviceUtils3.requestFocusSafely(ivQuitFullscreen);
            }
        });
    }

    /**
     * Showing the mobile-data prompt also hides the control bar and any running guide, so the
     * prompt is the only thing in front of the video.
     */
    @Override
    public void setMobileTipsVisibility(int visibility) {
        Optional.ofNullable(mobileTipsContainer).ifPresent(new GroupVisibilitySetter(visibility));
        Optional.ofNullable(ivMobilePlay).ifPresent(new VisibilitySetter(visibility));
        if (visibility == View.VISIBLE) {
            setControlBarVisibility(View.GONE);
            hideGuideView();
        }
    }

    public boolean isShowMobileTips() {
        return mobileTipsContainer != null && mobileTipsContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * The update is skipped during a drag, for a non-positive total, or when the controller view
     * is missing. For example, currentPos 30000 and totalPos 120000 store maxProgress 120000 and
     * currentProgressPercent 25, and the labels read "00:30" and "02:00".
     */
    @Override
    public void updateProgress(int currentPos, int totalPos) {
        if (isDoingDrag) {
            return;
        }
        if (totalPos <= 0) {
            return;
        }
        if (videoController == null) {
            return;
        }
        maxProgress = totalPos;
        float percent = currentPos * 1.0F / totalPos;
        currentProgressPercent = (int) (percent * PROGRESS_MAX_PERCENT);
        Optional.ofNullable(seekBar).ifPresent(new SeekBarProgressSetter(totalPos, currentPos));
        Optional.ofNullable(tvCurrentPos).ifPresent(view -> view.setText(convertTimeToText(currentPos)));
        Optional.ofNullable(tvTotalPos).ifPresent(view -> view.setText(convertTimeToText(totalPos)));
    }

    /**
     * Scales the buffered percent onto the seek bar range: 50 with maxProgress 120000 gives 60000.
     * Before any progress update the result is 0.
     */
    @Override
    public void updateBufferProgress(int bufferPercent) {
        float percent = bufferPercent * 1.0F / PROGRESS_MAX_PERCENT;
        int secondProgress = (int) (percent * maxProgress);
        Optional.ofNullable(seekBar).ifPresent(new SecondaryProgressSetter(secondProgress));
    }

    /**
     * The start time is taken before the enter guide can pause the video. On one of the first
     * plays outside full screen, the guide may pause it right away, and the play report is still
     * sent.
     */
    @Override
    public void onVideoPlay(CommonVideoView videoView) {
        startPlayTime = SystemClock.uptimeMillis();
        Optional.ofNullable(ivVideoFunc).ifPresent(PlaceholderImageSetter.INSTANCE);
        showEnterFullscreenGuideView();
        reportEvent(true);
    }

    @Override
    public void onVideoPause(CommonVideoView videoView) {
        Optional.ofNullable(ivVideoFunc).ifPresent(ImageResourceSetter.INSTANCE);
        reportEvent(false);
    }

    /**
     * Seeking only toggles the loading view directly, without the exclusion and focus handling of
     * setLoadingViewVisibility.
     */
    @Override
    public void onSeeking() {
        StringUtils.setViewVisibility(videoLoading, true);
    }

    @Override
    public void onSeekComplete() {
        StringUtils.setViewVisibility(videoLoading, false);
    }

    /**
     * Builds one report per play or pause. totalSeconds is rounded, so a maxProgress of 125400
     * gives "125". playSeconds is empty for play and truncated for pause, so 4700 ms since
     * onVideoPlay gives "4". Cache takes priority over the network type, and an unknown network
     * leaves the network field empty and logs an error.
     */
    private void reportEvent(boolean isPlay) {
        String id = Optional.ofNullable(srcVideoView).map(CommonVideoView::getVideoId).orElse("");
        String progressStr = String.valueOf(currentProgressPercent);
        String totalSeconds = String.valueOf(Math.round(maxProgress / 1000.0F));
        String playSeconds = "";
        if (!isPlay) {
            playSeconds = String.valueOf((SystemClock.uptimeMillis() - startPlayTime) / 1000L);
        }
        int windowInt = Optional.ofNullable(srcVideoView)
                .map(videoView -> isFullScreen ? VIDEO_WIN_FULLSCREEN : VIDEO_WIN_NORMAL)
                .orElse(VIDEO_WIN_NORMAL);
        String netStr = "";
        boolean isFromCache = Optional.ofNullable(srcVideoView).map(CommonVideoView::isFromCache).orElse(false);
        if (isFromCache) {
            netStr = VIDEO_LOAD_CACHE;
        } else {
            NetUtils.NetWorkType netWorkType = NetUtils.getNetWorkType(getContext());
            if (netWorkType == NetUtils.NetWorkType.CELLULAR) {
                netStr = VIDEO_LOAD_CELLULAR;
            } else if (netWorkType == NetUtils.NetWorkType.WLAN) {
                netStr = VIDEO_LOAD_WLAN;
            } else {
                Logger.e("report netType unknown");
            }
        }
        BdEventBuilder bdEventBuilder = BdEventFactory.create(BdEventType.DRALERIA_VIDEO);
        bdEventBuilder.setId(id);
        bdEventBuilder.setSrcType(DRALERIA_SRCTYPE);
        bdEventBuilder.setProgress(progressStr);
        bdEventBuilder.setTime(playSeconds);
        bdEventBuilder.setTotal(totalSeconds);
        bdEventBuilder.setStatus(String.valueOf(isPlay ? REPORT_VIDEO_PLAY : REPORT_VIDEO_PAUSE));
        bdEventBuilder.setNetwork(netStr);
        bdEventBuilder.setWindow(String.valueOf(windowInt));
        bdEventBuilder.report();
    }

    public boolean getIsFullScreen() {
        return isFullScreen;
    }

    /**
     * Entering full screen sets the enter-guide counter to the cap, so
     * showEnterFullscreenGuideView skips the zoom guide from then on; leaving full screen does the
     * same for the quit-guide counter.
     */
    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            PrefsEditor prefsEditor = CommonUtils.getSubjectPreferencesEditor();
            prefsEditor.putInt("draleria_ignore_enter_fullscreen", MAX_GUIDE_ANIM_COUNT);
            prefsEditor.apply();
        } else {
            PrefsEditor prefsEditor = CommonUtils.getSubjectPreferencesEditor();
            prefsEditor.putInt("draleria_ignore_quit_fullscreen", MAX_GUIDE_ANIM_COUNT);
            prefsEditor.apply();
        }
    }

    public void setQuitBtnListener(OnClickListener clickListener) {
        Optional.ofNullable(ivQuitFullscreen).ifPresent(new ImageClickBinder(clickListener));
    }

    public void setQuitBtnVisibility(int visibility) {
        Optional.ofNullable(ivQuitFullscreen).ifPresent(new ImageVisibilitySetter(visibility));
    }

    public void setShrinkAreaClickListener(OnClickListener clickListener) {
        Optional.ofNullable(shrinkAreaView).ifPresent(new ClickListenerSetter(clickListener));
    }

    /**
     * Runs the shrink-area listener as if the area were tapped; handleProgressAreaClick does the
     * same outside full screen.
     */
    public void performClickShrinkArea() {
        if (shrinkAreaView != null) {
            shrinkAreaView.performClick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true only when the shrink guide actually starts: in full screen, not yet shown by
     * this instance, and with the persisted counter under the cap. The counter rises once per
     * showing, so a stored 2 shows the guide and writes 3, after which the guide is skipped. The
     * video is paused here and resumes when the animation ends.
     */
    public boolean showQuitFullscreenGuideView() {
        if (!isFullScreen) {
            return false;
        }
        if (isShowedQuitAnim) {
            return false;
        }
        int ignoreQuitTime = CommonUtils.getSubjectPreferences().getInt("draleria_ignore_quit_fullscreen", 0);
        if (ignoreQuitTime >= MAX_GUIDE_ANIM_COUNT) {
            return false;
        }
        pauseVideo();
        PrefsEditor prefsEditor = CommonUtils.getSubjectPreferencesEditor();
        prefsEditor.putInt("draleria_ignore_quit_fullscreen", ignoreQuitTime + 1);
        prefsEditor.apply();

        isShowedQuitAnim = true;
        guideAnimationView.setGuideType(GuideAnimationView.GuideType.SHRINK);
        guideAnimationView.setVisibility(View.VISIBLE);
        StringUtils.setViewVisibility(guideViewShadow, true);
        guideAnimationView.startAnim();
        return true;
    }

    /**
     * Zoom-guide counterpart of showQuitFullscreenGuideView, used only outside full screen and
     * triggered from onVideoPlay.
     */
    private void showEnterFullscreenGuideView() {
        if (isFullScreen) {
            return;
        }
        if (isShowedEnterAnim) {
            return;
        }
        int ignoreEnterTime = CommonUtils.getSubjectPreferences().getInt("draleria_ignore_enter_fullscreen", 0);
        if (ignoreEnterTime >= MAX_GUIDE_ANIM_COUNT) {
            return;
        }
        pauseVideo();
        PrefsEditor prefsEditor = CommonUtils.getSubjectPreferencesEditor();
        prefsEditor.putInt("draleria_ignore_enter_fullscreen", ignoreEnterTime + 1);
        prefsEditor.apply();

        isShowedEnterAnim = true;
        guideAnimationView.setGuideType(GuideAnimationView.GuideType.ZOOM);
        guideAnimationView.setVisibility(View.VISIBLE);
        StringUtils.setViewVisibility(guideViewShadow, true);
        guideAnimationView.startAnim();
    }

    private void pauseVideo() {
        Optional.ofNullable(srcVideoView).ifPresent(CommonVideoView::pause);
    }

    private void playVideo() {
        Optional.ofNullable(srcVideoView).ifPresent(CommonVideoView::play);
    }

    /**
     * Hides the guide and its shadow without resuming playback; only the animation-end consumer
     * set in init plays the video again.
     */
    public void hideGuideView() {
        StringUtils.setViewVisibility(guideViewShadow, false);
        StringUtils.setViewVisibility(guideAnimationView, false);
    }

    private String convertTimeToText(long timeMillis) {
        // Minutes are not wrapped into hours, so 3600000 ms gives "60:00".
        long posMinute = Math.round(timeMillis / (double) MILLS_ONE_SECOND) / (MILLS_ONE_MINUTE / MILLS_ONE_SECOND);
        // The time is rounded to whole seconds, then split into minutes and seconds. For example, 125400 ms
        // gives "02:05". Locale.ENGLISH keeps the digits ASCII on every device locale.
        int posSeconds = (int) (Math.round(timeMillis / (double) MILLS_ONE_SECOND)
                % (MILLS_ONE_MINUTE / MILLS_ONE_SECOND));
        return String.format(Locale.ENGLISH, "%02d:%02d", posMinute, posSeconds);
    }

    /**
     * While a finger is down or moving over the overlay, the pending auto-hide is cancelled; the
     * event still goes on to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            clearHideMsg();
        }
        // 启动3秒自动隐藏消息
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            resetHideTime();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void clearHideMsg() {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MSG_HIDE_CONTROL_BAR)) {
            handler.removeMessages(MSG_HIDE_CONTROL_BAR);
        }
    }

    /**
     * Removing the pending message before sending keeps only one hide queued, so the bar hides
     * three seconds after the latest call rather than the first.
     */
    private void resetHideTime() {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(MSG_HIDE_CONTROL_BAR)) {
            handler.removeMessages(MSG_HIDE_CONTROL_BAR);
        }
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR, HIDE_CONTROL_BAR_DELAYED);
    }

    /**
     * 设置移动网络播放按钮的焦点方向
     *
     * @param isWifiShow 是否展示WLAN布局
     * @param isCaptionShow 是否展示字幕
     * @param isHistoryShow 是否展示历史记录
     */
    public void updateMobilePlayBtnFocus(boolean isWifiShow, boolean isCaptionShow, boolean isHistoryShow) {
        if (ivMobilePlay == null) {
            return;
        }
        ivMobilePlay.setNextFocusUpId(R.id.top_controls_right_bar);
        ivMobilePlay.setNextFocusLeftId(R.id.fullscreen_func_btn);
        // Up and left are fixed. With the WLAN layout shown, down goes to the history entry or
        // stays on this button, and right goes to the caption button, then history, then this
        // button, in that order of preference. Without the WLAN layout, both down and right lead
        // to the music list.
        if (isWifiShow) {
            ivMobilePlay.setNextFocusDownId(isHistoryShow ? R.id.hi_car_history : R.id.video_iv_mobile);
            if (isCaptionShow) {
                ivMobilePlay.setNextFocusRightId(R.id.fullscreen_caption_btn);
            } else {
                ivMobilePlay.setNextFocusRightId(isHistoryShow ? R.id.hi_car_history : R.id.video_iv_mobile);
            }
        } else {
            ivMobilePlay.setNextFocusDownId(R.id.draleria_online_music_list);
            ivMobilePlay.setNextFocusRightId(R.id.draleria_online_music_list);
        }
    }

    /**
     * Goes through the click listener set in initMobileTips, so it does nothing without an
     * attached video view.
     */
    public void performClickMobilePlay() {
        if (ivMobilePlay == null) {
            return;
        }
        ivMobilePlay.performClick();
    }

    /**
     * When the bar is hidden, this clicks the progress area, which shows the bar in full screen
     * and clicks the shrink area outside it; otherwise focus moves to the function button.
     */
    public void focusProgressArea() {
        if (progressAreaView != null && !isProgressAreaShow()) {
            progressAreaView.performClick();
        } else {
            DeviceUtils3.requestFocusSafely(ivVideoFunc);
        }
    }

    /**
     * 设置流量播放按钮的监听器
     *
     * @param clickListener 输入参数,播放按钮
     */
    public void setMobilePlayClickListener(OnClickListener clickListener) {
        this.mobilePlayClickListener = clickListener;
    }

    /**
     * True only when no loading, error or mobile-tips overlay is visible; setControlBarVisibility
     * and handleProgressAreaClick both consult it.
     */
    public boolean canShowControlBar() {
        return !isShowVideoLoading() && !isShowVideoError() && !isShowMobileTips();
    }

    /**
     * Marks mobile-data playback as allowed through the shared live data. It then plays if the
     * player is prepared, or starts preparing otherwise. The prompt is hidden and focus moves to
     * the video view.
     */
    private void handleMobileTipsClick() {
        JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().setValue(true);
        if (srcVideoView.getPreparedState()) {
            srcVideoView.play();
        } else {
            srcVideoView.prepareAsync();
        }
        setMobileTipsVisibility(View.GONE);
        DeviceUtils3.requestFocusSafely(srcVideoView);
    }

    /**
     * In full screen this toggles the bar: a visible bar is hidden, and a hidden one is shown only
     * if no overlay blocks it.
     */
    private void handleProgressAreaClick() {
        if (!isFullScreen) {
            Optional.ofNullable(shrinkAreaView).ifPresent(View::performClick);
            return;
        }
        if (videoController.getVisibility() == View.VISIBLE) {
            setControlBarVisibility(View.GONE);
            return;
        }
        if (!canShowControlBar()) {
            return;
        }
        setControlBarVisibility(View.VISIBLE);
        DeviceUtils3.requestFocusSafely(ivVideoFunc);
    }

    public boolean isProgressAreaShow() {
        return videoController != null && videoController.getVisibility() == View.VISIBLE;
    }

    public boolean isShowVideoLoading() {
        return videoLoading != null && videoLoading.getVisibility() == View.VISIBLE;
    }

    public boolean isShowVideoError() {
        return videoError != null && videoError.getVisibility() == View.VISIBLE;
    }

    public void requestFocusQuitBtn() {
        if (ivQuitFullscreen == null) {
            return;
        }
        DeviceUtils3.requestFocusSafely(ivQuitFullscreen);
    }

    /**
     * The button becomes the default focus, and the focus request is posted 200 ms later only if
     * the button is visible and focusable at call time.
     */
    public void requestFocusBtnMobileNet() {
        if (ivMobilePlay == null) {
            return;
        }
        ivMobilePlay.setFocusedByDefault(true);
        View focusView = ivMobilePlay;
        if (focusView != null && focusView.getVisibility() == View.VISIBLE && focusView.isFocusable()) {
            // 延迟0.2秒后聚焦
            focusView.postDelayed(() -> focusView.requestFocus(), 200);
        }
    }
}
