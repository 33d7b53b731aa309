/*
 * Stateless singleton action that puts a comment dialog into LIKE mode by calling setShowType.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.ui.widget.CommentView;

import java.util.function.Consumer;

/**
 * Switches the comment dialog to the like tags.
 */
public final class PraiseSetter implements Consumer<CommentDialogFragment> {
    public static final PraiseSetter INSTANCE = new PraiseSetter();

    private PraiseSetter() {
    }

    @Override
    public void accept(CommentDialogFragment dialog) {
        // Each call sets LIKE, whatever mode the dialog is currently in.
        dialog.setShowType(CommentView.ShowType.LIKE);
    }
}
