/*
 * Carries one topic string and, applied to a SearchFragment, passes it to notifyHistoryItemClick;
 * other argument types throw ClassCastException.
 */
package com.huawei.android.tips.search.ui;

import java.util.function.Consumer;

public final class ShowTopicConsumer implements Consumer {
    public final String text;

    @Override // java.util.function.Consumer
    public final void accept(Object fragment) {
        ((SearchFragment) fragment).notifyHistoryItemClick(this.text);
    }

    public ShowTopicConsumer(String text) {
        this.text = text;
    }
}
