/*
 * A Consumer that takes a chooser Intent, attaches the stored per-app intents as
 * EXTRA_INITIAL_INTENTS so the chooser lists them as well, and starts it from the fragment.
 * shareViaOtherApps builds it after taking the first intent out of the list to serve as the
 * chooser's main target.
 */
package com.huawei.android.tips.common.share;

import android.content.Intent;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public final class InitialIntentsConsumer implements Consumer {
    public final ShareFragment fragment;
    public final List intents;

    @Override
    public final void accept(Object obj) {
        ShareFragment shareFragment = this.fragment;
        List<Intent> list = this.intents;
        Intent intent = (Intent) obj;
        Objects.requireNonNull(shareFragment);
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[0]));
        shareFragment.startActivity(intent);
    }

    public InitialIntentsConsumer(ShareFragment shareFragment, List list) {
        this.fragment = shareFragment;
        this.intents = list;
    }
}
