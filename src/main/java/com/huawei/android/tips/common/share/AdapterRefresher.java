/*
 * A singleton Consumer that casts its argument to ShareFragment.ShareTargetAdapter, logs, and
 * redraws every row. ShareFragment passes it to Optional.ifPresent after removing targets, so it
 * only runs with a non-null adapter.
 */
package com.huawei.android.tips.common.share;

import com.huawei.android.tips.base.log.Logger;

import java.util.function.Consumer;

public final class AdapterRefresher implements Consumer {
    public static final AdapterRefresher INSTANCE = new AdapterRefresher();

    @Override
    public final void accept(Object obj) {
        ShareFragment.ShareTargetAdapter shareTargetAdapter = (ShareFragment.ShareTargetAdapter) obj;
        Logger.info("refresh share fragment.meetime remove");
        shareTargetAdapter.notifyDataSetChanged();
    }

    private AdapterRefresher() {
    }
}
