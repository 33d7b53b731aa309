/*
 * Main index screen, reached through the /app/activity/index route, which adds a Me tab and device
 * page to the base tab activity. It supplies the app update callback, which stores the update flag
 * and the Me red dot in subject preferences. For the Me title it creates MeFragment and falls back
 * to the base fragments for the rest. onBeforeInitTabs sets the home fragment's class to
 * DeviceFragment before the tab listener is installed.
 */
package com.huawei.android.tips.index.ui;

import android.content.Intent;
import android.text.TextUtils;

import app.util.CommonUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.common.upgrade.CheckAppUpdateManager;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.home.ui.HomeFragment;
import com.huawei.android.tips.me.ui.DeviceFragment;
import com.huawei.android.tips.me.ui.MeFragment;

import java.util.Objects;

@Route(path = "/app/activity/index")
public class IndexActivity extends BaseFuncIndexActivity {
    public static final int DEFAULT_INDEX = 0;

    /**
     * needUpdate always sets the update flag, but sets the Me red dot only while the Me tab is
     * current. Every fragment is passed to MeFragmentRefresher. noNeedUpdate clears both flags and
     * refreshes the dot.
     */
    private final CheckAppUpdateManager.CheckAppUpdateCallback updateCallback =
        new CheckAppUpdateManager.CheckAppUpdateCallback() {
        @Override
        public void needUpdate(Intent intent) {
            PrefsEditor updateFlagEditor = CommonUtils.getSubjectPreferencesEditor();
            updateFlagEditor.putBoolean("is_app_need_update", true);
            updateFlagEditor.apply();
            // The current title equals the Me title only after the Me tab was selected through
            // onTabSelected.
            if (TextUtils.equals(getCurrentTitle(), getMeTitle())) {
                PrefsEditor redDotEditor = CommonUtils.getSubjectPreferencesEditor();
                redDotEditor.putBoolean("is_show_me_red_dot", true);
                redDotEditor.apply();
                refreshMeRedDot();
            }
            getSupportFragmentManager().getFragments()
                .forEach(MeFragmentRefresher.INSTANCE);
        }

        @Override
        public void noNeedUpdate() {
            PrefsEditor updateFlagEditor = CommonUtils.getSubjectPreferencesEditor();
            updateFlagEditor.putBoolean("is_app_need_update", false);
            updateFlagEditor.apply();
            PrefsEditor redDotEditor = CommonUtils.getSubjectPreferencesEditor();
            redDotEditor.putBoolean("is_show_me_red_dot", false);
            redDotEditor.apply();
            refreshMeRedDot();
        }
    };

    @Override
    protected BaseFragment<?> createFragment(String title) {
        if (Objects.equals(title, getMeTitle())) {
            return new MeFragment();
        }
        return super.createFragment(title);
    }

    @Override
    protected CheckAppUpdateManager.CheckAppUpdateCallback getUpdateCallback() {
        return updateCallback;
    }

    @Override
    protected void onBeforeInitTabs() {
        HomeFragment.setFragmentClass(DeviceFragment.class);
    }

    /**
     * Appends this class's tabs through AddMenuConsumer after the base ones, so they follow
     * recommend and product and are re-added on every rebuild, the reduced no-data set included.
     */
    @Override
    protected void setMenuItems(boolean isAllTabShow) {
        super.setMenuItems(isAllTabShow);
        getBottomNavigation().ifPresent(new AddMenuConsumer(this));
    }

    @Override
    protected void initView() {
        // Runs after the base class has chosen the starting tab.
        super.initView();
        getBottomNavigation().ifPresent(BottomNavVisibilityConsumer.INSTANCE);
    }
}
