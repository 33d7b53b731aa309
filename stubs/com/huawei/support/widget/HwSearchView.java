// Stand-in for the Huawei support library's HwSearchView: the support library's SearchView.
package com.huawei.support.widget;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

public class HwSearchView extends SearchView {
    public HwSearchView(Context context) {
        this(context, null);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
