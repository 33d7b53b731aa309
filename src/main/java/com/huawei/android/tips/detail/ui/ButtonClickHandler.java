package com.huawei.android.tips.detail.ui;

import android.view.View;

/**
 * Takes clicks on the comment entry field so they do not fall through to the page below; the
 * comment sheet itself opens from the like / dislike buttons.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    public static final ButtonClickHandler INSTANCE = new ButtonClickHandler();

    private ButtonClickHandler() {
    }

    @Override
    public void onClick(View view) {
    }
}
