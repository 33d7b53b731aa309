package com.huawei.android.tips.draleria.ui.widget;

/**
 * 播放器UI接口
 *
 */
public interface PlayerUi {
    /**
     * 绑定视频控件
     *
     * @param videoView 视频控件接口
     */
    void attachVideoView(CommonVideoView videoView);

    /**
     * 进度条拖动时进行的动作
     */
    void onSeeking();

    /**
     * 进度条拖动停止的动作
     */
    void onSeekComplete();

    /**
     * 更新缓冲进度条
     *
     * @param progress 进度
     */
    void updateBufferProgress(int progress);

    /**
     * 更新进度条
     *
     * @param position 当前播放时长
     * @param duration 视频总时长
     */
    void updateProgress(int position, int duration);

    /**
     * 设置播放控制栏显隐状态，及打开、关闭相应的定时器
     *
     * @param visibility 显隐状态，有View.VISIBLE/View.INVISIBLE/View.GONE
     */
    void setControlBarVisibility(int visibility);

    /**
     * 播放状态变为播放
     *
     * @param video 视频控件
     */
    void onVideoPlay(CommonVideoView video);

    /**
     * 播放状态变为暂停
     *
     * @param videoView 视频控件
     */
    void onVideoPause(CommonVideoView videoView);

    /**
     * 设置错误页提示框的显隐状态
     *
     * @param visibility 显隐状态
     */
    void setErrorViewVisibility(int visibility);

    /**
     * 设置加载中提示框的显隐状态
     *
     * @param visibility 显隐状态
     */
    void setLoadingViewVisibility(int visibility);

    /**
     * 设置数据流量提示框的显隐状态
     *
     * @param visibility 显隐状态
     */
    void setMobileTipsVisibility(int visibility);
}
