/*
 * Draws a rounded thumb whose length and place follow the attached list's vertical scroll range,
 * extent and offset, shifted by an optional over-scroll proxy. The view starts transparent, so it
 * is seen only after show(), which makes it opaque and schedules a fade 1.5 s later. Nothing is
 * drawn until attach has set the list.
 */
package com.huawei.android.tips.common.widget.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin scroll bar beside a list: its thumb shows the visible part of the list, appears while the
 * list moves and fades out after a short while.
 */
public class TipsScrollbarView extends View {
    private static final long HIDE_DELAY = 1500L;

    private static final int THUMB_COLOR = Color.argb(0x66, 0, 0, 0);

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable hideRunnable = () -> animate().alpha(0f).setDuration(250L).start();

    private RecyclerView recyclerView;

    private TipsOverScrollProxy overScrollProxy;

    public TipsScrollbarView(Context context) {
        this(context, null);
    }

    public TipsScrollbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(THUMB_COLOR);
        setAlpha(0f);
    }

    void attach(RecyclerView list) {
        this.recyclerView = list;
    }

    public void setOverScrollProxy(TipsOverScrollProxy proxy) {
        this.overScrollProxy = proxy;
    }

    /**
     * Shows the bar now and hides it again after a short while.
     */
    public void show() {
        // Removing the pending hide and cancelling a running fade first keeps an earlier fade from
        // hiding the bar just after it is shown again.
        removeCallbacks(hideRunnable);
        animate().cancel();
        setAlpha(1f);
        invalidate();
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        // Nothing is drawn when the whole list fits in view; this also keeps range - extent from
        // being zero below.
        if (range <= 0 || extent >= range) {
            return;
        }
        int height = getHeight();
        // Thumb length follows the visible share of the list but is at least twice the bar width;
        // e.g. height 1000, extent 500 and range 2000 give 250.
        float thumbHeight = Math.max(getWidth() * 2f, height * (float) extent / range);
        // The thumb moves across the free track in step with the offset: with thumb 250, offset
        // 750 of 1500 scrollable puts its top at (1000 - 250) * 750 / 1500 = 375.
        float top = (height - thumbHeight) * offset / (float) (range - extent);
        if (overScrollProxy != null && overScrollProxy.isOverScroll()) {
            top -= overScrollProxy.getOverScrollOffset();
        }
        float radius = getWidth() / 2f;
        canvas.drawRoundRect(0, top, getWidth(), top + thumbHeight, radius, radius, thumbPaint);
    }
}
