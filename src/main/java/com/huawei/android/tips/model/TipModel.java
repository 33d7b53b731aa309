/*
 * Keeps one shared model with a fixed list of five menu entries and looks up cached voice-mode
 * titles. The list is built in the constructor from string and drawable resources, all with type
 * 1. The shared instance is created when the class loads.
 */
package com.huawei.android.tips.model;

import com.huawei.android.tips.R;
import com.huawei.android.tips.loader.cache.CacheManager;
import com.huawei.android.tips.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据Bean
 */
public class TipModel {

    /**
     * 顶层Model
     */
    private static TipModel sTopModel = new TipModel();

    /**
     * 菜单列表
     */
    private List<ItemMenu> mMenuList;

    /**
     * 获取实例
     * 
     * @return 返回实例
     */
    public static TipModel getInstance() {
        // Returns the instance made at class load. The constructor is public, so other instances
        // with their own lists can still exist.
        return sTopModel;
    }

    /**
     * 初始化菜单项内容
     */
    public TipModel() {
        mMenuList = new ArrayList<>();
        // The list order follows these add calls, so anything that indexes into getMenuList
        // depends on it.
        mMenuList.add(new ItemMenu(R.string.text_quickSetting, R.string.text_quickSetting_intro,
                R.drawable.icon_quickset, 1));
        mMenuList.add(new ItemMenu(R.string.text_learningsetting, R.string.text_learningsetting_intro,
                R.drawable.icon_learning, 1));
        mMenuList.add(new ItemMenu(R.string.text_useintro, R.string.text_useintro_intro, R.drawable.icon_usetour, 1));
        mMenuList.add(new ItemMenu(R.string.menuSettings, R.string.settings, R.drawable.icon_settings, 1));
        mMenuList.add(new ItemMenu(R.string.text_functionfoucs, R.string.text_functionfoucs_intro,
                R.drawable.icon_functionfoucs, 1));
    }

    /**
     * 获取菜单项列表
     * 
     * @return 返回菜单项列表
     */
    public List<ItemMenu> getMenuList() {
        // Returns the live list, not a copy.
        return mMenuList;
    }

    public String getModeTitle(String target) {
        LogUtils.i("TipModel", "target = " + target);
       // Passes target straight to the cache manager as the key. Nothing here checks it for null
       // or empty.
       return CacheManager.getInstance().getCacheVoiceTitle(target);
    }

}
