/*
 * Receives the full stored card list and runs DeleteStaleCardConsumer over each card; all of them
 * share the cloud funNum set and the wrapper, so deletions gather in one delete list.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.wrapper.LoadCloudGroupResultWrapper;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public final class StaleCardFilterConsumer implements Consumer {
    public final Set funNums;
    public final LoadCloudGroupResultWrapper wrapper;

    public StaleCardFilterConsumer(Set funNums, LoadCloudGroupResultWrapper wrapper) {
        this.funNums = funNums;
        this.wrapper = wrapper;
    }

    @Override
    public final void accept(Object obj) {
        ((List) obj).forEach(new DeleteStaleCardConsumer(this.funNums, this.wrapper));
    }
}
