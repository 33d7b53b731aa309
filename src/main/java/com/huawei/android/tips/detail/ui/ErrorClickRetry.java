package com.huawei.android.tips.detail.ui;

import android.view.View;

/**
 * A click on the web article's error / no-network page loads the article again.
 */
public final class ErrorClickRetry implements View.OnClickListener {
    private final H5DetailFragment fragment;

    public ErrorClickRetry(H5DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadData();
    }
}
