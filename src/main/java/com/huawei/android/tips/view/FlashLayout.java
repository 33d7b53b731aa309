/*
 * Wraps the guide flash animation layout in a frame. The layout is inflated through a wrapper
 * carrying the Emui style looked up by name, so its views take that theme instead of the caller's.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.android.tips.R;
import com.huawei.android.tips.utils.UiUtils;

/**
 * 图片动画展示界面
 */
public class FlashLayout extends FrameLayout {

    public FlashLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // getIdentifier returns 0 when no style with this name exists on the device.
        int themeID = getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(UiUtils.getContext(), themeID);
        View view = View.inflate(themeWrapper, R.layout.guide_flash_layout, null);
        addView(view);
    }
}
