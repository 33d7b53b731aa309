/*
 * Frame layout that draws a large shadow behind its content through the shadow engine. onDraw
 * renders the shadow before the normal drawing. While the engine is enabled, each layout pass
 * turns off child clipping on the parent so the shadow may extend past this view's bounds.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import huawei.android.widget.effect.engine.HwShadowEngine;

/**
 * Layout shadow control.
 */
public class LargeShadowRelayout extends FrameLayout {
    /**
     * Created as a field initializer, so every constructor gets an engine bound to this view
     * before its body runs.
     */
    HwShadowEngine mShadowEngine = new HwShadowEngine(this, HwShadowEngine.ShadowType.Large);

    public LargeShadowRelayout(Context context) {
        super(context);
    }

    public LargeShadowRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargeShadowRelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LargeShadowRelayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Checked on every layout pass, so turning the shadow on affects the parent at the next
        // layout. The parent is cast to ViewGroup.
        if (mShadowEngine.isEnable() && getParent() != null) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow is drawn first so the view's own content is painted on top of it.
        mShadowEngine.renderShadow(canvas);
        super.onDraw(canvas);
    }

    /**
     * set shadow enable.
     * @param isEnable shadow enable.
     */
    public void setShadowEnable(boolean isEnable) {
        // Changes only the engine flag. Parent clipping is adjusted at the next onLayout.
        mShadowEngine.setEnable(isEnable);
    }

}
