// Stand-in for Huawei UI kit HwButton: a working view on android.widget.Button.
package com.huawei.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.Button;

public class HwButton extends Button {
    public HwButton(Context context) {
        this(context, null);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
