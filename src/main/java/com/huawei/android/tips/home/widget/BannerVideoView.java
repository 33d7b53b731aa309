/*
 * Plays one banner video on a TextureView through a MediaPlayer whose life follows the surface.
 * The player is created when the surface texture becomes available and released when it is
 * destroyed. startVideo picks a cached file, a file URL or the remote URI and prepares
 * asynchronously. onPrepared then starts playback and asks BannerVideoCacheManager to cache the
 * video. Completion is recorded so a later start of a local video can rewind instead of preparing
 * again.
 */
package com.huawei.android.tips.home.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.webkit.URLUtil;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.cache.BannerVideoCacheManager;
import com.huawei.android.tips.home.model.BannerModel;

import java.io.IOException;

/**
 * Texture view that plays a banner video.
 */
public class BannerVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private BannerModel videoInfo;
    private MediaPlayer mediaPlayer;

    /**
     * True when the current data source was a local path, either a cached file or a file URL; only
     * then can startVideo replay by rewinding.
     */
    private boolean isLocalVideo = false;
    /**
     * This is set on completion and cleared when a new surface creates a new player or new video
     * info is set. Together with isLocalVideo, it lets startVideo replay by seeking to 0 instead of
     * preparing again.
     */
    private boolean playbackCompleted = false;

    private Surface videoSurface;

    public BannerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Starts a prepared player and logs, rather than throws, if the player's state does not allow
     * start; a null player is ignored.
     */
    private void startPlayer(MediaPlayer newPlayer) {
        if (newPlayer == null) {
            return;
        }
        try {
            newPlayer.start();
            Logger.info("MediaPlayer start");
        } catch (IllegalStateException exception) {
            Logger.error("MediaPlayer start IllegalStateException");
        }

    }

    public void setVideoInfo(BannerModel video) {
        videoInfo = video;
        // Clearing the flag makes the next startVideo reset and prepare the new video instead of
        // rewinding the old one.
        playbackCompleted = false;
    }

    public boolean isVideoPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * start play video
     */
    public void startVideo() {
        // The video URL, the function number and the player must all be present; if any is missing
        // the call does nothing.
        if (videoInfo == null) {
            return;
        }
        String videoUrlInternal = videoInfo.getVideo();
        if (TextUtils.isEmpty(videoUrlInternal)) {
            Logger.warn("videoUrlInternal is empty, please call bindVideoUrl to bind videoUrlInternal first");
            return;
        }
        String funNum = videoInfo.getFunNum();
        if (TextUtils.isEmpty(funNum)) {
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        try {
            String videoInCache;
            if (isLocalVideo && playbackCompleted) {
                Logger.info("video has completed playing, start from the begin");
                mediaPlayer.seekTo(0);
                startPlayer(mediaPlayer);
                return;
            }
            // reset returns the player to idle, so a new data source can be set even if the player
            // was prepared or playing before.
            mediaPlayer.reset();
            videoInCache = BannerVideoCacheManager.getInstance().getBannerVideoCacheFilePath(funNum, videoUrlInternal);
            if (TextUtils.isEmpty(videoInCache) && !URLUtil.isFileUrl(videoUrlInternal)) {
                Logger.info("video no cache, load remote video");
                mediaPlayer.setDataSource(getContext(), Uri.parse(videoUrlInternal));
                isLocalVideo = false;
            } else {
                Logger.info("video cached, loading local video");
                mediaPlayer.setDataSource(TextUtils.isEmpty(videoInCache) ? videoUrlInternal : videoInCache);
                isLocalVideo = true;
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Logger.error("mediaPlayer prepare exception");
        }
    }

    /**
     * pause playing the video
     */
    public void pauseVideo() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Pausing also rewinds the position to 0; a player that is not playing is left
                // untouched.
                mediaPlayer.seekTo(0);
            }
        } catch (IllegalStateException e) {
            Logger.error("media player stopping exception");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.info("play complete");
        playbackCompleted = true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                Logger.info("MediaPlayer start");
            } catch (IllegalStateException exception) {
                Logger.error("MediaPlayer start IllegalStateException");
            }
        }
        // After starting, the video is handed to the cache manager with its function number and
        // publish time, but only when both the URL and the function number are non-empty.
        if (videoInfo != null) {
            String videoUrlInternal = videoInfo.getVideo();
            if (TextUtils.isEmpty(videoUrlInternal)) {
                Logger.warn("videoUrlInternal is empty, cache dismiss");
            } else {
                String funNum = videoInfo.getFunNum();
                if (!TextUtils.isEmpty(funNum)) {
                    BannerVideoCacheManager.getInstance().cacheBannerVideo(funNum, videoUrlInternal, videoInfo.getPublishTime());
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        playbackCompleted = false;
        // A new player is created for each surface. The Surface wrapper is kept in videoSurface so
        // it can be released together with the player.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(false);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        videoSurface = new Surface(surface);
        mediaPlayer.setSurface(videoSurface);
        Logger.info("Video Available");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // do nothing
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info("Video Destroyed");
        if (mediaPlayer == null) {
            return false;
        }
        if (mediaPlayer.isPlaying() && mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.error("media player stop exception");
            }
        }
        // After release the field is nulled, so startVideo and pauseVideo do nothing until a new
        // surface arrives.
        mediaPlayer.release();
        mediaPlayer = null;
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        // Returning false means the TextureView does not release the SurfaceTexture itself, so it
        // is released here unless that has already happened.
        if (surface != null && !surface.isReleased()) {
            surface.release();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // do nothing
    }
}
