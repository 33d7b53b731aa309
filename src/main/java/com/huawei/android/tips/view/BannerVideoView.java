/*
 * Plays a banner video on a TextureView through a MediaPlayer that is created when the surface
 * texture becomes available. An int `state` tracks the player's stage and is reported to
 * OnStateChangeListener on each change. The usual order is setDataSource or setDataSourcePath →
 * prepareAsync → PREPARED (callback) → start → RENDERING_START (info callback), then pause, seekTo
 * or stop. Each public control method does nothing until the player exists and after the view is
 * destroyed, and a call in the wrong state is logged and skipped. When the texture is destroyed,
 * the player and surfaces are handed to ThreadUtils for release.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.utils.LogUtils;

import java.io.IOException;

/**
 * Banner视频播放View
 *
 */
public class BannerVideoView extends TextureView
        implements TextureView.SurfaceTextureListener {
    /**
     * this view init success and init media player
     */
    public static final int STATE_INIT_SUCCESS = 0;

    /**
     * this view init data source success and init media player
     */
    public static final int STATE_INIT_DATA_SOURCE_SUCCESS = 1;

    /**
     * media player call preparaAsync in this state
     */
    public static final int STATE_PREPARED_ASYNC = 2;

    /**
     * this view has prepared and can begin playing
     */
    public static final int STATE_PREPARED = 3;

    /**
     * video start rendering
     */
    public static final int STATE_RENDERING_START = 4;

    /**
     * video has paused and can resume it
     */
    public static final int STATE_PAUSED = 5;

    /**
     * video has stoped and must prepareAsync before play again
     */
    public static final int STATE_STOP = 6;

    /**
     * video complete
     */
    public static final int STATE_COMPLETED = 7;

    /**
     * video view destroyed
     */
    public static final int STATE_DESTROYED = 8;

    /**
     * video prepare is failed
     */
    public static final int STATE_PREPARE_FAILED = -1;
    private static final String TAG = "BannerVideoView";
    /**
     * The field defaults to 0 (STATE_INIT_SUCCESS) before any player exists; the null-player
     * checks, not this field, block early calls.
     */
    private int state;
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private Surface videoSurface;
    private OnStateChangeListener stateListener;
    private String dataPath;
    private Uri dataUri;
    private int bufferPercent;
    /**
     * The player calls this once preparation started by prepareAsync completes; only then can
     * start() act.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            LogUtils.d(TAG, "onPrepared --> state_prepared " + BannerVideoView.this.hashCode());
            setState(STATE_PREPARED);
        }
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercent = percent;
        }
    };
    /**
     * The return value is true for every info code. Only RENDERING_START changes state, normally
     * moving PREPARED to RENDERING_START after start().
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                LogUtils.d(TAG, "onInfo --> MEDIA_INFO_VIDEO_RENDERING_START " + BannerVideoView.this.hashCode());
                setState(STATE_RENDERING_START);
            }
            return true;
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtils.d(TAG, "onCompletion " + BannerVideoView.this.hashCode());
            setState(STATE_COMPLETED);
        }
    };
    /**
     * The listener sees STATE_PREPARE_FAILED and then, through reset(), STATE_INIT_SUCCESS, so a
     * new data source can be set right away. Returning true marks the error as handled, so the
     * player does not also call the completion listener.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.e(TAG, "onError --> what:" + what + "extra:" + extra + "beforeState:" + state + " "
                    + BannerVideoView.this.hashCode());
            setState(STATE_PREPARE_FAILED);
            reset();
            return true;
        }
    };
    /**
     * Any finished seek calls start(), so seekTo() works as a restart. That start only acts in
     * PREPARED, PAUSED or COMPLETED; during RENDERING_START it just logs a wrong state.
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            start();
        }
    };

    /**
     * 默认构造
     *
     * @param context context
     */
    public BannerVideoView(Context context) {
        this(context, null);
    }

    /**
     * 构造
     *
     * @param context context
     * @param attrs 布局属性
     */
    public BannerVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造
     *
     * @param context context
     * @param attrs 布局属性
     * @param defStyle style
     */
    public BannerVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setSurfaceTextureListener(this);
    }

    /**
     * 设置状态回调
     *
     * @param stateListener 回调
     */
    public final void setStateListener(OnStateChangeListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Listeners hear only real changes; setting the same state twice is silent.
     */
    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (stateListener != null) {
                stateListener.onStateChanged(this.state);
            }
        }
    }

    /**
     * 重置
     */
    public final void reset() {
        // On success the state always returns to INIT_SUCCESS. If the player throws, the state is
        // left as it was.
        if (mediaPlayer != null && state != STATE_DESTROYED) {
            LogUtils.d(TAG, "reset " + hashCode());
            try {
                mediaPlayer.reset();
                setState(STATE_INIT_SUCCESS);
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "mediaplayer call reset in wrong state");
            }
        }
    }

    /**
     * 设置数据源
     *
     * @param uri 资源URI
     */
    public final void setDataSource(Uri uri) {
        if (mediaPlayer != null && state != STATE_DESTROYED) {
            // Any state other than INIT_SUCCESS is reset first so the player will take a new
            // source. The reset happens even if the uri then turns out to be null.
            if (state != STATE_INIT_SUCCESS) {
                LogUtils.e(TAG, "setDataSource call in wrong state:" + state);
                reset();
            }
            if (uri == null) {
                LogUtils.e(TAG, "setDataSource uri can not be null");
                return;
            }
            try {
                dataUri = uri;
                LogUtils.d(TAG, "setDataSource " + hashCode());
                // On IOException the state stays at INIT_SUCCESS, so the caller can try again with
                // another source.
                mediaPlayer.setDataSource(mContext, dataUri);
                setState(STATE_INIT_DATA_SOURCE_SUCCESS);
            } catch (IOException e) {
                LogUtils.e(TAG, "setDataSource call fail");
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "mediaplayer call setDataSource in wrong state");
            }
        }
    }

    /**
     * 设置数据源路径
     *
     * @param path 资源路径
     */
    public final void setDataSourcePath(String path) {
        // Same flow as setDataSource(Uri), but the source is a path or URL string, and an empty
        // string is rejected after the reset.
        if (mediaPlayer != null && state != STATE_DESTROYED) {
            if (state != STATE_INIT_SUCCESS) {
                LogUtils.e(TAG, "setDataSource call in wrong state:" + state);
                reset();
            }
            if (TextUtils.isEmpty(path)) {
                LogUtils.e(TAG, "setDataSource path can not be empty");
                return;
            }
            try {
                dataPath = path;
                LogUtils.d(TAG, "setDataSource " + hashCode());
                mediaPlayer.setDataSource(dataPath);
                setState(STATE_INIT_DATA_SOURCE_SUCCESS);
            } catch (IOException e) {
                LogUtils.e(TAG, "setDataSource call fail");
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "mediaplayer call setDataSource in wrong state");
            }
        }
    }

    /**
     * 准备播放
     */
    public final void prepareAsync() {
        if (mediaPlayer != null && state != STATE_DESTROYED) {
            // Preparation is allowed after a data source is set or after stop(). The state becomes
            // PREPARED_ASYNC at once, and PREPARED arrives later from the prepared callback.
            if (state == STATE_INIT_DATA_SOURCE_SUCCESS
                    || state == STATE_STOP) {
                LogUtils.d(TAG, "prepareAsync " + hashCode());
                try {
                    mediaPlayer.prepareAsync();
                    setState(STATE_PREPARED_ASYNC);
                } catch (IllegalStateException e) {
                    LogUtils.e(TAG, "mediaplayer call prepareAsync in wrong state");
                }
            } else {
                LogUtils.e(TAG, "prepareAsync call in wrong state:" + state);
            }
        }
    }

    /**
     * seekto
     */
    public final void seekTo() {
        // The target position is always 0; the seek-complete callback then calls start().
        if (mediaPlayer != null && state != STATE_DESTROYED) {
            if (state == STATE_PREPARED
                    || state == STATE_RENDERING_START
                    || state == STATE_COMPLETED
                    || state == STATE_PAUSED) {
                LogUtils.d(TAG, "seekTo " + hashCode());
                try {
                    mediaPlayer.seekTo(0);
                } catch (IllegalStateException e) {
                    LogUtils.e(TAG, "mediaplayer call seekTo in wrong state");
                }
            } else {
                LogUtils.e(TAG, "seekTo call in wrong state:" + state);
            }
        }
    }

    /**
     * 开始播放
     */
    public final void start() {
        if (mediaPlayer != null && state != STATE_DESTROYED) {
            // Starting again after completion sets RENDERING_START; after resuming from a pause
            // the state stays PAUSED.
            if (state == STATE_PREPARED || state == STATE_PAUSED
                    || state == STATE_COMPLETED) {
                LogUtils.d(TAG, "start " + hashCode());
                try {
                    mediaPlayer.start();
                    if (state == STATE_COMPLETED) {
                        setState(STATE_RENDERING_START);
                    }
                    // The view is made visible only after the player accepted start().
                    this.setVisibility(View.VISIBLE);
                } catch (IllegalStateException e) {
                    LogUtils.e(TAG, "mediaplayer call start in wrong state");
                }
            } else {
                LogUtils.e(TAG, "start call in wrong state:" + state);
            }
        }
    }

    /**
     * 停止播放
     */
    public final void stop() {
        if (mediaPlayer != null && state != STATE_DESTROYED) {
            // stop() acts in PREPARED, RENDERING_START, PAUSED, STOP and COMPLETED. After it,
            // prepareAsync is needed before start() works again.
            if (state != STATE_INIT_SUCCESS
                    && state != STATE_INIT_DATA_SOURCE_SUCCESS
                    && state != STATE_PREPARED_ASYNC
                    && state != STATE_PREPARE_FAILED) {
                LogUtils.d(TAG, "stop " + hashCode());
                try {
                    mediaPlayer.stop();
                    setState(STATE_STOP);
                } catch (IllegalStateException e) {
                    LogUtils.e(TAG, "mediaplayer call stop in wrong state");
                }
            } else {
                LogUtils.e(TAG, "stop call in wrong state:" + state);
            }
        }
    }

    /**
     * 暂停播放
     */
    public final void pause() {
        if (mediaPlayer != null && state != STATE_DESTROYED) {
            // PAUSED is allowed because a video resumed from pause keeps the PAUSED state, so
            // pausing it again must still work.
            if (state == STATE_RENDERING_START || state == STATE_PAUSED) {
                LogUtils.d(TAG, "pause " + hashCode());
                try {
                    mediaPlayer.pause();
                    setState(STATE_PAUSED);
                } catch (IllegalStateException e) {
                    LogUtils.e(TAG, "mediaplayer call pause in wrong state");
                }
            } else {
                LogUtils.e(TAG, "pause call in wrong state:" + state);
            }
        }
    }

    /**
     * 是否正在播放
     *
     * @return true or false
     */
    public final boolean isPlaying() {
        boolean result = false;
        if (mediaPlayer != null && state != STATE_DESTROYED) {
            // In COMPLETED the result is false without asking the player.
            if (state != STATE_COMPLETED) {
                try {
                    result = mediaPlayer.isPlaying();
                } catch (IllegalStateException e) {
                    LogUtils.e(TAG, "mediaplayer call isPlaying in wrong state");
                }
            }
        }
        return result;
    }

    /**
     * 是否已完成
     *
     * @return true or false
     */
    public final boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    /**
     * 是否正在准备
     *
     * @return true or false
     */
    public final boolean isPrepared() {
        // True only while preparation is running (PREPARED_ASYNC), not once the state is PREPARED.
        return state == STATE_PREPARED_ASYNC;
    }

    /**
     * 是否可以播放
     *
     * @return true or false
     */
    public final boolean isPlayable() {
        // These are exactly the states in which start() calls the player.
        return state == STATE_PREPARED
                || state == STATE_PAUSED
                || state == STATE_COMPLETED;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A player is created only if none exists, for example again after the texture was
        // destroyed. The state is then set directly to INIT_SUCCESS without notifying the
        // listener.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setScreenOnWhilePlaying(false);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            state = STATE_INIT_SUCCESS;
        }
        // A new texture replaces the old Surface, so the old one is released before the player is
        // pointed at the new one.
        if (videoSurface != null) {
            videoSurface.release();
        }
        videoSurface = new Surface(surface);
        mediaPlayer.setSurface(videoSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // DESTROYED is set first so public methods called from now on do nothing. Release of the
        // player and texture is handed to ThreadUtils.execute.
        setState(STATE_DESTROYED);
        // Local copies let the background task keep the objects while the fields are cleared, so
        // later calls see a null player.
        final MediaPlayer player = mediaPlayer;
        final Surface playerSurface = videoSurface;
        mediaPlayer = null;
        videoSurface = null;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.reset();
                    player.release();
                }
                if (playerSurface != null) {
                    playerSurface.release();
                }
                if (!surface.isReleased()) {
                    surface.release();
                }
            }
        });
        // Returning false leaves releasing the SurfaceTexture to this class, which the background
        // task does if it is not already released.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 状态回调接口
     */
    public interface OnStateChangeListener {
        /**
         * 状态改变回调
         *
         * @param state 状态
         */
        void onStateChanged(int state);
    }
}
