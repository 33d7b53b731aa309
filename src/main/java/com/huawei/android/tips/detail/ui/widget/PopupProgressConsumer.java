package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.common.share.PopupDialogFragment;

import java.util.function.Consumer;

/**
 * Reports the comment panel's slide progress to the popup listener: 0 at the start position, 1 at
 * the end, measured from the reference offset (same formula as CommentView.onExpandUpdate).
 */
public final class PopupProgressConsumer implements Consumer<PopupDialogFragment.OnPopupDialogListener> {
    private final int into;

    private final int from;

    private final int current;

    private final int offset;

    public PopupProgressConsumer(int into, int from, int current, int offset) {
        this.into = into;
        this.from = from;
        this.current = current;
        this.offset = offset;
    }

    @Override
    public void accept(PopupDialogFragment.OnPopupDialogListener listener) {
        int distance = Math.abs(into - from);
        if (distance == 0) {
            return;
        }
        listener.onProgress(1.0f - ((current - offset) * 1.0f / distance));
    }
}
