/*
 * A Runnable posted by ShareFragment.show in non-domestic mode. When run, it opens the plain-text
 * chooser through shareText, but only if the fragment still has a context.
 */
package com.huawei.android.tips.common.share;

import java.util.Optional;

public final class ShareTextLauncher implements Runnable {
    public final ShareFragment fragment;

    @Override
    public final void run() {
        ShareFragment shareFragment = this.fragment;
        Optional.ofNullable(shareFragment.getContext())
            .ifPresent(context -> ShareFragment.shareText(shareFragment, context));
    }

    public ShareTextLauncher(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }
}
