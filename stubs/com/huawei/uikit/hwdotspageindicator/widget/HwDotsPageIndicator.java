// Stand-in for the Huawei UI kit's HwDotsPageIndicator: a row of dots following an HwViewPager (the
// current page's dot is highlighted), with a "hot zone" (rounded background behind the dots that
// fades in and out) and a focus box for key navigation. Taps on the left / right half turn the page.
package com.huawei.uikit.hwdotspageindicator.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.hwviewpager.widget.HwViewPager;

public class HwDotsPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = 0xFF007DFF;
    private static final int UNSELECTED_COLOR = 0x33000000;
    private static final int HOT_ZONE_COLOR = 0x1A000000;
    private static final int FOCUS_COLOR = 0xFF007DFF;
    private static final long ANIM_DURATION = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hotZone = new RectF();
    private final float dotRadius;
    private final float dotGap;
    private HwViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int pageCount;
    private int currentPage;
    private float hotZoneAlpha;
    private boolean gainFocused;
    private ValueAnimator hotZoneAnimator;

    public HwDotsPageIndicator(Context context) {
        this(context, null);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwDotsPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotGap = 8 * density;
        setFocusable(true);
    }

    public void setViewPager(HwViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            PagerAdapter adapter = pager.getAdapter();
            pageCount = adapter == null ? 0 : adapter.getCount();
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setPageCount(int count) {
        pageCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /** Turns to the next page, when there is one. */
    public void nextPage() {
        if (viewPager != null && viewPager.getAdapter() != null
                && viewPager.getCurrentItem() + 1 < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /** Turns to the previous page, when there is one. */
    public void prePage() {
        if (viewPager != null && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    protected boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /** Dots are shown (rather than nothing) while there is more than one page. */
    protected boolean isShowAsDot() {
        return pageCount > 1;
    }

    /** Taps and keys may turn pages while there is more than one page. */
    protected boolean isGestureEnable() {
        return isEnabled() && pageCount > 1;
    }

    protected boolean isGainFocused() {
        return gainFocused;
    }

    /** Called when the indicator gains or loses focus. */
    protected void setIndicatorFocusChanged(boolean gainFocus) {
        gainFocused = gainFocus;
        invalidate();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setIndicatorFocusChanged(gainFocus);
    }

    /** Colour of the hot zone at its current fade. */
    protected int getCurrentBgColor() {
        int alpha = Math.round(((HOT_ZONE_COLOR >>> 24) & 0xFF) * hotZoneAlpha);
        return (alpha << 24) | (HOT_ZONE_COLOR & 0xFFFFFF);
    }

    /** The hot zone's bounds: a rounded box around the dots. */
    protected RectF getHotZoneRectF() {
        float width = dotsWidth() + 4 * dotGap;
        float height = 2 * dotRadius + 2 * dotGap;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        hotZone.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
        return hotZone;
    }

    protected void drawHotZone(Canvas canvas, int color) {
        if (canvas == null || ((color >>> 24) & 0xFF) == 0) {
            return;
        }
        RectF rect = getHotZoneRectF();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(rect, rect.height() / 2f, rect.height() / 2f, paint);
    }

    protected void drawFocusBgBox(Canvas canvas, RectF rect) {
        if (canvas == null || rect == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(FOCUS_COLOR);
        canvas.drawRoundRect(rect, rect.height() / 2f, rect.height() / 2f, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Fades the hot zone in. */
    protected void doHotZoneVisibleAnimation(boolean withDelay) {
        animateHotZone(1f, withDelay);
    }

    /** Fades the hot zone out. */
    protected void doHotZoneInVisibleAnimation(boolean withDelay) {
        animateHotZone(0f, withDelay);
    }

    private void animateHotZone(float target, boolean withDelay) {
        if (hotZoneAnimator != null) {
            hotZoneAnimator.cancel();
        }
        hotZoneAnimator = ValueAnimator.ofFloat(hotZoneAlpha, target);
        hotZoneAnimator.setDuration(ANIM_DURATION);
        hotZoneAnimator.setStartDelay(withDelay ? ANIM_DURATION : 0L);
        hotZoneAnimator.addUpdateListener(animation -> {
            hotZoneAlpha = (float) animation.getAnimatedValue();
            invalidate();
        });
        hotZoneAnimator.start();
    }

    private float dotsWidth() {
        return pageCount <= 0 ? 0f : pageCount * 2 * dotRadius + (pageCount - 1) * dotGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(dotsWidth() + 4 * dotGap) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(2 * dotRadius + 2 * dotGap) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShowAsDot()) {
            return;
        }
        float start = getWidth() / 2f - dotsWidth() / 2f + dotRadius;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < pageCount; i++) {
            int index = isRtl() ? pageCount - 1 - i : i;
            paint.setColor(index == currentPage ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(start + i * (2 * dotRadius + dotGap), cy, dotRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isGestureEnable()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean leftHalf = event.getX() < getWidth() / 2f;
            if (leftHalf != isRtl()) {
                prePage();
            } else {
                nextPage();
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
