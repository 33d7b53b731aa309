/*
 * Base activity that wraps a caller's view in a toolbar layout chosen by whether the device
 * reports a notch. addContentView must run first: it sets the window cutout flags, inflates the
 * layout, puts the view into content_layout and installs the toolbar as the action bar.
 * setToolBarBackground and setNotchPadding use the fields it fills and do nothing before it.
 */
package com.huawei.android.tips.notch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.android.tips.R;
import com.huawei.android.tips.utils.LogUtils;

import huawei.android.widget.HwToolbar;

public class NotchBaseActivity extends Activity {

    public FrameLayout mContentLayout;
    private HwToolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public void addContentView(View view) {
        // Runs before the null check, so the window flags change even when no view is given.
        NotchUtils.setNotchFlag(this);
        boolean isNotchScreen = NotchUtils.hasNotchInScreen(this);
        if (view == null) {
            LogUtils.i("NotchBaseActivity", "contentView = null");
            return;
        }
        if (isNotchScreen) {
            // Both layouts must contain content_layout and notch_toolbar, or the lookups below
            // return null.
            setContentView(R.layout.notch_activity_base_true);
        } else {
            setContentView(R.layout.notch_activity_base_false);
        }
        mContentLayout = findViewById(R.id.content_layout);
        mContentLayout.addView(view);
        mToolbar = findViewById(R.id.notch_toolbar);
        setActionBar(mToolbar);
    }

    @SuppressLint("NewApi")
    public void setToolBarBackground(int drawable) {
        // The background is applied only on notch devices and only once the toolbar exists.
        boolean isNotchScreen = NotchUtils.hasNotchInScreen(this);
        if (!isNotchScreen) {
            return;
        }
        if (mToolbar == null) {
            return;
        }
        mToolbar.setBackground(getDrawable(drawable));
    }

    /**
     * Moves the content below the notch: the top padding of the content layout, in pixels.
     * Does nothing before addContentView.
     */
    public void setNotchPadding(int paddingTop) {
        if (mContentLayout == null) {
            return;
        }
        mContentLayout.setPadding(mContentLayout.getPaddingLeft(), paddingTop, mContentLayout.getPaddingRight(),
                mContentLayout.getPaddingBottom());
    }
}
