/*
 * Search toolbar with a back-style icon and a search view that is visible from the start. init
 * inflates the layout, wires the icon, prepares the search view with setupSearchView and adds the
 * layout as a child. Icon clicks are debounced, then passed to the listener last stored by
 * setOnBackClickListener, if any.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.utils.DeviceUtils3;

import java.util.Optional;

/**
 * 普通搜索工具栏，只实现最基础的搜索样式
 */
public class SimpleSearchToolbar extends BaseSearchToolbar {
    public static final int DEFAULT_FLAG2 = 0;

    private OnClickListener backClickListener = null;

    public SimpleSearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_layout_toolbar_simple_search, this, false);
        searchIcon = view.findViewById(R.id.back_icon);
        // The listener is read at click time, so one set after init still works; while none is
        // set, clicks do nothing.
        searchIcon.setOnClickListener(v -> {
            // Clicks that ClickUtils judges too fast are dropped before reaching the listener.
            if (ClickUtils.isFastClick(1)) {
                return;
            }
            Optional.ofNullable(backClickListener).ifPresent(listener -> listener.onClick(v));
        });
        searchView = view.findViewById(R.id.search_view);
        // Visible from the start, unlike the expandable toolbars, whose animations reveal it.
        searchView.setVisibility(View.VISIBLE);
        setupSearchView(searchView);
        addView(view);
    }

    /**
     * 设置点击返回图标的监听
     *
     * @param listener 监听
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        // Only stores the listener; the icon's click handler set in init reads it on each click.
        backClickListener = listener;
    }

    /**
     * 显示搜索控件
     */
    public void showSearchView() {
        DeviceUtils3.setViewVisible(searchView, true);
    }
}
