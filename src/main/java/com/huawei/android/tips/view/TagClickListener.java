package com.huawei.android.tips.view;

import android.view.View;

/**
 * Click listener of one history tag of SearchHistoryEx: hands the tag's text to the page's
 * listener.
 */
final class TagClickListener implements View.OnClickListener {
    final SearchHistory.OnTagClickListener tagClickListener;
    final int position;
    final String tagText;

    TagClickListener(SearchHistory.OnTagClickListener tagClickListener, int position, String tagText) {
        this.tagClickListener = tagClickListener;
        this.position = position;
        this.tagText = tagText;
    }

    @Override
    public void onClick(View view) {
        SearchHistoryEx.notifyTagClick(tagClickListener, tagText);
    }
}
