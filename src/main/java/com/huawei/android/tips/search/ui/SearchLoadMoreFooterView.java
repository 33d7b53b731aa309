/*
 * A load-more footer inflated from a layout. It hides itself when there is no more data and shows
 * itself otherwise, and it always returns true.
 */
package com.huawei.android.tips.search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.search.R;
import com.huawei.tips.refresh.wrapper.RsFooterApiWrapper;

public class SearchLoadMoreFooterView extends RsFooterApiWrapper {
    public SearchLoadMoreFooterView(Context context) {
        // The new RelativeLayout only lets the XML layout params resolve; with attachToRoot false
        // the view is not added to it.
        super(LayoutInflater.from(context).inflate(R.layout.layout_smart_search_refresh_footer,
                new RelativeLayout(context), false));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        StringUtils.setVisible(getView(), !noMoreData);
        return true;
    }
}
