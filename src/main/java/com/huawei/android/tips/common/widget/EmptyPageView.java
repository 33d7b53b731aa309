/*
 * Shows a placeholder page with an image, a message and an optional retry button for four page
 * types. Taps on the page or on the button are reported to one listener together with the current
 * type. Constructors set defaults, read XML attributes, and then inflate and fill the layout.
 * onMeasure records the width class, the height and two guideline fractions. onLayout then runs
 * updateLayout, which sizes the button by column width, places the image on a guideline or at the
 * center, and hides the image when image, text, spacing and button together don't fit the height.
 */
package com.huawei.android.tips.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.util.CommonUtils;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.column.TipsColumnInfo;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * 空白页
 *
 */
public class EmptyPageView extends FrameLayout {
    /**
     * Default for spacing, meaning no extra gap between the image and the text.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Read at tap time, so the listener gets whatever type was last set, not the type at
     * construction.
     */
    private EmptyPageType type;

    private boolean buttonVisible;

    /**
     * Pixel offsets that shift the guideline fractions in onMeasure. While both are 0, the fixed
     * fractions 0.4 and 0.5 are used.
     */
    private int offsetTop;

    private int offsetBottom;

    private HwButton retryButton;

    private ImageView imageView;

    private TextView messageView;

    private Guideline guideline;

    private OnPageClickListener pageClickListener;

    private View spaceView;

    /**
     * Column info for the measured width. It stays null until a measure pass with a non-zero size,
     * and until then onLayout and updateLayout do nothing.
     */
    private TipsColumnInfo sizeInfo;

    /**
     * Measured height from the latest pass. updateLayout compares the stacked content height
     * against it.
     */
    private int viewHeight;

    /**
     * Height of the space view, also counted into the content height that decides whether the
     * image stays visible.
     */
    private int spacing;

    /**
     * Guideline fractions set in onMeasure. updateLayout picks one of them depending on the column
     * class.
     */
    private float topGuidePercent;

    private float bottomGuidePercent;

    public EmptyPageView(@NonNull Context context) {
        super(context);
        this.buttonVisible = true;
        this.offsetTop = 0;
        this.offsetBottom = 0;
        this.viewHeight = 0;
        this.spacing = DEFAULT_VALUE;

        // readAttributes must run before initViews, because refreshContent inside initViews reads
        // type and buttonVisible.
        readAttributes(context, null);
        initViews(context);
    }

    public EmptyPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.buttonVisible = true;
        this.offsetTop = 0;
        this.offsetBottom = 0;
        this.viewHeight = 0;
        this.spacing = DEFAULT_VALUE;

        readAttributes(context, attrs);
        initViews(context);
    }

    public EmptyPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.buttonVisible = true;
        this.offsetTop = 0;
        this.offsetBottom = 0;
        this.viewHeight = 0;
        this.spacing = DEFAULT_VALUE;

        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Places the guideline at computePercent of the height extended by both offsets, minus the
     * bottom offset, as a share of the real height. Example: height 1000, top 100, bottom 200 and
     * 0.4 give 0.4 * 1300 - 200 = 320, so 0.32. If that value is not positive, the plain percent
     * is returned.
     */
    private float computeGuidePercent(int height, float computePercent) {
        float topSpace = computePercent * (height + offsetTop + offsetBottom) - offsetBottom;
        if (topSpace > 0.0F) {
            return topSpace / height;
        }
        return computePercent;
    }

    private void initViews(@NonNull Context context) {
        // The whole page and the retry button report to the same listener. With no listener set, a
        // tap does nothing.
        this.setOnClickListener((v) -> {
            Optional.ofNullable(this.pageClickListener).ifPresent((listener) -> {
                listener.onPageClick(this, this.type);
            });
        });
        // Clearing first leaves the inflated layout, attached directly to this view, as its only
        // child.
        this.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.view_empty_page, this, true);
        this.retryButton = this.findViewById(R.id.es_retry_button);
        this.retryButton.setOnClickListener((v) -> {
            Optional.ofNullable(this.pageClickListener).ifPresent((listener) -> {
                listener.onPageClick(this, this.type);
            });
        });
        this.imageView = this.findViewById(R.id.es_image);
        this.messageView = this.findViewById(R.id.es_message);
        this.guideline = this.findViewById(R.id.es_guide_line);
        this.spaceView = this.findViewById(R.id.es_space);
        this.refreshContent();
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // Without attributes, the page shows the no-network type with the button visible, and both
        // offsets keep their constructor value 0.
        if (attributeSet == null) {
            this.buttonVisible = true;
            this.type = EmptyPageType.format(EmptyPageType.NO_NETWORK.value);
        } else {
            TypedArray attributeArr = context.obtainStyledAttributes(attributeSet, R.styleable.EmptyPageView);
            this.offsetBottom = attributeArr.getDimensionPixelSize(R.styleable.EmptyPageView_epv_b_offsetBottom, 0);
            this.offsetTop = attributeArr.getDimensionPixelSize(R.styleable.EmptyPageView_epv_a_offsetTop, 0);
            this.buttonVisible = attributeArr.getBoolean(R.styleable.EmptyPageView_epv_d_buttonVisible, true);
            // An unknown pageType value also falls back to NO_NETWORK through format.
            this.type = EmptyPageType.format(attributeArr.getInt(R.styleable.EmptyPageView_epv_c_pageType,
                EmptyPageType.NO_NETWORK.value));
            attributeArr.recycle();
        }

    }

    private boolean isSpecialScreen(Context context) {
        return DeviceUtils.isSpecialScreenMode(context) && !DeviceUtils.isSpecialScreenExcluded(context)
            && !DeviceUtils.isSpecialScreenDisabled();
    }

    private void updateLayout() {
        if (this.sizeInfo == null) {
            return;
        }
        int width;
        int maxWidth;
        if (this.sizeInfo.isCompact()) {
            // The + binds tighter than <<, so this is (one column + gutter) * 2. For example, 100
            // + 24 gives 248.
            width = this.sizeInfo.getColumnsWidth(1) + this.sizeInfo.getGutter() << 1;
            maxWidth = this.sizeInfo.getColumnsWidth(this.sizeInfo.getColumnCount());
        } else if (this.sizeInfo.isMedium()) {
            width = this.sizeInfo.getColumnsWidth(3);
            maxWidth = this.sizeInfo.getColumnsWidth(6);
        } else {
            width = this.sizeInfo.getColumnsWidth(4);
            maxWidth = this.sizeInfo.getColumnsWidth(8);
        }

        // Minimum and maximum widths are written only when they differ from the button's current
        // values.
        if (this.retryButton.getMinWidth() != width) {
            this.retryButton.setMinWidth(width);
        }

        if (this.retryButton.getMaxWidth() != maxWidth) {
            this.retryButton.setMaxWidth(maxWidth);
        }

        if (this.guideline != null && this.imageView != null) {
            Context context = this.getContext();
            // The image is centered when any of center layout, special screen, or landscape on a
            // large device applies. Otherwise its bottom is pinned to the guideline.
            boolean modelCheck = DeviceUtils.isCenterLayoutRequired(context)
                || DeviceUtils.isCenterLayoutPreferred(context);
            boolean specialScreen = this.isSpecialScreen(context);
            boolean isLandscapeScreen = DeviceUtils.isLargeScreenDevice()
                && this.getMeasuredHeight() < this.getMeasuredWidth();
            float percent;
            if (!modelCheck && !specialScreen && !isLandscapeScreen) {
                // The tag records which constraint set is applied, so constraints are rewritten
                // only when the mode switches.
                if (!Objects.equals(this.imageView.getTag(), "guideline")) {
                    // 图片底部贴合辅助线,水平居中
                    applyConstraint(this.imageView, (params) -> {
                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.bottomToTop = R.id.es_guide_line;
                    });
                    this.imageView.setTag("guideline");
                }

                // Non-compact widths use the lower fraction unless DeviceUtils asks for the upper
                // guideline; compact widths always use the upper one.
                percent = !this.sizeInfo.isCompact() && !DeviceUtils.useUpperGuideline(this.getContext())
                    ? this.bottomGuidePercent
                    : this.topGuidePercent;
                ViewGroup.LayoutParams guideParams = this.guideline.getLayoutParams();
                if (guideParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)guideParams;
                    // The guideline is reassigned only when its fraction changes. In center mode
                    // it is left untouched.
                    if (layoutParams.guidePercent != percent) {
                        layoutParams.guidePercent = percent;
                        this.guideline.setLayoutParams(layoutParams);
                    }
                }
            } else if (!Objects.equals(this.imageView.getTag(), "center")) {
                // 图片在父布局中居中
                applyConstraint(this.imageView, (params) -> {
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                });
                this.imageView.setTag("center");
            }
        }

        int buttonBottomMargin = 0;
        int imageHeight = 0;
        int retryViewHeight = this.viewHeight;
        if (this.imageView != null) {
            imageHeight = this.imageView.getMeasuredHeight();
            // The height is also classified by the same column rules. If either the width or the
            // height is compact, the image is 120dp square; otherwise it is 160dp.
            TipsColumnInfo info = TipsColumnInfo.forSize(retryViewHeight);
            int pageImageHeight = CommonUtils.dpToPx(this.sizeInfo.isCompact() || info.isCompact() ? 120.0F : 160.0F);
            if (imageHeight != pageImageHeight) {
                StringUtils.setSize(this.imageView, pageImageHeight, pageImageHeight);
                // The new target size is used in the sum below, since the measured height still
                // reflects the old size.
                imageHeight = pageImageHeight;
            }
        }

        // The button's bottom margin counts only while the button is visible.
        if (StringUtils.isVisible(this.retryButton) && this.retryButton != null) {
            ViewGroup.LayoutParams buttonLayout = this.retryButton.getLayoutParams();
            if (buttonLayout instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)buttonLayout;
                buttonBottomMargin = marginParams.bottomMargin;
            }
        }

        int textHeight = this.messageView.getMeasuredHeight();
        int buttonHeight = this.retryButton.getMeasuredHeight();
        // Example: a button of 40, a margin of 16, spacing of 0, an image of 360 and text of 60
        // sum to 476. With viewHeight 450 the image is hidden; it stays visible only while the sum
        // is strictly smaller.
        int headerHeight = buttonHeight + buttonBottomMargin + this.spacing + imageHeight + textHeight;
        boolean imageVisible = headerHeight < retryViewHeight;
        StringUtils.setVisible(this.imageView, imageVisible);
    }

    /**
     * Clears all eight edge constraints before the consumer sets new ones, so no constraint from
     * the other mode lingers. Views whose parameters are not ConstraintLayout parameters are left
     * unchanged.
     */
    private static void applyConstraint(View view, Consumer<ConstraintLayout.LayoutParams> consumer) {
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        if (viewParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)viewParams;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            consumer.accept(layoutParams);
            view.setLayoutParams(layoutParams);
        }

    }

    private void refreshContent() {
        if (this.imageView != null) {
            // No-network is the image for a null type and for NO_NETWORK. NO_DATA and FAILURE
            // share the no-content image.
            int imageId = R.drawable.empty_page_no_network;
            if (this.type != null) {
                switch (this.type) {
                    case NO_DATA:
                    case FAILURE:
                        imageId = R.drawable.empty_page_no_content;
                        break;
                    case NO_SEARCH_RESULT:
                        imageId = R.drawable.empty_page_no_search_result;
                        break;
                    default:
                }
            }

            this.imageView.setImageResource(imageId);
        }

        String message;
        if (this.messageView != null) {
            Resources resource = this.getResources();
            if (this.type == null) {
                message = resource.getString(R.string.empty_page_no_network);
            } else {
                switch (this.type) {
                    case NO_DATA:
                        message = resource.getString(R.string.empty_page_no_data);
                        break;
                    case FAILURE:
                        message = resource.getString(R.string.empty_page_failure);
                        break;
                    case NO_SEARCH_RESULT:
                        String firstLine = resource.getString(R.string.empty_page_no_search_result_line1);
                        String secondLine = resource.getString(R.string.empty_page_no_search_result_line2);
                        // The two search-result lines are joined with the platform line separator.
                        // The locale only affects formatting, and plain %s arguments are
                        // unaffected.
                        message = String.format(Locale.ENGLISH, "%s%s%s", firstLine, System.lineSeparator(), secondLine);
                        break;
                    default:
                        message = resource.getString(R.string.empty_page_no_network);
                }
            }

            this.messageView.setText(message);
        }

        // After the button visibility is set, a layout pass is requested, so changed offsets reach
        // onMeasure.
        StringUtils.setVisible(this.retryButton, this.buttonVisible);
        this.requestLayout();
    }

    /**
     * Offsets take effect at the next measure pass, which refreshContent requests.
     */
    public void setOffsetTop(int offsetTop) {
        this.offsetTop = offsetTop;
        this.refreshContent();
    }

    /**
     * The dp value is converted to pixels before it is stored.
     */
    public void setOffsetTopDp(int dpSize) {
        this.offsetTop = CommonUtils.dpToPx(dpSize);
        this.refreshContent();
    }

    public void setOffsetBottom(int offsetBottom) {
        this.offsetBottom = offsetBottom;
        this.refreshContent();
    }

    public void setOffsetBottomDp(int dpSize) {
        this.offsetBottom = CommonUtils.dpToPx(dpSize);
        this.refreshContent();
    }

    public void setOnPageClickListener(OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    /**
     * Changes the image, text and button together. The click listener picks up the new type on the
     * next tap.
     */
    public void setPageType(EmptyPageType type, boolean buttonVisible) {
        this.type = type;
        this.buttonVisible = buttonVisible;
        this.refreshContent();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs only when the bounds changed and a measure pass has set sizeInfo.
        if (changed) {
            if (this.sizeInfo == null) {
                return;
            }

            // On special screens, updateLayout runs only from the posted call. Elsewhere it runs
            // now and again after this pass, when newly set sizes have been measured.
            if (!this.isSpecialScreen(this.getContext())) {
                this.updateLayout();
            }

            this.post(this::updateLayout);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // A pass that measures 0 by 0 keeps the previous sizeInfo, height and fractions.
        if (width != 0 || height != 0) {
            if (this.offsetBottom == 0 && this.offsetTop == 0) {
                this.topGuidePercent = 0.4F;
                this.bottomGuidePercent = 0.5F;
            } else {
                this.topGuidePercent = this.computeGuidePercent(height, 0.4F);
                this.bottomGuidePercent = this.computeGuidePercent(height, 0.5F);
                Logger.e(this.topGuidePercent);
                Logger.e(this.bottomGuidePercent);
            }

            // Column info is derived from the measured width only. The height is kept separately
            // for the fit check.
            this.sizeInfo = TipsColumnInfo.forSize(width);
            this.viewHeight = height;
        }
    }

    /**
     * Resizes the space view now. The new value enters the fit check on the next updateLayout.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        StringUtils.setHeight(this.spaceView, this.spacing);
    }

    public interface OnPageClickListener {
        void onPageClick(EmptyPageView view, EmptyPageType type);
    }

    public enum EmptyPageType {
        NO_NETWORK(1),
        NO_DATA(2),
        FAILURE(3),
        NO_SEARCH_RESULT(4);

        private final int value;

        EmptyPageType(int value) {
            this.value = value;
        }

        /**
         * Searches the four values linearly, and any unmatched value, such as 7, gives NO_NETWORK.
         */
        public static EmptyPageType format(int value) {
            return Stream.of(values()).filter((enumValue) -> {
                return enumValue.value == value;
            }).findFirst().orElse(NO_NETWORK);
        }
    }
}
