/*
 * Supplies one NormalCategoryFragment per group to a ViewPager, building all fragments eagerly in
 * the constructor and handing them out by position. The page count comes from the group list,
 * while getItem and getItemId read the prebuilt fragment list. A null group creates no fragment,
 * so getItem returns a blank Fragment for positions past the end of that list.
 */
package com.huawei.android.tips.draleria.adapter;

import app.util.CommonUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.draleria.model.DraleRiaGroupModel;
import com.huawei.android.tips.draleria.model.ScreenInfo;
import com.huawei.android.tips.draleria.ui.NormalCategoryFragment;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 三辖分类下得ViewPager的Adapter类
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments = new CopyOnWriteArrayList<>();
    private List<DraleRiaGroupModel> groups;
    /**
     * Stays 1 when groups is null or empty, so the loop runs once but adds nothing.
     */
    private int fragmentCount = 1;

    /**
     * 装载CategoryPagerAdapter
     *
     * @param fm 用于添加构建查询
     * @param groups 查询的model
     * @param screenInfo 基准线信息数据类
     */
    public CategoryPagerAdapter(@NonNull FragmentManager fm, List<DraleRiaGroupModel> groups, ScreenInfo screenInfo) {
        // Passing 0 selects BEHAVIOR_SET_USER_VISIBLE_HINT, the setUserVisibleHint-based fragment
        // lifecycle.
        super(fm, 0);
        this.groups = groups;
        if (!CommonUtils.isCollectionEmpty(groups)) {
            fragmentCount = groups.size();
        }
        for (int i = 0; i < fragmentCount; i++) {
            if (!CommonUtils.isCollectionEmpty(this.groups)
                && (i >= 0 && i < this.groups.size())) {
                DraleRiaGroupModel group = this.groups.get(i);
                if (group != null) {
                    fragments.add(new NormalCategoryFragment(this.groups.get(i), screenInfo));
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Count follows groups, not fragments; for example, three groups with one null give a
        // count of 3 but only two fragments.
        return (int) Optional.ofNullable(groups).map(List::size).orElse(0);
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // Positions outside the group range get an empty Fragment instead of throwing.
        if (position < 0 || position > fragmentCount - 1) {
            return new Fragment();
        }
        int size = fragments.size();
        if (fragments.isEmpty() || position >= size) {
            return new Fragment();
        }
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (CommonUtils.isCollectionEmpty(fragments)) {
            // Long.MAX_VALUE is the id for an empty list or an out-of-range position; otherwise
            // the fragment's hashCode serves as the id.
            return Long.MAX_VALUE;
        }
        int min = 0;
        int max = fragments.size() - 1;
        return position < min || position > max
            ? Long.MAX_VALUE
            : fragments.get(position).hashCode();
    }
}
