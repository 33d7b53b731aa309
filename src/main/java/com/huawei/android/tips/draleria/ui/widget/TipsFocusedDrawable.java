/*
 * Focus outline drawable that draws its outline only when the parent class would draw it and the
 * view given to the constructor is not in touch mode. Touch input therefore hides the outline, and
 * non-touch navigation shows it.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwcommon.drawable.HwFocusedOutlineDrawable;

/**
 * 车机自定义外边框属性：
 * 1、如果当前view不处于触屏状态，显示外边框；
 * 2、其他情况不显示外边框。
 *
 */
public class TipsFocusedDrawable extends HwFocusedOutlineDrawable {
    private View focusedView;

    public TipsFocusedDrawable(@NonNull Context context, @Nullable Drawable drawable, @NonNull View view,
                               @NonNull View layer, boolean isFocusable) {
        super(context, drawable, view, layer, isFocusable);
        focusedView = view;
    }

    @Override
    protected boolean isDrawOutline() {
        return super.isDrawOutline() && !focusedView.isInTouchMode();
    }
}
