/*
 * A base for fragments shown as popups, holding show and hide listeners that subclasses notify. A
 * listener must implement only onSlide; onShow and onHide default to doing nothing.
 */
package com.huawei.android.tips.fragment;

import com.huawei.android.tips.common.share.PopupDialog;

public abstract class PopupDialogFragment extends BaseFragment implements PopupDialog {
    protected PopupListener hideListener;
    protected PopupListener showListener;

    public interface PopupListener {
        default void onHide() {
        }

        default void onShow() {
        }

        void onSlide(float slideOffset);
    }

    public final void setShowListener(PopupListener showListener) {
        this.showListener = showListener;
    }

    public final void setHideListener(PopupListener hideListener) {
        this.hideListener = hideListener;
    }
}
