// Stand-in for the Huawei UI kit's HwBubbleLayout (phone): a FrameLayout drawn as a rounded bubble
// with an arrow on its bottom edge; the arrow sits at the centre or at a set offset from the start.
package com.huawei.uikit.phone.hwbubblelayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HwBubbleLayout extends FrameLayout {
    private static final int BUBBLE_COLOR = 0xFF007DFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final int bubbleRadius;
    private final int arrowHeight;
    private final int arrowWidth;
    private boolean arrowPositionCenter = true;
    private int arrowPosition;

    public HwBubbleLayout(Context context) {
        this(context, null);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        bubbleRadius = Math.round(16 * density);
        arrowHeight = Math.round(8 * density);
        arrowWidth = Math.round(16 * density);
        paint.setColor(BUBBLE_COLOR);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + arrowHeight);
    }

    public int getBubbleRadius() {
        return bubbleRadius;
    }

    public boolean isArrowPositionCenter() {
        return arrowPositionCenter;
    }

    /** true: the arrow is centred; false: it sits at the offset given by setArrowPosition. */
    public void setArrowPositionCenter(boolean center) {
        arrowPositionCenter = center;
        invalidate();
    }

    public int getArrowPosition() {
        return arrowPosition;
    }

    /** Offset (px) of the arrow's centre from the bubble's start edge. */
    public void setArrowPosition(int position) {
        arrowPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int bodyBottom = getHeight() - arrowHeight;
        rect.set(0, 0, width, bodyBottom);
        path.reset();
        path.addRoundRect(rect, bubbleRadius, bubbleRadius, Path.Direction.CW);
        float centre = arrowPositionCenter ? width / 2f : arrowPosition;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL && !arrowPositionCenter) {
            centre = width - centre;
        }
        centre = Math.max(arrowWidth / 2f, Math.min(width - arrowWidth / 2f, centre));
        path.moveTo(centre - arrowWidth / 2f, bodyBottom);
        path.lineTo(centre, bodyBottom + arrowHeight);
        path.lineTo(centre + arrowWidth / 2f, bodyBottom);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
