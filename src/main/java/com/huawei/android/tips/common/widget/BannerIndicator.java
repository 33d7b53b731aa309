/*
 * Draws a row or column of page dots for a banner, filling the selected dot with selectedColor and
 * the others with normalColor. The constructor reads sizes, colors, count, orientation and the
 * loop flag from XML attributes. After that, three setters feed in state: setCount changes the
 * measured size through requestLayout, while setCurrentPosition and setPositionOffset only redraw.
 * onDraw and onMeasure share one geometry: each dot takes dotSize plus dotSpacing, and one extra
 * dotSize is reserved after the selected dot. In horizontal mode with loopEnabled, the selected
 * dot becomes a pill that stretches toward the next page and then shrinks behind it as the scroll
 * fraction moves.
 */
package com.huawei.android.tips.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CommonUtils;

import com.huawei.android.tips.R;

import java.util.Objects;

public class BannerIndicator extends View {
    private final Paint paint = new Paint();

    private final RectF indicatorRect = new RectF();

    private int dotSize;

    private int dotSpacing;

    private int normalColor;

    private int selectedColor;

    private int orientation;

    private int count;

    /**
     * Index of the selected dot. Every dot after it is drawn one dotSize further along, which
     * leaves room for the selected dot's wider pill.
     */
    private int currentPosition;

    /**
     * Page index last passed to setPositionOffset. It is read only by the horizontal loop
     * animation of the selected dot.
     */
    private int positionIndex = 0;

    /**
     * Fraction of the scroll past positionIndex, from setPositionOffset. It is used only in the
     * loop animation.
     */
    private float positionOffset = 0.0F;

    /**
     * Takes effect only in horizontal mode, where it turns the selected dot into an animated
     * rounded rectangle.
     */
    private boolean loopEnabled;

    public BannerIndicator(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        int defaultIndicatorSize = CommonUtils.dpToPx(6.0F);
        // 指示点间距
        int defaultIndicatorSpacing = CommonUtils.dpToPx(6.0F);
        if (attributeSet != null) {
            TypedArray attrs = context.obtainStyledAttributes(attributeSet, R.styleable.BannerIndicator);
            this.normalColor = attrs.getColor(R.styleable.BannerIndicator_bi_f_normalColor, 0);
            // The default is opaque white. The branch without attributes uses the same value.
            this.selectedColor = attrs.getColor(R.styleable.BannerIndicator_bi_g_selectedColor, Color.WHITE);
            this.dotSize = attrs.getDimensionPixelSize(R.styleable.BannerIndicator_bi_c_dotSize, defaultIndicatorSize);
            this.dotSpacing = attrs.getDimensionPixelSize(R.styleable.BannerIndicator_bi_d_dotSpacing,
                    defaultIndicatorSpacing);
            this.count = attrs.getInt(R.styleable.BannerIndicator_bi_b_count, 0);
            this.loopEnabled = attrs.getBoolean(R.styleable.BannerIndicator_bi_e_loopEnabled, false);
            this.orientation = attrs.getInt(R.styleable.BannerIndicator_bi_a_orientation, 0);
            attrs.recycle();
        } else {
            this.selectedColor = Color.WHITE;
            this.dotSize = defaultIndicatorSize;
            this.dotSpacing = defaultIndicatorSpacing;
            this.loopEnabled = false;
        }
        // A normal color of 0 is replaced by the selected color at 20% alpha; for example, white
        // becomes white with alpha 0.2. This covers both an unset attribute and one explicitly set
        // to fully transparent.
        if (this.normalColor == 0) {
            Color color = Color.valueOf(this.selectedColor);
            this.normalColor = Color.argb(0.2F, color.red(), color.green(), color.blue());
        }
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setDither(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(this.dotSize);
        this.paint.setColor(this.normalColor);
    }

    /**
     * Stores the page index and scroll fraction for the pill animation without changing
     * currentPosition. postInvalidate lets this be called off the UI thread.
     */
    public void setPositionOffset(int startIndex, float offset) {
        this.positionIndex = startIndex;
        this.positionOffset = offset;
        this.postInvalidate();
    }

    /**
     * The dot count drives the measured width or height, so a new layout is requested rather than
     * only a redraw.
     */
    public void setCount(int count) {
        this.count = count;
        this.requestLayout();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A dotSize below 2 px gives a radius of 0 after the halving below, so nothing is drawn.
        if (Objects.isNull(canvas) || this.dotSize < 2) {
            return;
        }
        if (this.count <= 0) {
            return;
        }
        // Integer halving, so an odd dotSize of 7 gives a radius of 3.
        float radius = this.dotSize >> 1;
        float offset = this.dotSize + this.dotSpacing;
        // Example with dotSize 6 and spacing 6: the radius is 3 and the pitch is 12, so centers
        // fall at 3, 15 and 27. With currentPosition 0, the later centers move to 21 and 33.
        for (int i = 0; i < this.count; ++i) {
            // 加上radius的目的是算法在画布边缘绘制计算正常
            float circleOffset = radius + offset * i;
            if (this.currentPosition == i) {
                this.paint.setColor(this.selectedColor);
            } else {
                this.paint.setColor(this.normalColor);
            }
            if (i > this.currentPosition) {
                // 下一个选中点位于当前点后面,额外增加偏移量
                circleOffset += this.dotSize;
            }
            if (this.orientation == LinearLayout.HORIZONTAL) {
                if (this.currentPosition == i && this.loopEnabled) {
                    // 当前选中点执行动画绘制,拉长形式;判断从第一个点到最后点的循环,计算正常
                    float animStartOffset = this.currentPosition != 0
                            || this.positionIndex != this.count - 1
                            ? this.positionIndex - this.currentPosition + this.positionOffset
                            : this.positionOffset - 1.0F;
                    // animStartOffset is how many pages the swipe has moved past the selected dot.
                    // For positionIndex 2, currentPosition 2 and offset 0.3 it is 0.3; for
                    // positionIndex 1 it is -0.7. When dot 0 is selected and the swipe starts from
                    // the last page, positionOffset - 1 is used, so the pill comes from one pitch
                    // left of dot 0.
                    if (animStartOffset >= 0.0F) {
                        if (animStartOffset <= 0.5F) {
                            // For 0 to 0.5, the left edge stays put and the right edge grows from
                            // a 2*dotSize pill by up to one pitch.
                            this.indicatorRect.set(circleOffset - radius, 0.0F, circleOffset + this.dotSize * 2 -
                                            radius +
                                            animStartOffset * 2.0F * offset,
                                    this.dotSize);
                        } else {
                            // For 0.5 to 1, the right edge stays where the first half left it and
                            // the left edge catches up. At 1 the pill is again 2*dotSize wide, one
                            // pitch to the right.
                            this.indicatorRect.set(circleOffset - radius + ((animStartOffset - 0.5F) * 2.0F) * offset,
                                    0.0F, circleOffset +
                                            radius + 2 * this.dotSize + this.dotSpacing,
                                    this.dotSize);
                        }
                    } else if (animStartOffset >= -0.5F) {
                        // For 0 down to -0.5, the right edge stays put and the left edge stretches
                        // left by up to one pitch.
                        this.indicatorRect.set(circleOffset + this.dotSize +
                                        radius +
                                        animStartOffset * 2.0F * offset - 2 *
                                        this.dotSize, 0.0F, circleOffset +
                                        radius + this.dotSize,
                                this.dotSize);
                    } else {
                        // Below -0.5, the left edge stays one pitch to the left and the right edge
                        // pulls back. At -1 the pill is 2*dotSize wide, one pitch to the left.
                        this.indicatorRect.set(circleOffset - radius - offset, 0.0F, circleOffset + radius +
                                        this.dotSize + (animStartOffset + 0.5F) * 2.0F * offset,
                                this.dotSize);
                    }
                    // The corner radius is half the pill's height, so both ends come out round.
                    canvas.drawRoundRect(this.indicatorRect, radius, radius, this.paint);
                } else {
                    // 绘制点居左,x为偏移量offset,y为圆心
                    canvas.drawCircle(circleOffset, radius, radius, this.paint);
                }
            } else {
                // 绘制点居上,x为圆心,y为偏移量offset
                canvas.drawCircle(radius, circleOffset, radius, this.paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // In AT_MOST and UNSPECIFIED modes, the computed width replaces the size the parent
        // offered.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (this.count == 0) {
                specSize = 0;
            } else {
                // Example with count 4, dotSize 6 and spacing 6: 24 + 18 + 6 gives a width of 48
                // px.
                if (this.orientation == LinearLayout.HORIZONTAL) {
                    // 指示点加间距带来的偏移量
                    int spacing = (this.count - 1) * this.dotSpacing;
                    // 已选中指示点带来的额外偏移量
                    int selectDotSize = this.dotSize;
                    // 三部分组成指示器实际宽度
                    // 部分1:所有点大小之和,未选中点大小等于dotSize,选中点大小等于dotSize
                    // 部分2:所有点之间间距
                    // 部分3:额外的指示选中点
                    specSize = this.dotSize * this.count + spacing + selectDotSize;
                } else {
                    // A vertical column is one dot wide plus horizontal padding.
                    int start = this.dotSize + this.getPaddingStart();
                    int end = this.getPaddingEnd();
                    specSize = start + end;
                }
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightResult;
        // Height follows the same rule. Horizontal mode uses one dot plus vertical padding.
        // Vertical mode stacks count dots, count - 1 gaps and the extra room of the selected dot.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (this.count == 0) {
                heightResult = 0;
            } else {
                if (this.orientation == LinearLayout.HORIZONTAL) {
                    heightResult = this.dotSize + this.getPaddingTop() + this.getPaddingBottom();
                } else {
                    heightResult = this.count * this.dotSize + (this.count - 1) * this.dotSpacing + this.dotSize;
                }
            }
            heightSize = heightResult;
        }
        this.setMeasuredDimension(specSize, heightSize);
    }
}
