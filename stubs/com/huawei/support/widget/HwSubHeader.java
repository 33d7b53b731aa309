// Stand-in for the Huawei support library's HwSubHeader: a (support-library) RecyclerView list whose
// adapter gives section header views; getItemViewType answers the adapter's getItemType.
package com.huawei.support.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class HwSubHeader extends RecyclerView {
    public HwSubHeader(Context context) {
        this(context, null);
    }

    public HwSubHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSubHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adapter of an HwSubHeader list: items typed by getItemType, headers made by getHeaderViewAsPos. */
    public abstract static class SubHeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** View type of the item at {@code position}. */
        public abstract int getItemType(int position);

        /** The header view shown at {@code position}. */
        public abstract View getHeaderViewAsPos(int position, Context context);

        @Override
        public int getItemViewType(int position) {
            return getItemType(position);
        }
    }
}
