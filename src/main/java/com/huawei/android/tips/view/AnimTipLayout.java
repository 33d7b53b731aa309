/*
 * Shows a slideshow of cached bitmaps inside an inflated banner layout. Each PLAY_PPT message that
 * reaches the handler moves the index to the next URL in the list. It then looks that URL's bitmap
 * up in the shared cache, sets it on the switcher image, and reposts the message PLAY_TIME
 * milliseconds later. The static image is hidden after inflation and made visible whenever the
 * layout's own visibility is set.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.loader.cache.Cache;
import com.huawei.android.tips.loader.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图类
 */
public class AnimTipLayout extends FrameLayout {
    // 轮播图的控件
    private ImageView mImageSwitcher;
    // 静态图片控件
    private ImageView mImage;
    // 轮播图列表
    private List<String> mDrawableList = new ArrayList<String>();
    // 当前的位置
    private int mCurrentIndex;
    // 轮播的时间
    private static final int PLAY_TIME = 2000;
    // 轮播的消息
    private static final int PLAY_PPT = 1;
    /**
     * Runs a self-rescheduling loop: each PLAY_PPT message shows the next image and queues another
     * one 2000 ms later. The slideshow keeps going until that message is removed from this
     * handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PLAY_PPT) {
                playPPt();
                // 延时轮播下一张图片
                sendEmptyMessageDelayed(PLAY_PPT, PLAY_TIME);
            }
        }
    };

    public AnimTipLayout(Context context) {
        this(context, null);
    }

    public AnimTipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimTipLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing true attaches the banner's views as children of this frame, so onFinishInflate
        // can find them by id.
        LayoutInflater.from(context).inflate(R.layout.page_banner, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化控件
        mImage = (ImageView) findViewById(R.id.flash_image);
        mImage.setVisibility(INVISIBLE);
        mImageSwitcher = (ImageView) findViewById(R.id.flash_switcher);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any visibility change, even to GONE or INVISIBLE, reveals the static image. The null
        // check covers calls made before onFinishInflate has found it.
        super.setVisibility(visibility);
        if (null != mImage) {
            mImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 获取当前位置，并显示图片
     */
    private void playPPt() {
        // The index wraps around: with 3 URLs and index 2, the next index is (2 + 1) % 3 = 0. The
        // list must hold at least one URL before the first message arrives, because a size of 0
        // makes the modulo throw.
        mCurrentIndex = (mCurrentIndex + 1) % mDrawableList.size();
        if (mImageSwitcher != null) {
            displayImage(mImageSwitcher, mDrawableList.get(mCurrentIndex));
        }
    }

    /**
     * 设置图片
     * @param imageSwitcher 轮播图控件
     * @param url 图片路径
     */
    private void displayImage(ImageView imageSwitcher, String url) {
        // The bitmap is only read from the cache. A URL with no cached bitmap leaves the
        // previously shown image in place.
        Cache cache = CacheManager.getInstance().getCache(null);
        Bitmap bitmap = cache.getBitmap(url);
        if (null != bitmap) {
            imageSwitcher.setImageBitmap(bitmap);
        }
    }
}
