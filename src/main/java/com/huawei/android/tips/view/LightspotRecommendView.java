/*
 * Shows one feature item made of an image, a title and a content text. After inflation it finds
 * its child views and makes the image container as tall as the screen is wide. The setters then
 * fill those views, doing nothing before inflation and ignoring null text.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.tips.R;

/**
 * 规格介绍
 */
public class LightspotRecommendView extends LinearLayout {

    // 图片文件
    private ImageView mPageView;
    // 标题
    private TextView mTextTitle;
    // 内容
    private TextView mTextContent;
    private DisplayMetrics mDisplayMetrics;
    private LayoutParams mParams;
    private LinearLayout vpContainer;

    public LightspotRecommendView(Context context) {
        super(context);
    }

    public LightspotRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化控件
        mPageView = (ImageView) findViewById(R.id.rec_img);
        mTextTitle = (TextView) findViewById(R.id.rec_title);
        mTextContent = (TextView) findViewById(R.id.rec_content);

        mDisplayMetrics = getResources().getDisplayMetrics();
        // Height equals the display width in pixels: on a screen 1080 px wide the container is
        // 1080 px tall, whatever the XML said.
        mParams = new LayoutParams(LayoutParams.MATCH_PARENT, mDisplayMetrics.widthPixels);
        vpContainer = (LinearLayout) findViewById(R.id.vp_container);
        // Replaces the layout params the container got from XML.
        vpContainer.setLayoutParams(mParams);
    }

    /**
     * 显示图片
     * @param bitmap 图片
     */
    public void setImageBitmap(Bitmap bitmap) {
        // The null check makes this a no-op until onFinishInflate has found the view. A null
        // bitmap is still passed through and clears the image.
        if (mPageView != null) {
            mPageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 显示内容
     * @param content 需要显示的内容
     */
    public void setContentText(String content) {
        // A null string leaves the previous text in place rather than clearing it.
        if (content != null && mTextContent != null) {
            mTextContent.setText(content);
        }
    }

    /**
     * 显示标题
     * @param title 需要显示的标题
     */
    public void setTitleText(String title) {
        if (title != null && mTextTitle != null) {
            mTextTitle.setText(title);
        }
    }
}
