/*
 * Binds a ListView to a MenuAdapter over a list that this class owns. The adapter is created once
 * over that same list object, so updateMenu refills it in place and notifies the adapter instead
 * of building a new one.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.android.tips.adapter.MenuAdapter;
import com.huawei.android.tips.model.ItemMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单条目控件
 */
public class Menu {
    private Context mContext;
    private MenuAdapter mMenuAdapter;
    private List<ItemMenu> mMenuList;
    private ListView mListView;

    /**
     * 构造函数
     * @param ctx   上下文对象
     * @param listview ListView
     */
    public Menu(Context ctx, ListView listview) {
        mContext = ctx;
        mMenuList = new ArrayList<ItemMenu>();
        mListView = listview;
        initMenu();
    }

    /**
     * 初始化条目
     */
    private void initMenu() {
        // The adapter keeps a reference to mMenuList, so the list is only ever cleared and
        // refilled, never reassigned.
        mMenuAdapter = new MenuAdapter(mContext, 0, mMenuList);
        mListView.setAdapter(mMenuAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            mListView.setOnItemClickListener(listener);
    }

    /**
     * 更新条目
     * @param menuList 获得的条目
     */
    public void updateMenu(List<ItemMenu> menuList) {
        // Clearing first makes the new items replace the old ones rather than being appended.
        mMenuList.clear();
        mMenuList.addAll(menuList);
        // Needed because the data changed in place; without it the ListView keeps drawing the old
        // rows.
        mMenuAdapter.notifyDataSetChanged();
    }
}
