/*
 * Keeps a view clear of the display cutout when the screen is turned sideways. The constructor
 * records the view's padding once, and each insets pass re-applies that base padding plus the
 * cutout's safe inset on the side where the cutout sits. It reacts only when the insets carry a
 * cutout and NotchUtils reports display_notch_status as 0. It also uses NotchUtils for the
 * rotation and the navigation-bar state.
 */
package com.huawei.android.tips.notch;

import android.content.Context;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

import com.huawei.android.tips.utils.LogUtils;

public class CustomOnApplyWindowInsetsListener implements View.OnApplyWindowInsetsListener {

    private static final String TAG = "CustomOnApplyWindowInsetsListener";

    private Context mContext;
    private View mView;

    /**
     * Base padding captured at construction; each pass adds to these, not to the current padding,
     * so repeated passes never pile up (left 16 plus inset 80 gives 96 every time, not 176).
     */
    private int mLeftPadding;
    private int mTopPadding;
    private int mRightPadding;
    private int mBottomPadding;

    public CustomOnApplyWindowInsetsListener(Context context, View view) {
        mContext = context;
        mView = view;

        mLeftPadding = mView.getPaddingLeft();
        mTopPadding = mView.getPaddingTop();
        mRightPadding = mView.getPaddingRight();
        mBottomPadding = mView.getPaddingBottom();
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // A null view leaves the padding untouched and passes the insets through.
        if (view == null) {
            LogUtils.e(TAG, "view is null !");
            return insets;
        }

        DisplayCutout displayCutout = insets.getDisplayCutout();
        LogUtils.i(TAG, "onApplyWindowInsets:cutout = " + displayCutout);

        // With no cutout or a nonzero notch setting, the padding is left as the last pass set it,
        // not reset.
        if (displayCutout != null) {
            if (NotchUtils.getDisplayNotchStatus((mContext))) {
                int displayRotate = NotchUtils.getDisplayRotate(mContext);
                boolean isHideNbar = !NotchUtils.isNavigationBarExist(mContext);
                // At ROTATION_270 the right inset is added only while the navigation bar is
                // minimized.
                if (Surface.ROTATION_90 == displayRotate) {
                    mView.setPadding(mLeftPadding + displayCutout.getSafeInsetLeft(),
                            mTopPadding, mRightPadding, mBottomPadding);
                } else if (Surface.ROTATION_270 == displayRotate && isHideNbar) {
                    mView.setPadding(mLeftPadding, mTopPadding, mRightPadding +
                            displayCutout.getSafeInsetRight(), mBottomPadding);
                } else {
                    // Other rotations, or ROTATION_270 with the bar shown, restore the base
                    // padding and drop any inset added earlier.
                    mView.setPadding(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);
                }
            }
        }
        // The same insets object is returned, so nothing is consumed here.
        return insets;
    }
}
