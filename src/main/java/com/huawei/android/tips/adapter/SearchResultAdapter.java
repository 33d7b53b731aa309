package com.huawei.android.tips.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.search.bean.SearchItem;
import com.huawei.android.tips.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Rows of the search result list: one title per result, with the server's highlight markup when
 * it sent one. Rows start at the theme's maximum start padding.
 */
public class SearchResultAdapter extends BaseAdapter {
    /**
     * An ArrayList, so the page can save it as a parcelable list.
     */
    private final ArrayList<SearchItem> items = new ArrayList<>();
    private final Context context;
    private int paddingStart;

    public SearchResultAdapter(Context context) {
        this.context = context;
        this.paddingStart = UiUtils.getAttrDimension(context, R.attr.hwtips_maxPaddingStart, 0);
    }

    /**
     * Replaces the rows.
     */
    public final void setItems(List<SearchItem> list) {
        items.clear();
        if (!CollectionUtils.isEmpty(list)) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows.
     */
    public final void addItems(List<SearchItem> list) {
        if (!CollectionUtils.isEmpty(list)) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public final List<SearchItem> getItems() {
        return items;
    }

    /**
     * The row at a list position, empty for positions outside the rows (such as a footer).
     */
    public final Optional<SearchItem> findItem(int position) {
        return position >= 0 && position < items.size() ? Optional.ofNullable(items.get(position)) : Optional.empty();
    }

    /**
     * Re-reads the start padding after a configuration change; it applies on the next bind.
     */
    public final void refreshPaddingStart() {
        this.paddingStart = UiUtils.getAttrDimension(context, R.attr.hwtips_maxPaddingStart, 0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return findItem(position).orElse(null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_search_result_item, parent, false);
        }
        TextView titleView = view.findViewById(R.id.tv_search_result_title);
        view.setPaddingRelative(paddingStart, view.getPaddingTop(), paddingStart, view.getPaddingBottom());
        findItem(position).ifPresent(item -> {
            String highlight = item.getHighlightTitle();
            titleView.setText(TextUtils.isEmpty(highlight) ? item.getTitle()
                    : Html.fromHtml(highlight, Html.FROM_HTML_MODE_LEGACY));
        });
        return view;
    }
}
