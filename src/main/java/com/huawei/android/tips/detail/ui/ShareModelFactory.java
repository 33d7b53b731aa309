/*
 * Holds the link, title, subtitle and card number of a shared article and, when applied, writes
 * them into a share fragment through setShareData.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.share.ShareFragment;

import java.util.function.Function;

/**
 * Fills the share panel with the web article's link, title, subtitle and function number.
 */
public final class ShareModelFactory implements Function<ShareFragment, ShareFragment> {
    private final String url;

    private final String title;

    private final String subtitle;

    private final String funNum;

    public ShareModelFactory(String url, String title, String subtitle, String funNum) {
        this.url = url;
        this.title = title;
        this.subtitle = subtitle;
        this.funNum = funNum;
    }

    @Override
    public ShareFragment apply(ShareFragment fragment) {
        fragment.setShareData(url, title, subtitle, funNum);
        // Returns the same fragment it was given rather than a new one, so a mapping chain can
        // continue with the filled fragment.
        return fragment;
    }
}
