/*
 * Shows the no-network state: an inflated layout with a retry image, a description and a
 * network-settings button sized by UiUtils.setSingleButtonNoMargins. Each constructor calls init,
 * which inflates the layout, looks up these views and reads the maximum start padding from the
 * theme. On every size change, a posted check adds the button height, half the image-plus-text
 * height and a theme bottom padding. If that exceeds half the view height, the image is hidden and
 * the container moves from the center to the top; otherwise the centered layout is restored.
 */
package com.huawei.android.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.utils.UiUtils;

import java.util.Optional;

public class TipsNoNetView extends RelativeLayout {
    private Button btnSettingNetWork;

    private ImageView ivLoadRetry;

    private LinearLayout llTipsContainer;

    /**
     * Top margin in px used when the content does not fit; init reads it once from the theme.
     */
    private int maxPadding;

    private TextView tvDesc;

    public TipsNoNetView(@NonNull Context context) {
        super(context);
        this.init(context);
    }

    private void handleNoSpace() {
        if ((ivLoadRetry == null) || (llTipsContainer == null)) {
            return;
        }
        ivLoadRetry.setVisibility(GONE);
        ViewGroup.LayoutParams layoutParams = llTipsContainer.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            // Drops the center rule so the container sits at the top, offset by maxPadding.
            relativeLayoutParams.removeRule(CENTER_IN_PARENT);
            relativeLayoutParams.topMargin = maxPadding;
            llTipsContainer.setLayoutParams(relativeLayoutParams);
        }
    }

    private void handleNormalSpace() {
        if ((ivLoadRetry == null) || (llTipsContainer == null)) {
            return;
        }
        ivLoadRetry.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = llTipsContainer.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.addRule(CENTER_IN_PARENT);
            relativeLayoutParams.topMargin = 0;
            llTipsContainer.setLayoutParams(relativeLayoutParams);
        }
    }

    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_no_net, this, true);
        btnSettingNetWork = findViewById(R.id.btn_setting_network);
        UiUtils.setSingleButtonNoMargins(btnSettingNetWork);
        ivLoadRetry = findViewById(R.id.load_retry);
        tvDesc = findViewById(R.id.load_info);
        llTipsContainer = findViewById(R.id.ll_tips_container);
        maxPadding = UiUtils.getThemeDimenAttr(context, R.attr.hwtips_maxPaddingStart, 0);
    }

    public LinearLayout getTipsContainer() {
        return llTipsContainer;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if ((btnSettingNetWork == null) || (ivLoadRetry == null) || (tvDesc == null)) {
            return;
        }
        UiUtils.setSingleButtonNoMargins(btnSettingNetWork);
        // Posted so the heights are read after the pending layout pass rather than during the size
        // change itself.
        post(() -> {
                    int buttonHeight = btnSettingNetWork.getMeasuredHeight();

                    int textViewHeight = (ivLoadRetry.getMeasuredHeight() + tvDesc.getMeasuredHeight()) >> 1;

                    int paddingBottomFixed = UiUtils.getThemeDimenAttr(getContext(),
                            R.attr.hwtips_defaultPaddingBottomFixed, 0);
                    // Example: an 800 px tall view allows 400 px; a 120 px button, image and text
                    // of 200 and 80 px (averaging 140) and a 48 px padding sum to 308, so the
                    // centered layout is kept.
                    if (((buttonHeight + textViewHeight + paddingBottomFixed) > (height >> 1))) {
                        handleNoSpace();
                    } else {
                        handleNormalSpace();
                    }
                }
        );
    }

    public void setNetworkBtnClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so an existing listener cannot be cleared this way.
        if (listener == null) {
            return;
        }
        Optional.ofNullable(btnSettingNetWork).ifPresent(button -> button.setOnClickListener(listener));
    }

    public TipsNoNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public TipsNoNetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }
}
