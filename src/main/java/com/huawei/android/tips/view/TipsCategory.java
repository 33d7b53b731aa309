/*
 * Binds a ListView to a CategoryListAdapter over a category list that this class owns. The same
 * list object stays shared with the adapter, so updateMenu clears and refills it and then notifies
 * the adapter.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.android.tips.adapter.CategoryListAdapter;
import com.huawei.android.tips.data.model.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目条目控件
 */
public class TipsCategory {
    private Context mContext;
    private CategoryListAdapter mMenuAdapter;
    private List<CategoryEntity> mMenuList;
    private ListView mListView;

    /**
     * 构造函数
     * @param ctx   上下文对象
     * @param listview ListView
     */
    public TipsCategory(Context ctx, ListView listview) {
        mContext = ctx;
        mMenuList = new ArrayList<CategoryEntity>();
        mListView = listview;
        initMenu();
    }

    /**
     * 初始化条目
     */
    private void initMenu() {
        mMenuAdapter = new CategoryListAdapter(mContext, 0, mMenuList);
        // Items added to mMenuList later reach the ListView through this adapter.
        mListView.setAdapter(mMenuAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            mListView.setOnItemClickListener(listener);
    }

    /**
     * 更新条目
     * @param menuList 获得的条目
     */
    public void updateMenu(List<CategoryEntity> menuList) {
        // A null list keeps the current categories, while an empty list clears them all.
        if (menuList == null) {
            return;
        }
        mMenuList.clear();
        mMenuList.addAll(menuList);
        // Tells the ListView to redraw its rows from the refilled list.
        mMenuAdapter.notifyDataSetChanged();
    }
}
