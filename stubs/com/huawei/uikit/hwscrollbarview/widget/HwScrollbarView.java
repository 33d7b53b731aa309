// Stand-in for the Huawei UI kit's HwScrollbarView: a slim vertical scroll bar beside a list or
// scroll view (bound by HwScrollbarHelper). The thumb follows the bound view's scrolling; dragging
// the thumb scrolls the bound view. It hides itself when everything fits.
package com.huawei.uikit.hwscrollbarview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HwScrollbarView extends View {
    private static final int THUMB_COLOR = 0x66000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumb = new RectF();
    private final int thumbWidth;
    private final int minThumbHeight;
    private ScrollableSource source;
    private float dragOffset;

    public HwScrollbarView(Context context) {
        this(context, null);
    }

    public HwScrollbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwScrollbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = Math.round(4 * density);
        minThumbHeight = Math.round(24 * density);
        paint.setColor(THUMB_COLOR);
    }

    void setSource(ScrollableSource source) {
        this.source = source;
        onScrollableViewScrolled();
    }

    /** Called by the bound view's scroll listener: redraws the thumb. */
    public void onScrollableViewScrolled() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(thumbWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private boolean computeThumb() {
        if (source == null) {
            return false;
        }
        int range = source.range();
        int extent = source.extent();
        if (range <= 0 || extent >= range) {
            return false;
        }
        float track = getHeight() - getPaddingTop() - getPaddingBottom();
        float height = Math.max(minThumbHeight, track * extent / range);
        float top = getPaddingTop() + (track - height) * source.offset() / Math.max(1, range - extent);
        float right = getWidth() - getPaddingRight();
        thumb.set(right - thumbWidth, top, right, top + height);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (computeThumb()) {
            canvas.drawRoundRect(thumb, thumbWidth / 2f, thumbWidth / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!computeThumb()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getY() < thumb.top || event.getY() > thumb.bottom) {
                    return false;
                }
                dragOffset = event.getY() - thumb.top;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float track = getHeight() - getPaddingTop() - getPaddingBottom() - thumb.height();
                float fraction = track <= 0 ? 0f : (event.getY() - dragOffset - getPaddingTop()) / track;
                source.scrollToFraction(Math.max(0f, Math.min(1f, fraction)));
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** A view the bar follows. */
    interface ScrollableSource {
        int range();

        int extent();

        int offset();

        void scrollToFraction(float fraction);
    }
}
