/*
 * Writes one captured query string into a search toolbar, passing true as setQuery's second
 * argument, so it can be applied through Optional.ifPresent.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.common.widget.toolbar.SimpleSearchToolbar;

import java.util.function.Consumer;

public final class SetToolbarQueryConsumer implements Consumer<SimpleSearchToolbar> {

    public final String query;

    public SetToolbarQueryConsumer(String query) {
        this.query = query;
    }

    @Override
    public void accept(SimpleSearchToolbar toolbar) {
        toolbar.setQuery(query, true);
    }

}
