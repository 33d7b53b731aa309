/*
 * Handles a tap on a hot-topic list item. It reads the tapped item's text and hands it to the
 * parent fragment through ShowTopicConsumer, if the parent passes SearchFragmentPredicate. A
 * non-blank topic is also reported to search statistics on a background thread.
 */
package com.huawei.android.tips.search.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.search.SearchStatsHelper;

import java.util.Objects;
import java.util.Optional;

public final class HotTopicClickListener implements OnItemClickListener {
    public final SearchHotTopicsFragment fragment;

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Objects.requireNonNull(fragment);
        // String.valueOf turns a null item into the text "null", so topic is never null below.
        String topic = String.valueOf(baseQuickAdapter.getItem(position));
        Optional.ofNullable(fragment.getParentFragment()).filter(SearchFragmentPredicate.INSTANCE).map(ToSearchFragmentFunction.INSTANCE).ifPresent(new ShowTopicConsumer(topic));
        // Blank topics still reach the search fragment above; only the statistics report is
        // skipped for them.
        if (!StringUtils.isBlank(topic)) {
            // Formatting runs on the calling thread, so only the already formatted text is
            // captured by the background task.
            String reportTopic = DeviceUtils3.formatForReport(topic);
            ThreadUtils.runInBackground(() -> SearchStatsHelper.reportHistoryWordClick(reportTopic));
        }
    }

    public HotTopicClickListener(SearchHotTopicsFragment searchHotTopicsFragment) {
        this.fragment = searchHotTopicsFragment;
    }
}
