// Stand-in for the Huawei UI kit's HwOutlineDrawable: draws an optional wrapped drawable and, when
// isDrawOutline() says so, a rounded outline stroke around the bounds.
package com.huawei.uikit.hwcommon.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class HwOutlineDrawable extends Drawable {
    private static final int DEFAULT_COLOR = 0xFF007DFF;

    protected final Context mContext;
    private final Drawable wrapped;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float outlineRadius;

    public HwOutlineDrawable(Context context, Drawable wrapped) {
        mContext = context;
        this.wrapped = wrapped;
        paint.setStyle(Paint.Style.STROKE);
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setColor(DEFAULT_COLOR);
    }

    public void setOutlineRadius(float radius) {
        outlineRadius = radius;
        invalidateSelf();
    }

    public float getOutlineRadius() {
        return outlineRadius;
    }

    public void setOutlineColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getOutlineColor() {
        return paint.getColor();
    }

    /** Whether the outline is drawn now. */
    protected boolean isDrawOutline() {
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (wrapped != null) {
            wrapped.setBounds(bounds);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (wrapped != null) {
            wrapped.draw(canvas);
        }
        if (isDrawOutline()) {
            float half = paint.getStrokeWidth() / 2f;
            Rect bounds = getBounds();
            rect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
            canvas.drawRoundRect(rect, outlineRadius, outlineRadius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (wrapped != null) {
            wrapped.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
