/*
 * A FrameLayout that inflates a rounded card holding a TextureView and plays one MediaPlayer onto
 * it, mirroring the player's lifecycle in a PlayState field. The expected order is setDataSource
 * (IDLE to INITIALIZED), then prepareAsync (PREPARING), then onPrepared (PREPARED). After
 * onPrepared the view either starts at once or leaves starting to an OnPrepareListener that calls
 * play. play only starts when the host has called setResumeState, the state allows it and audio
 * focus is granted; audio focus changes feed back into pause and play. Progress refresh runs
 * through a main-looper Handler and is cleared on pause. As a lifecycle observer, the view stops
 * progress on ON_PAUSE and ON_STOP and releases the player, surfaces and handler on ON_DESTROY,
 * with an optional PlayerUi receiving loading, progress, buffer and error updates throughout.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.util.CommonUtils;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.draleria.cache.VideoCacheManager;
import com.huawei.android.tips.draleria.model.VideoInfo;

import java.io.IOException;
import java.util.Optional;

/**
 * 通用视频控件
 *
 */
public class CommonVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, LifecycleObserver,
    MediaPlayer.OnSeekCompleteListener {
  /**
   * 默认视频宽高比，通常是16:9。
   */
  private static final float DEFAULT_VIDEO_RADIO = 16 * 1.0f / 9;

  /**
   * 更新进度的消息类型，向主线程发送进度更新请求。
   */
  private static final int MSG_WHAT_UPDATE_PROGRESS = 1;

  /**
   * 更新进度的延迟时间，以毫秒为单位。
   */
  private static final int PROGRESS_UPDATE_DELAYED = 200;

  /**
   * 停止更新进度的消息类型，通知主线程停止进度更新。
   */
  private static final int MSG_WHAT_STOP_UPDATE_PROGRESS = 2;

  /**
   * 默认卡片圆角，单位为DP。
   */
  private static final int DEFAULT_CORNER_DP = 16;

  /**
   * 最大进度值，通常用于表示进度条的最大刻度。
   */
  private static final int MAX_PROGRESS = 100;

  /**
   * 音频请求的延迟时间，以毫秒为单位，用于音频焦点请求。
   */
  private static final int AUDIO_REQUEST_DELAYED = 300;

  /**
   * Created once in initMedia together with audioAttributes and audioRequest; while it is null,
   * requestAudioFocus reports AUDIOFOCUS_NONE and releaseAudioFocus does nothing.
   */
  private AudioManager audioManager;
  private AudioFocusRequest audioRequest;

  // 延迟，如果焦点变化发生较短间隔，应忽略视频的暂停

  /**
   * 上次音频焦点请求时间的长整型变量，用于记录上次请求焦点的时间戳。
   */
  private long lastAudioRequestTime;
  private AudioAttributes audioAttributes;

  // 是否由于音频焦点丢失恢复播放视频的请求
  private boolean isResumeOnFocusGain;
  /**
   * Notified through CompleteNotifier from onCompletion; a null value simply means no one is told.
   */
  private OnCompleteListener completeListener;
  /**
   * When non-null, onPrepared hands control to this listener instead of starting playback, so the
   * listener must call play itself.
   */
  private OnPrepareListener prepareListener;

  /**
   * Set to null by onDestroy; most public methods return early on null, and initMedia builds a
   * fresh player when onSurfaceTextureAvailable runs again.
   */
  private MediaPlayer mediaPlayer;
  /**
   * The first texture received is kept and reattached to videoTexture on later availability
   * callbacks; it is released only in onDestroy.
   */
  private SurfaceTexture surfaceTexture;

  /**
   * Rebuilt on every onSurfaceTextureAvailable call, with the previous surface released only after
   * the new one is handed to the player.
   */
  private Surface videoSurface;

  // 视频准备就绪标志。如果设置了PrepareListener，就需要手动调用start()播放视频。
  private boolean isPrepared;

  private TextureView videoTexture;

  private CardView container;

  /**
   * Changed only through setCurrentState, which also drives the loading view; canPlay, canSeekTo,
   * pause and prepareAsync all gate on it.
   */
  private PlayState currentState = PlayState.IDLE;

  /**
   * Last VideoInfo accepted by setDataSource; it is assigned before the empty-URL check, so it can
   * change even when loading is refused.
   */
  private VideoInfo sourceInfo;

  /**
   * Corner radius in pixels, applied to the card container in initView.
   */
  private int videoCorner;

  /**
   * Filled only when rendering starts in onInfo, so it stays 0 before the first frame, and
   * seekToPercent refuses to seek until then.
   */
  private int totalDuration;

  /**
   * Target width divided by height; init never leaves it at 0 because onMeasure divides by it.
   */
  private float videoRadio;

  private PlayerUi playerUi;

  /**
   * Bound to the main looper, so its messages are handled on the main thread whichever thread
   * sends them; onDestroy nulls it, after which play returns early.
   */
  private Handler pbHandler = new Handler(Looper.getMainLooper(), new VideoMessageHandler(this));

  /**
   * Set only by setResumeState and cleared by onPause and onStop; play does nothing while it is
   * false, so the host must call setResumeState before playback can start.
   */
  private boolean isActivityResumed;

  /**
   * Decided in setDataSource from VideoCacheManager; onInfo uses it to fill the buffer bar at once
   * for cached videos.
   */
  private boolean isLoadFromCache;

  /**
   * 构造函数，初始化CommonVideoView实例。
   * @param context 上下文环境，用于初始化
   */
  public CommonVideoView(Context context) {
    // 调用父类的构造函数初始化
    super(context);
    // 初始化
    init(null);
  }

  /**
   * 构造函数，初始化 CommonVideoView 实例。
   *
   * @param context 上下文环境，用于初始化
   * @param attrs 属性集合，用于自定义 CommonVideoView 的外观和行为
   */
  public CommonVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // 初始化 CommonVideoView 实例
    init(attrs);
  }

  /**
   * 构造函数，初始化 CommonVideoView 实例
   * @param context 上下文环境，用于加载样式
   * @param attrs 属性集，用于传递样式属性
   * @param defStyleAttr 默认样式属性，用于指定样式
   */
  public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    // 调用父类的构造函数初始化
    super(context, attrs, defStyleAttr);
    // 初始化样式属性
    init(attrs);
  }

  // 初始化
  private void init(AttributeSet attrs) {
    // attrs is null only on the one-argument constructor path, which takes both defaults directly.
    if (attrs == null) {
      videoRadio = DEFAULT_VIDEO_RADIO;
      // 设置视频视图的圆角半径
      videoCorner = CommonUtils.dpToPx(DEFAULT_CORNER_DP);
    } else {
      // 通过自定义属性设置获取视频视图的宽高比，如果未设置，则使用默认值
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonVideoView);
      videoRadio = typedArray.getFloat(R.styleable.CommonVideoView_videoRadio, DEFAULT_VIDEO_RADIO);
      // An attribute explicitly set to 0 falls back to 16/9, because onMeasure divides the width
      // by this ratio.
      videoRadio = videoRadio == 0.0f ? DEFAULT_VIDEO_RADIO : videoRadio;
      // 设置视频视图的圆角半径
      videoCorner = typedArray.getDimensionPixelSize(R.styleable.CommonVideoView_videoCorner,
          CommonUtils.dpToPx(DEFAULT_CORNER_DP));
      // 回收通过obtainStyledAttributes()方法获取的属性值
      typedArray.recycle();
    }

    initView();
    initMedia();
  }

  // 初始化媒体
  private void initMedia() {
    // The guards make initMedia repeatable: audio setup happens once, while a new MediaPlayer is
    // built whenever the previous one was released and nulled.
    if (audioManager == null) {
      audioManager = getContext().getApplicationContext().getSystemService(AudioManager.class);
      audioAttributes = new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_MEDIA)
          .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
          .build();
      // setWillPauseWhenDucked(true) makes the system report duck events rather than lowering the
      // volume itself, and handleAudioFocusChange answers them by pausing.
      audioRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
          .setWillPauseWhenDucked(true)
          .setAudioAttributes(audioAttributes)
          .setOnAudioFocusChangeListener(this::handleAudioFocusChange)
          .build();
    }

    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      // A rejected attribute set is only logged, so the player still gets its listeners and can
      // play.
      try {
        mediaPlayer.setAudioAttributes(audioAttributes);
      } catch (IllegalArgumentException e) {
        Logger.error("mediaplayer setAudioAttributes error");
      }
      // 设置MediaPlayer在准备完成时的监听器
      mediaPlayer.setOnPreparedListener(this);
      // The view itself receives every player callback, so all state transitions below run on
      // whatever thread the player uses for callbacks.
      mediaPlayer.setOnCompletionListener(this);
      // 设置MediaPlayer在信息更新
      mediaPlayer.setOnInfoListener(this);
      // 设置MediaPlayer在错误发生时的监听器
      mediaPlayer.setOnErrorListener(this);
      // 设置MediaPlayer在缓冲更新时的监听器
      mediaPlayer.setOnBufferingUpdateListener(this);
      // 设置MediaPlayer在seek操作完成时的监听器
      mediaPlayer.setOnSeekCompleteListener(this);
    }
  }

  /**
   * 处理音频焦点变化，根据焦点变化类型决定是否暂停或恢复播放。
   * @param focusChange 音频焦点变化类型
   */
  private void handleAudioFocusChange(int focusChange) {
    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        // 暂时性失去焦点
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        // The flag is set only if a video was actually playing, so regaining focus does not start
        // a paused or unprepared video; pause itself is a no-op unless STARTED.
        if (isVideoPlaying()) {
          isResumeOnFocusGain = true;
        }
        pause();
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        // 永久失去焦点
        // 防止焦点反复申请
        long nowTime = SystemClock.uptimeMillis();
        // Losses shortly after this view's own request are ignored: a request at 1000 ms followed
        // by a loss at 1250 ms gives 250 <= 300 and is skipped, while a loss at 1400 ms pauses. A
        // permanent loss never sets isResumeOnFocusGain, so a later gain will not resume.
        if (nowTime - lastAudioRequestTime <= AUDIO_REQUEST_DELAYED) {
          return;
        }
        pause();
        break;
      case AudioManager.AUDIOFOCUS_GAIN:
        // The flag is cleared before play, and play still applies all its guards, so a gain while
        // the page is not resumed does not restart playback.
        if (isResumeOnFocusGain) {
          isResumeOnFocusGain = false;
          play();
        }
        break;
      default:
        break;
    }
  }

  // 初始化视图
  private void initView() {
    // attachToRoot is true, so the layout's views become direct children of this FrameLayout and
    // are found by findViewById below.
    LayoutInflater.from(getContext()).inflate(R.layout.common_video_view, this, true);
    container = findViewById(R.id.times_video_view_container);
    // 卡片视图的圆角半径设置为videoCorner
    container.setRadius(videoCorner);
    videoTexture = findViewById(R.id.commonvideo_texture);
    // 设置视频纹理视图的监听器
    videoTexture.setSurfaceTextureListener(this);
  }

  /**
   * 释放音频焦点。
   */
  private void releaseAudioFocus() {
    // 首先检查音频管理器和音频请求是否存在
    if (audioManager != null && audioRequest != null) {
      // 释放音频焦点
      audioManager.abandonAudioFocusRequest(audioRequest);
    }
  }

  /**
   * @return 音频请求的结果
   */
  private int requestAudioFocus() {
    // AUDIOFOCUS_NONE is not AUDIOFOCUS_REQUEST_GRANTED, so play stops here when audio setup is
    // missing.
    if (audioManager == null || audioRequest == null) {
      // 返回申请音频焦点请求失败的值
      return AudioManager.AUDIOFOCUS_NONE;
    }

    // The timestamp is taken before the request so that handleAudioFocusChange ignores an
    // AUDIOFOCUS_LOSS arriving within AUDIO_REQUEST_DELAYED of it.
    lastAudioRequestTime = SystemClock.uptimeMillis();
    // 请求音频焦点并返回结果
    return audioManager.requestAudioFocus(audioRequest);
  }

  /**
   * @param currentState 视频播放器的当前状态
   */
  private void setCurrentState(PlayState currentState) {
    // The state is stored before the UI is touched; only PREPARING and STARTED change the loading
    // view, and every other state leaves it as it was.
    this.currentState = currentState;
    // 根据视频播放器的当前状态，执行不同的操作
    if (currentState == PlayState.PREPARING) {
      Optional.ofNullable(playerUi).ifPresent(LoadingViewShower.INSTANCE);
    } else if (currentState == PlayState.STARTED){
      // 根据当前状态，隐藏或显示播放器界面元素
      Optional.ofNullable(playerUi).ifPresent(LoadingViewHider.INSTANCE);
    }
  }

  // 停止更新进度
  private void stopUpdateProgress() {
    if (pbHandler == null) {
      return;
    }
    // Passing null removes every pending message and callback on the handler, so queued update and
    // stop messages are dropped together.
    pbHandler.removeCallbacksAndMessages(null);
  }

  // 更新进度
  private void updateProgress() {
    // Duration and position are read fresh on every tick, unlike totalDuration, which is captured
    // once in onInfo.
    if (mediaPlayer == null) {
      return;
    }
    // 获取视频的总时长
    int total = mediaPlayer.getDuration();
    // 获取视频当前播放的时间
    int current = mediaPlayer.getCurrentPosition();

    Optional.ofNullable(playerUi).ifPresent(new ProgressUpdater(current, total));

    // Each update ends by handing pbHandler to DelayedMessageSender; once onDestroy has nulled the
    // handler, nothing is passed on.
    Optional.ofNullable(pbHandler).ifPresent(DelayedMessageSender.INSTANCE);
  }

  /**
   * 绑定生命周期事件，确保视频资源在页面销毁时被释放
   *
   * @param lifecycle 生命周期
   */
  public void bindLifecycle(Lifecycle lifecycle) {
    // Without an observer, the ON_PAUSE, ON_STOP and ON_DESTROY methods below are never called
    // automatically, so the player is not released unless onDestroy is called directly.
    if (lifecycle == null) {
      Logger.warn("lifecycle is null,Possible memory leak");
      return;
    }
    lifecycle.addObserver(this);
  }

  /**
   * @param playerUi 播放器的用户界面
   */
  public void attachPlayerUi(PlayerUi playerUi) {
    if (playerUi == null) {
      return;
    }
    this.playerUi = playerUi;
    // The UI gets a back-reference before it is added, and only a PlayerUi that is also a View is
    // placed into the card container through ViewAdder.
    this.playerUi.attachVideoView(this);
    if (this.playerUi instanceof View) {
      // 将play ui 添加到视图中
      View playView = (View) this.playerUi;
      Optional.ofNullable(container).ifPresent(new ViewAdder(playView));
    }
  }

    /**
   * 处理播放进度消息
   *
   * @param msg  消息对象
   * @return 是否处理成功的标志
   */
  public boolean handleProgressMessage(Message msg) {
    // 接口 Handler.Callback:
    //                  public abstract boolean handleMessage (Message msg)
    // 有了这个函数，在构造Handler时，在callback函数直接处理该消息即可，这样handleMessage就不会被调用了。
    // 一定要注意handleMessage()调用的线程本质上是绑定在创建的消息队列所属的线程上面，而不是调用点。比如你是在线程A创建了消息队列Q，然后在线程B又创建了以Q为消息队列的Handler，同时在线程C和第二个Handler上发送消息，那么最后回调handleMessage函数的线程还是在线程A中。
    switch (msg.what) {
      case MSG_WHAT_UPDATE_PROGRESS:
        updateProgress();
        break;
      case MSG_WHAT_STOP_UPDATE_PROGRESS:
        stopUpdateProgress();
        break;
      default:
        break;
    }
    // Returns false for every message, handled or not.
    return false;
  }

    /**
   * 判断视频是否准备好播放
   *
   * @return 视频是否准备好播放，true表示准备好，false表示未准备好
   */
  public boolean canPlay() {
    if (mediaPlayer == null) {
      return false;
    }
    // STARTED is excluded, so play on a running video returns early; INITIALIZED and PREPARING are
    // excluded because the player cannot start yet.
    return currentState == PlayState.PREPARED || currentState == PlayState.PAUSED || currentState == PlayState.COMPLETE;
  }

  /**
   * 视频是否支持拖拽快进播放
   *
   * @return 视频是否支持拖拽快进播放标志
   */
  public boolean canSeekTo() {
    if (this.mediaPlayer == null) {
      return false;
    } else {
      // Unlike canPlay, STARTED is allowed, so seeking works during playback; seekToDstTime pauses
      // first in that case.
      return this.currentState == CommonVideoView.PlayState.PREPARED || this.currentState == CommonVideoView.PlayState.STARTED || this.currentState == CommonVideoView.PlayState.PAUSED || this.currentState == CommonVideoView.PlayState.COMPLETE;
    }
  }

  /**
   * 获取视频视图的播放器UI
   *
   * @return 视频播放器UI对象
   */
  public PlayerUi getPlayerUi() {
    return playerUi;
  }

  /**
   * 获取视频是否准备就绪
   *
   * @return 视频准备就绪标志
   */
  public boolean getPreparedState() {
    return isPrepared;
  }

  /**
   * 获取视频集Id
   *
   * @return 视频集Id
   */
  public String getVideoId() {
    // Returns an empty string rather than null when no source has been set.
    return sourceInfo == null ? "" : sourceInfo.getDetailId();
  }

    /**
   * 判断视频是否从缓存中加载
   *
   * @return true表示从缓存加载，false表示从网络加载
   */
  public boolean isFromCache() {
    return isLoadFromCache;
  }

  /**
   * 判断视频是否正在播放
   * @return 是否正在播放标志
   */
  public boolean isVideoPlaying() {
    return currentState == PlayState.STARTED;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    // 当缓冲更新时更新缓冲条
    Optional.ofNullable(playerUi).ifPresent(new BufferProgressUpdater(percent));
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // COMPLETE makes canPlay true again, so play restarts a finished video from wherever the
    // player is positioned.
    setCurrentState(PlayState.COMPLETE);
    Optional.ofNullable(completeListener).ifPresent(new CompleteNotifier(this));
  }

    /**
   * 当视频页被销毁时调用此函数，确保释放视频资源
   */
  @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    // The null check makes a second ON_DESTROY a no-op. Focus is abandoned and the player released
    // before the state becomes RELEASED, and the player reference is nulled so later calls return
    // early.
    if (mediaPlayer == null) {
      return;
    }
    releaseAudioFocus();
    mediaPlayer.release();
    setCurrentState(PlayState.RELEASED);
    mediaPlayer = null;
    Optional.ofNullable(videoSurface).ifPresent(Surface::release);
    videoSurface = null;
    // A texture already released elsewhere is left referenced but untouched, which avoids
    // releasing it twice.
    if (surfaceTexture != null && !surfaceTexture.isReleased()) {
      surfaceTexture.release();
      surfaceTexture = null;
    }
    // Clearing and nulling the handler stops the progress cycle and makes play refuse from now on.
    if (pbHandler != null) {
      pbHandler.removeCallbacksAndMessages(null);
      pbHandler = null;
    }
  }

  @Override
  // 当媒体播放错误时，onError回调函数会被触发，这里的错误处理就是重置mediaplayer。
  public boolean onError(MediaPlayer mp, int what, int extra) {
    Logger.errorFormat("MediaPlayer onError what={},extra={}", what, extra);
    // onError 发生时，MediaPlayer 自动进入错误状态。一定要使用 MediaPlayer.reset() 方法将 MediaPlayer 恢复到初始状态。
    if (mp == null) {
      // Returning true reports the error as handled, which by MediaPlayer's contract keeps
      // onCompletion from also being called.
      return true;
    }
    // Progress is stopped and the error view shown first; ERROR is then set only briefly, since
    // reset returns the player to IDLE, where setDataSource can be used again.
    stopUpdateProgress();
    Optional.ofNullable(playerUi).ifPresent(ErrorViewShower.INSTANCE);

    // 将 MediaPlayer 恢复到空闲状态。
    setCurrentState(PlayState.ERROR);
    mp.reset();
    setCurrentState(PlayState.IDLE);
    return true;
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    if (mp == null) {
      return false;
    }

    // The first rendered frame, not onPrepared or start, is what marks playback as visibly
    // STARTED, hides the loading view and captures totalDuration.
    if (what ==  MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
      // 媒体信息回调
      setCurrentState(PlayState.STARTED);
      totalDuration = mp.getDuration();
      int current = mp.getCurrentPosition();
      Optional.ofNullable(playerUi).ifPresent(ui -> {
        ui.updateProgress(current, totalDuration);
        // Cached sources show the buffer bar at MAX_PROGRESS (100) straight away.
        if (isLoadFromCache) {
          ui.updateBufferProgress(MAX_PROGRESS);
        }
      });
    }
    return false;
  }

  // 定义视频视图的大小
  // 1. 获取传入的 WidthMeasureSpec 和  HeightMeasureSpec 中可用的大小。
  // 2. 减去左右以及上下填充区域的大小，获得实际视频视图的大小
  // 3. 根据视频的宽高比，求出符合宽高比下，视频视图的大小
  // 4. 根据宽高比裁剪视频的实际显示的宽度和高度
  // 5. 布局显示视频的实际宽度和高度
  // 6. 设置当前视图最终的大小
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 获取可用的宽度和高度
    int withWeightSize = MeasureSpec.getSize(widthMeasureSpec);
    // Sizes are taken whatever the measure mode. With 1000 x 700 left after padding and the ratio
    // 16/9 (about 1.778), 1000/700 is about 1.43, which is below the ratio, so the height becomes
    // (int)(1000 / 1.778) = 562. With 1600 x 700, 2.29 >= 1.778, so the width becomes (int)(700 *
    // 1.778) = 1244.
    int heightWeightSize = MeasureSpec.getSize(heightMeasureSpec);

    // 减去内边距后的宽度和高度
    int withSize = withWeightSize - getPaddingLeft() - getPaddingRight();
    int heightSize = heightWeightSize - getPaddingBottom() - getPaddingTop();

    int finalWidthSize = withSize;
    int finalHeightSize = heightSize;

    // 更新视频大小
    if (heightSize != 0) {
      if (withSize * 1.0f / heightSize >= videoRadio) {
        // 容器宽高比大于视频宽高比，宽度
        finalWidthSize = (int) (heightSize * videoRadio);
      } else {
        // 容器宽高比小于视频宽高比，高度
        finalHeightSize = (int) (withSize / videoRadio);
      }
    }


    int spec = MeasureSpec.makeMeasureSpec(finalWidthSize, MeasureSpec.EXACTLY);
    int specHeight = MeasureSpec.makeMeasureSpec(finalHeightSize, MeasureSpec.EXACTLY);
    // Children are measured to exactly the fitted video box, and padding is added back only for
    // this view's own measured size.
    measureChildren(spec, specHeight);
    finalWidthSize = finalWidthSize + getPaddingLeft() + getPaddingRight();
    finalHeightSize = finalHeightSize + getPaddingBottom() + getPaddingTop();

    setMeasuredDimension(finalWidthSize, finalHeightSize);
  }

  /**
   * 当视频页被暂停时调用此函数以停止更新视频进度
   * @see #setResumeState()
   */
  @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    // Only the flag and the progress cycle change here; playback keeps going until onStop pauses
    // it.
    isActivityResumed = false;
    stopUpdateProgress();
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    // 视频准备就绪;填充视频流;初始化视频信息
    if (mp == null) {
      return;
    }
    // isPrepared is set before either branch below, so a prepare listener already sees
    // getPreparedState() as true.
    isPrepared = true;
    setCurrentState(PlayState.PREPARED);

    Optional.ofNullable(playerUi).ifPresent(
        new DurationProgressUpdater(mp));

    // Without a listener, mp.start() is called directly instead of play(), so no audio focus
    // request, resume check or progress message happens here. onInfo later confirms STARTED when
    // rendering begins.
    if (prepareListener == null) {
      try {
        mp.start();
        setCurrentState(PlayState.STARTED);
      } catch (IllegalStateException e) {
        Logger.error("mediaplayer start error");
      }
    } else {
      // With a listener the state stays PREPARED, which canPlay accepts, so the listener can start
      // the video through play.
      prepareListener.onPrepareComplete(this);
    }
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {
    Optional.ofNullable(playerUi).ifPresent(PlayerUi::onSeekComplete);

    // seekToDstTime paused the video first, so this resumes it; play's guards still apply, and a
    // seek on a paused video also starts it.
    play();
  }

  /**
   * 当视频页不可见时调用此函数以停止进度更新并暂停播放。
   */
  @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
  public void onStop() {
    isActivityResumed = false;
    // The flag is cleared even without a player, so a later play is refused until setResumeState
    // is called again.
    if (mediaPlayer == null) {
      return;
    }
    stopUpdateProgress();
    // Focus is abandoned before pausing and isResumeOnFocusGain is not set, so a stopped page does
    // not restart on its own.
    releaseAudioFocus();
    pause();
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // This recreates the player if onDestroy released it.
    initMedia();
    // The first texture is adopted; on later calls the stored texture is put back into the
    // TextureView, so the player keeps drawing into the same texture.
    if (surfaceTexture == null) {
      surfaceTexture = surface;
    } else {
      Optional.ofNullable(videoTexture).ifPresent(
          texture -> videoTexture.setSurfaceTexture(surfaceTexture));
    }
    Surface oldSurface = videoSurface;
    // The new surface is attached before the old one is released, so the player is never left
    // holding a released surface.
    videoSurface = new Surface(surfaceTexture);
    Optional.ofNullable(mediaPlayer).ifPresent(
        mp -> mediaPlayer.setSurface(videoSurface));
    Optional.ofNullable(oldSurface).ifPresent(Surface::release);
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    Logger.debug("onSurfaceTextureDestroyed");
    // Returning false tells TextureView not to release the texture itself; it is kept here for
    // reuse and released in onDestroy.
    this.surfaceTexture = surface;
    return false;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }

  /**
   * 暂停视频播放
   *
   */
  public void pause() {
    if (mediaPlayer == null) {
      return;
    }
    // Pausing is only valid from STARTED; in PREPARED, PAUSED or COMPLETE this returns without
    // touching the player or the UI.
    if (currentState != PlayState.STARTED) {
      return;
    }
    try {
      mediaPlayer.pause();
      setCurrentState(PlayState.PAUSED);
      // 播放进度控制
      Optional.ofNullable(playerUi).ifPresent(new VideoPauseNotifier(this));
      stopUpdateProgress();
    } catch (IllegalStateException e) {
      Logger.error("mediaplayer pause error");
    }
  }

    /**
   * 播放视频
   *
   */
  public void play() {
    // The checks run from cheapest to costliest, so audio focus is requested only after the
    // player, handler, resume flag and state have all passed.
    if (mediaPlayer == null || pbHandler == null) {
      return;
    }
    // 在可见的页面播放视频
    if (!isActivityResumed) {
      return;
    }
    // 是否可以点击暂停/播放
    if (!canPlay()) {
      return;
    }
    if (requestAudioFocus() != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      // 没有得到应有的播放权力，还是不要播放
      return;
    }

    try {
      // 所有的播放条件都就绪，点击暂停/播放方可生效
      mediaPlayer.start();
      setCurrentState(PlayState.STARTED);
      // 根据视频播放状态更新视频播放器的界面和进度条
      Optional.ofNullable(playerUi).ifPresent(new VideoPlayNotifier(this));
      // 开始播放视频后，更新视频播放进度条
      pbHandler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
    } catch (IllegalStateException e) {
      Logger.error("mediaplayer play error");
    }
  }

  /**
   * 异步准备视频播放器
   *
   * 仅在视频播放器处于已初始化状态时生效，准备期间将显示正在加载视频的UI。
   *
   * @see #setDataSource(VideoInfo)
   */
  public void prepareAsync() {
    if (mediaPlayer == null) {
      return;
    }
    // 视频播放器未处于已初始化状态时直接返回
    if (currentState != PlayState.INITIALIZED) {
      return;
    }

    // 重置准备就绪标志
    isPrepared = false;

    // PREPARING shows the loading view before the call; if prepareAsync throws, the state stays
    // PREPARING and the loading view stays visible.
    setCurrentState(PlayState.PREPARING);

    try {
      mediaPlayer.prepareAsync();
    } catch (IllegalStateException e) {
      Logger.error("mediaplayer prepareAsync error");
    }
  }

  /**
   * 将视频播放进度条定位到指定时间点
   * @param datetime 视频播放进度条的时间点（单位：毫秒）
   */
  public void seekToDstTime(int datetime) {
    // A negative time or a state where seeking is not allowed returns without changing anything.
    if (datetime < 0) {
      return;
    }
    if (mediaPlayer == null) {
      return;
    }
    if (!canSeekTo()) {
      return;
    }
    // 暂停视频
    pause();
    // The UI shows the target position at once; for example, seeking to 30000 ms of a 120000 ms
    // video shows 30000/120000 before the player reaches it.
    Optional.ofNullable(playerUi).ifPresent(ui -> {
      ui.updateProgress(datetime, totalDuration);
      ui.onSeeking();
    });

    // SEEK_CLOSEST seeks to the closest frame, and onSeekComplete then resumes playback through
    // play.
    mediaPlayer.seekTo(datetime, MediaPlayer.SEEK_CLOSEST);
  }

    /**
   * 将视频播放进度定位到总进度的指定百分比
   * @param percentOfAll 到达视频播放总进度的百分比，以百分比值表示
   */
  public void seekToPercent(float percentOfAll) {
    if (percentOfAll < 0) {
      return;
    }
    if (mediaPlayer == null) {
      return;
    }
    // totalDuration is 0 until the first frame renders, so seeking by fraction before that is
    // ignored.
    if (totalDuration == 0) {
      return;
    }
    // The value is multiplied directly by the duration: 0.25 with a 120000 ms duration gives
    // seekToDstTime(30000).
    seekToDstTime((int)(percentOfAll * totalDuration));
  }

  /**
   * 视频播放完成监听
   */
  public interface OnCompleteListener {
    void onComplete(CommonVideoView videoView);
  }

  /**
   * 视频准备工作监听
   */
  public interface OnPrepareListener {
    void onPrepareComplete(CommonVideoView videoView);
  }

  /**
   * 设置视频播放完成监听器
   * @param listener 视频播放完成监听器
   */
  public void setCompleteListener(OnCompleteListener listener) {
    this.completeListener = listener;
  }

  /**
   * 设置视频资源到视频播放器
   *
   * 在调用此函数之前，将检查视频播放器是否已初始化，以及是否已设置视频源。
   * 如果视频播放器未处于空闲状态，则先重置视频播放器。
   * 在设置视频源后，将根据视频是否已缓存，从缓存或网络加载视频资源。
   *
   * @param videoInfo 包含视频信息的对象
   */
  public void setDataSource(VideoInfo videoInfo) {
    if (mediaPlayer == null) {
      return;
    }
    if (videoInfo == null) {
      return;
    }
    // Any non-IDLE state, including PREPARED or STARTED, is reset first, because MediaPlayer
    // accepts a data source only when idle.
    if (currentState != PlayState.IDLE) {
      mediaPlayer.reset();
      setCurrentState(PlayState.IDLE);
    }
    try {
      sourceInfo = videoInfo;
      // Both branches load the same proxy URL with the same headers; the cache check only changes
      // the log, the empty-URL check and the buffer handling in onInfo.
      isLoadFromCache = VideoCacheManager.isVideoCached(sourceInfo);
      String url = VideoCacheManager.getVideoCache().getProxyUrl(sourceInfo.getVideoUrl());
      if (isLoadFromCache) {
        mediaPlayer.setDataSource(getContext(), Uri.parse(url), VideoCacheManager.getProxyHeaders());
        Logger.infoFormat("load video from cache {}", videoInfo.getFunNum());
      } else {
        // An uncached video with an empty URL shows ErrorViewShower2 and returns with the state
        // still IDLE.
        if (StringUtils.isEmpty(sourceInfo.getVideoUrl())) {
          Optional.ofNullable(playerUi).ifPresent(ErrorViewShower2.INSTANCE);
          return;
        }
        mediaPlayer.setDataSource(getContext(), Uri.parse(url), VideoCacheManager.getProxyHeaders());
        Logger.infoFormat("load video from net {}", videoInfo.getFunNum());
      }
      // INITIALIZED is reached only when no exception was thrown; on failure the state stays IDLE,
      // so prepareAsync will not run.
      setCurrentState(PlayState.INITIALIZED);
    } catch (IOException e) {
      Logger.errorWithThrowable("setDataSource failed IOException", e);
      Optional.ofNullable(playerUi).ifPresent(ErrorViewShower.INSTANCE);
    } catch (Exception e) {
      Logger.errorWithThrowable("setDataSource failed Exception", e);
      Optional.ofNullable(playerUi).ifPresent(ErrorViewShower.INSTANCE);
    }
  }

  /**
   * 设置准备监听器，在视频播放器准备完成时回调该接口
   * @param listener 准备监听器
   */
  public void setPrepareListener(OnPrepareListener listener) {
    this.prepareListener = listener;
  }

  /**
   * 设置视频处于活跃状态
   *
   */
  public void setResumeState() {
    // This must be called by the host after resuming, since nothing in the lifecycle methods above
    // sets the flag back to true.
    isActivityResumed = true;
  }

  /**
   * 根据当前视频状态，切换视频播放器中的视频播放或暂停按钮
   */
  public void toggleVideoFuncBtn() {
    // Anything other than STARTED goes to play, whose guards decide whether playback actually
    // starts.
    if (isVideoPlaying()) {
      pause();
    } else {
      play();
    }
  }

  /**
   * 视频播放状态
   */
  public enum PlayState {
    /**
     * Each state carries a distinct code, ERROR being 0 and the rest powers of two from 1 to
     * 0x100; nothing in this class reads the code.
     */
    ERROR(0),

    IDLE(1), INITIALIZED(2), PREPARING(4), PREPARED(8),

    STARTED(16), PAUSED(32), STOPPED(64), COMPLETE(128),

    RELEASED(0x100);
    private int code;

    PlayState(int c) {
      this.code = c;
    }
  }
}
