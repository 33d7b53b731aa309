/*
 * Draws a filled rounded rectangle behind a RelativeLayout's children, with a small triangular
 * arrow on its top or bottom edge, to form a speech-bubble container. The constructor fixes the
 * colour, corner radius and padding, and builds a triangle path whose tip is at the origin.
 * setDirection picks the arrow side and horizontal offset, and moves the arrow's height into the
 * padding on that side. onDraw rebuilds the outline from the current size on each draw. onMeasure
 * caps the width at two-thirds of the screen.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.android.tips.R;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.WebUtils;

/**
 * 气泡布局容器<br>
 */
public class BubbleLayout extends RelativeLayout {
    private final Path bubblePath = new Path();
    private final Path trianglePath = new Path();
    private final Paint mPaint = new Paint(Paint.DITHER_FLAG);
    /**
     * Horizontal position of the arrow tip from the left edge, in pixels; onDraw never places the
     * tip closer to that edge than cornerRadius.
     */
    private float arrowOffset = 0f;

    protected enum BubbleTriangleDirection {
        TOP, BOTTOM, NONE
    }

    private RectF rect = new RectF();
    private BubbleTriangleDirection direction = BubbleTriangleDirection.TOP;
    private int bgColor;
    // Rounded corner radius
    private int cornerRadius;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int arrowWidth;
    private int arrowHeight;

    public BubbleLayout(Context context) {
        super(context);
        // The bubble starts hidden and stays hidden until setVisibility is called on it.
        setVisibility(View.INVISIBLE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bgColor = getResources().getColor(R.color.guide_bubble_bg, context.getTheme());
        cornerRadius = UiUtils.getAttrDimension(context, R.attr.hwtips_defaultCornerRadiusL, 0);
        paddingLeft = WebUtils.dpToPx(context, 16.0f);
        paddingTop = WebUtils.dpToPx(context, 8.0f);
        paddingRight = WebUtils.dpToPx(context, 16.0f);
        paddingBottom = WebUtils.dpToPx(context, 8.0f);
        arrowWidth = WebUtils.dpToPx(context, 16.0f);
        arrowHeight = WebUtils.dpToPx(context, 8.0f);
        // The default direction is TOP, so the arrow's height is added to the top padding to keep
        // children out of the arrow band.
        setPadding(paddingLeft, paddingTop + arrowHeight, paddingRight, paddingBottom);
        //Background bubble
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        // Set the line width
        mPaint.setStrokeWidth(2f);
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
        // A view group skips onDraw unless this is cleared; the bubble has no background.
        setWillNotDraw(false);
        // Triangle
        trianglePath.moveTo(0, 0);
        // The tip is at the origin and the base is arrowWidth wide, arrowHeight below the tip, so
        // translating the path puts the tip exactly on the target point.
        trianglePath.lineTo(-arrowWidth * 0.5f, arrowHeight);
        trianglePath.lineTo(arrowWidth * 0.5f, arrowHeight);
        trianglePath.close();
    }

    /**
     * Set the triangle coordinates
     *
     * @param direction triangle offset direction
     * @param offset    triangle offset
     */
    public final void setDirection(BubbleTriangleDirection direction, float offset) {
        this.direction = direction;
        this.arrowOffset = offset;
        // TOP reserves arrowHeight in the top padding and BOTTOM in the bottom padding. NONE keeps
        // whatever padding was last set, so switching to NONE does not give back the arrow space.
        switch (this.direction) {
            case TOP:
                setPadding(paddingLeft, paddingTop + arrowHeight, paddingRight, paddingBottom);
                break;
            case BOTTOM:
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowHeight);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        float width = getWidth();
        float height = getHeight();
        bubblePath.rewind();
        // The rectangle leaves an arrowHeight band free on the arrow side, and the triangle fills
        // that band.
        float rectTop = direction == BubbleTriangleDirection.TOP ? arrowHeight : 0f;
        float rectBottom = direction == BubbleTriangleDirection.BOTTOM ? height - arrowHeight : height;
        rect.set(0f, rectTop, width, rectBottom);
        bubblePath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Keeps the tip at least cornerRadius from the left so it never sits on the rounded
        // corner. For example, cornerRadius 24 with offset 10 gives x 24, and offset 60 gives x
        // 60.
        float triangleX = (cornerRadius > arrowOffset) ? cornerRadius : arrowOffset;
        float maxTriangleY = height - arrowWidth;
        // For TOP and BOTTOM this value is replaced in the switch below; only NONE uses it as the
        // tip's y.
        float triangleY = (triangleX < maxTriangleY) ? triangleX : maxTriangleY;
        // Triangle offset, rotation
        Matrix matrix = new Matrix();
        // Position
        switch (direction) {
            case BOTTOM:
                // Rotating 180° about the tip points the triangle downward. With the tip at y =
                // height, its base lies on the shortened rectangle's bottom edge.
                matrix.postRotate(180f);
                triangleY = height;
                break;
            case TOP:
                matrix.postRotate(0f);
                // Tip at y 0, with the base at arrowHeight, on the shifted rectangle's top edge.
                triangleY = 0f;
                break;
            default:
                break;
        }
        matrix.postTranslate(triangleX, triangleY);
        bubblePath.addPath(trianglePath, matrix);
        canvas.drawPath(bubblePath, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Caps the width at two-thirds of the screen while keeping the parent's mode. For example,
        // on a 1080 px screen a 1000 px spec becomes 720 px.
        int maxWidth = (int) (UiUtils.getScreenWidth(getContext()) * 0.6667f);
        int measureSpec = widthMeasureSpec;
        if (width > maxWidth) {
            measureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(measureSpec, heightMeasureSpec);
    }
}
