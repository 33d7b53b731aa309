/*
 * A base for fragments shown as popups. It stores optional show and hide listeners for subclasses
 * to notify around their animations, and leaves show and dismiss as empty methods to override.
 * Only onProgress must be implemented by a listener; onBegin and onEnd default to doing nothing.
 */
package com.huawei.android.tips.common.share;

import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.ui.BaseFragment;

/**
 * Popup dialog fragment
 *
 */
public abstract class PopupDialogFragment<VM extends BaseViewModel> extends BaseFragment<VM>
    implements PopupDialog {
    protected OnPopupDialogListener showListener;
    protected OnPopupDialogListener hideListener;

    public void setHideListener(OnPopupDialogListener listener) {
        hideListener = listener;
    }

    public void setShowListener(OnPopupDialogListener listener) {
        showListener = listener;
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void show() {

    }

    /**
     * 显隐动画监听
     *
     */
    public interface OnPopupDialogListener {
        void onProgress(float progress);

        default void onBegin() {
        }

        default void onEnd() {
        }
    }
}
