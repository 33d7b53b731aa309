/*
 * Toolbar that inflates its own layout holding a back button and a title view, adds it as a child
 * and keeps references to both. The title setters call the parent class and then copy the text
 * into the custom title view. The other methods change the back button's icon, click listener and
 * visibility. Clipping is turned off so children may draw outside their bounds.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.uikit.car.hwimageview.widget.HwImageView;
import com.huawei.uikit.car.hwtextview.widget.HwTextView;

/**
 * 自定义标题栏车机版
 *
 */
public class MenuToolbarCar extends Toolbar {
    // 左侧返回按钮
    private HwImageView ivBack;

    // 标题
    private HwTextView ivTitle;

    public MenuToolbarCar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs only after the parent constructor, so ivBack and ivTitle are null until then;
        // the null checks in the setters cover any call made before that point.
        init(context);
    }

    private void init(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        // Inflated with attachToRoot false and then added by addView, so the inflated root becomes
        // a direct child of this toolbar.
        View view = LayoutInflater.from(context).inflate(2131493153, this, false);
        ivBack = view.findViewById(R.id.iv_back);
        ivTitle = view.findViewById(R.id.iv_title);
        addView(view);
    }

    /**
     * 获取返回按钮
     *
     * @return 自定义Toolbar内部返回按钮
     */
    public HwImageView getIvBack() {
        return ivBack;
    }

    /**
     * 获取标题
     *
     * @return 自定义Toolbar内部标题
     */
    public HwTextView getIvTitle() {
        return ivTitle;
    }

    /**
     * 设置返回的icon
     *
     * @param id  图标id
     */
    public void setBackIcon(@DrawableRes int id) {
        // Resource id 0 is ignored and leaves the current icon in place.
        if (ivBack != null && id != 0) {
            ivBack.setImageResource(id);
        }
    }

    /**
     * 子类自定义返回键事件，默认按钮返回事件可以通过本接口重写覆盖
     *
     * @param listener 返回键事件
     */
    public void setOnBackClickListener(@Nullable OnClickListener listener) {
        if (ivBack == null) {
            return;
        }
        ivBack.setOnClickListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (ivTitle == null) {
            return;
        }
        ivTitle.setText(title);
    }

    /**
     * 显示左侧的返回按钮
     *
     * @param isShow 是否显示返回按钮标志位，true：显示；false：不显示
     */
    public void showBackButton(boolean isShow) {
        StringUtils.setViewVisible(ivBack, isShow);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        if (ivTitle == null) {
            return;
        }
        ivTitle.setText(resId);
    }
}
