/*
 * Home screen that shows content groups as bottom-navigation tabs above a ViewPager, with loading,
 * no-network and no-data layouts in between. The groups LiveData stores the group list, and the
 * icons LiveData rebuilds the tabs from that list. It then measures the layout into screenInfo,
 * builds the pager adapter and picks the tab to check. Tab selection moves the pager, and a
 * settling swipe checks the matching tab, so the two stay in step. currentGroupNum and
 * tabClickTime, updated on each selection, decide which tab comes back after a rebuild, and the
 * group number also survives instance-state recreation.
 */
package com.huawei.android.tips.draleria.ui;

import app.util.CommonUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.adapter.CategoryPagerAdapter;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.draleria.model.DraleRiaGroupModel;
import com.huawei.android.tips.draleria.model.ScreenInfo;
import com.huawei.android.tips.draleria.model.WindowFocusStateModle;
import com.huawei.android.tips.draleria.ui.widget.DraleRiaHwBottomNavigationView;
import com.huawei.android.tips.draleria.viewmodel.DraleRiaIndexViewModel;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.List;
import java.util.Locale;

/**
 * 首页
 */
@Route(path = "/draleria/activity/index")
public class DraleRiaIndexActivity extends BaseDraleRiaActivity<DraleRiaIndexViewModel>
        implements NetUtils.OnNetworkChangeListener, HwBottomNavigationView.BottomNavListener,
        ViewPager.OnPageChangeListener {
    /**
     * 默认显示的界面索引
     */
    private static final int FIRST_SHOW_INDEX = 0;

    /**
     * 语音助手界面的显示类型
     */
    private static final String FRAGMENT_SHOW_TYPE_VOICE = "voice";

    /**
     * 索引tab点击的次数
     */
    private static final int INDEX_TAB_CLICK_TIME = 2;

    /**
     * Passed to setOffscreenPageLimit, so up to three pages on each side of the current one stay
     * created.
     */
    private static final int PAGE_LIMIT = 3;

    /**
     * Delay in milliseconds before FocusScrollRunnable runs on an error layout.
     */
    private static final int POST_DELAYED_TIME = 100;

    private static final int REQUEST_MOTOTYPE_TIME = 15;

    /**
     * 滑动完成的状态
     */
    private static final int SLIP_COMPLETE_STATE = 2;

    /**
     * 保存和恢复当前页签的键
     */
    private static final String STR_RECOVER_POS = "str_recover_pos";

    /**
     * 是否打开语音助手页面
     */
    @Autowired
    boolean isOpenVoiceHelp = false;

    /**
     * 首页无数据界面
     */
    private View noDataLayout;

    /**
     * 首页加载动画
     */
    private View progressBar;

    /**
     * 首页无网络界面
     */
    private View noNetLayout;

    /**
     * 判断是否加载刷新成功
     */
    boolean isLoadDataSuccess = false;

    /**
     * 首页tab栏
     */
    private DraleRiaHwBottomNavigationView indexTabView;

    /**
     * Measured after the tabs are rebuilt; its height and width are stored in screenInfo before
     * the pager adapter is built.
     */
    private ConstraintLayout rootConstraintLayout;
    /**
     * 数据信息
     */
    private List<DraleRiaGroupModel> groupModelList;

    /**
     * 各种UI信息
     */
    private ScreenInfo screenInfo = new ScreenInfo();

    /**
     * tab的点击次数
     */
    private int tabClickTime = 0;

    /**
     * 首页ViewPager
     */
    private ViewPager homeViewPager;

    /**
     * viewPager适配器
     */
    private CategoryPagerAdapter draleRiaIndexFragmentPagerAdapter;

    /**
     * Group number of the last selected tab. It is empty until a tab is selected, or when the
     * selected position has no group. It is written to saved state.
     */
    private String currentGroupNum = "";
    /**
     * Group number read back from saved state. It is used once to choose the tab after the next
     * tab rebuild, then cleared.
     */
    private String recoverGroupNumStr = "";
    /**
     * Captured when the window loses focus and handed to DraleRiaThemeUtils. Both fields are cleared
     * once that call returns true.
     */
    private View lastFocusedView;
    private Drawable lastFocusedViewForeground;
    /**
     * Last timestamp posted by the view model, or 0 when it posts null; exposed through
     * getUpdateTime.
     */
    private long updateTime;

    // 处理网络异常和无数据异常时获取焦点的方法
    private void dealErrorFocus(View errorView, boolean isVisible) {
        // Making the layout focusable lets handleFocusError move key focus onto it once it is
        // visible.
        errorView.setFocusable(true);
        // 不显示高亮边框
        errorView.setDefaultFocusHighlightEnabled(false);
        StringUtils.setVisibility(errorView, isVisible);
        // Posted for both showing and hiding, so every show or hide call queues a
        // FocusScrollRunnable.
        errorView.postDelayed(new FocusScrollRunnable(errorView), POST_DELAYED_TIME);
    }

    // 从后台返回，判断错误界面是否显示
    private void dealOnResumeError(View error) {
        // Only a layout that is still visible when the activity resumes gets focus handling again.
        // Hidden or absent layouts are left alone.
        if (error == null) {
            return;
        }
        if (error.getVisibility() == View.VISIBLE) {
            dealErrorFocus(error, true);
        }
    }

    /**
     * Returns empty for an empty list or an out-of-range position, so callers can treat empty as
     * meaning no group.
     */
    private String getGroupNumByIndex(int position) {
        if (CommonUtils.isCollectionEmpty(groupModelList)) {
            return "";
        }
        if (position < 0 || position >= groupModelList.size()) {
            return "";
        }
        return groupModelList.get(position).getGroupNum();
    }

    private int getIndexByGroupNum(final String groupNum) {
        // An empty list or empty group number falls back to the first tab.
        if (CommonUtils.isCollectionEmpty(groupModelList) || StringUtils.isEmpty(groupNum)) {
            return FIRST_SHOW_INDEX;
        }

        int index = 0;
        for (DraleRiaGroupModel model : groupModelList) {
            if (StringUtils.isEqual(groupNum, model.getGroupNum())) {
                break;
            }
            ++index;
        }
        // With no match the loop ends with index equal to the list size, which resets to 0. For
        // example, three groups with no match give index 3, which is returned as 0.
        if (index >= groupModelList.size()) {
            index = 0;
        }
        return index;
    }

    /**
     * 获取语音助手界面的索引
     *
     * @return 语音助手界面的索引，找不到时为默认索引
     */
    private int getVoiceIndex() {
        if (CommonUtils.isCollectionEmpty(groupModelList)) {
            return FIRST_SHOW_INDEX;
        }
        int length = groupModelList.size();
        for (int i = 0; i < length; i++) {
            DraleRiaGroupModel groupModel = groupModelList.get(i);
            if (groupModel == null) {
                continue;
            }
            // The first group whose show type matches, ignoring case, wins; null entries were
            // skipped above.
            if (StringUtils.isEqualIgnoreCase(groupModel.getShowType(), FRAGMENT_SHOW_TYPE_VOICE)) {
                return i;
            }
        }

        return FIRST_SHOW_INDEX;
    }

    /**
     * 处理无数据，无网络情况
     */
    private void handleFailure() {
        // Network availability is checked at failure time. When offline, only the no-network
        // layout shows; when online, it is swapped for the no-data layout.
        showLoadLayout(false);

        if (!NetUtils.isNetworkAvailable(this)) {
            showNoNetLayout(true);
        } else {
            showNoNetLayout(false);
            showNoDataLayout(true);
        }
    }

    /**
     * No-network takes priority over no-data. Returning true tells dispatchKeyEvent that focus
     * moved to a visible error layout and the key is consumed.
     */
    private boolean handleFocusError() {
        if (noNetLayout != null && noNetLayout.getVisibility() == View.VISIBLE) {
            noNetLayout.requestFocus();
            return true;
        }
        if (noDataLayout != null && noDataLayout.getVisibility() == View.VISIBLE) {
            noDataLayout.requestFocus();
            return true;
        }
        return false;
    }

    private void initIndexView() {
        noDataLayout = findViewById(R.id.no_data_layout);
        progressBar = findViewById(R.id.load_layout);
        noNetLayout = findViewById(R.id.no_net_layout);
        rootConstraintLayout = findViewById(R.id.root_view);
        indexTabView = findViewById(R.id.bottom_tab);
        DeviceUtils3.checkViewNotNull(indexTabView);

        // Tab selections come back through onBottomNavItemSelected, which drives the ViewPager.
        indexTabView.setBottomNavListener(this);

        homeViewPager = findViewById(R.id.home_view_pager_fragment);
    }

    /**
     * viewpager
     */
    private void initViewPager() {
        // Called from the posted runnable in onRefreshIndexTab after screenInfo is filled, so the
        // adapter receives the measured sizes. Each icons update builds a new adapter.
        draleRiaIndexFragmentPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), groupModelList,
                screenInfo);
        homeViewPager.setOffscreenPageLimit(PAGE_LIMIT);
        homeViewPager.setAdapter(draleRiaIndexFragmentPagerAdapter);
        homeViewPager.addOnPageChangeListener(this);
    }

    /**
     * Returns false for a missing list, an out-of-range position or a null group. Returns true
     * only when the group exists and has no cards. Callers treat false as permission for the pager
     * to take focus.
     */
    private boolean isGroupCardIsEmpty(final int position) {
        if (CommonUtils.isCollectionEmpty(groupModelList)) {
            return false;
        }
        if (position < 0 || position >= groupModelList.size()) {
            return false;
        }
        DraleRiaGroupModel groupModel = groupModelList.get(position);
        if (groupModel == null) {
            return false;
        }
        return CommonUtils.isCollectionEmpty(groupModel.getCards());
    }

    private void onRefreshDraleRiaUi(List<DraleRiaGroupModel> groups) {
        showNoNetLayout(false);
        // A null or empty list hides the no-network layout but leaves the stored list and
        // isLoadDataSuccess unchanged, so failure handling still applies.
        if (CommonUtils.isCollectionEmpty(groups)) {
            return;
        }
        Logger.info("DraleRiaIndexActivity onRefreshDraleRiaUi run ，groupModels size is {}", groups.size());
        isLoadDataSuccess = true;
        groupModelList = groups;
        // DraleRiaListBinder receives the new list and is applied only when a view model is
        // present.
        getViewModelOpt().ifPresent(new DraleRiaListBinder(this, groups));
    }

    private void onRefreshIndexTab(SparseArray<Drawable> drawables) {
        // Dark mode follows the stored preference, and true is the default when the preference is
        // absent.
        DraleRiaThemeUtils.applyDarkMode(this,
                CommonUtils.getSubjectPreferences().getBoolean("draleria_dark_mode", true));
        // All status layouts are hidden before the empty check, so even an empty icon set removes
        // the loading view.
        showOnlyLoadLayout(false);
        if (drawables == null || drawables.size() == 0) {
            return;
        }
        // 移除全部
        indexTabView.removeMenuItems();
        int size = drawables.size();
        for (int i = 0; i < size; i++) {
            // Icon i pairs with group i, and icons beyond the group list are skipped. For example,
            // three icons with two groups give two tabs, and with no groups stored no tab is
            // added.
            if (CommonUtils.isCollectionEmpty(groupModelList) || groupModelList.size() <= i) {
                continue;
            }
            DraleRiaGroupModel groupModel = groupModelList.get(i);
            indexTabView.addMenu(groupModel.getGroupName(), drawables.get(i));
        }
        // Posted so that measuring happens after layout, when getHeight and getWidth report
        // laid-out sizes.
        indexTabView.post(() -> {
            int hwBottomNavViewHeight = indexTabView.getHeight();
            int rootLayoutHeight = rootConstraintLayout.getHeight();
            int rootLayoutWidth = rootConstraintLayout.getWidth();
            screenInfo.setHwBottomNavigationViewHeight(hwBottomNavViewHeight);
            screenInfo.setRootLayoutHeight(rootLayoutHeight);
            screenInfo.setRootLayoutWidth(rootLayoutWidth);

            // 初始化viewPager
            initViewPager();

            // Tab priority is the restored group first, then the voice request, then the first tab
            // when nothing was selected before. The restore value and the voice flag are cleared
            // after use, so later rebuilds skip them.
            if (!StringUtils.isEmpty(recoverGroupNumStr)) {
                int currentIndex = getIndexByGroupNum(recoverGroupNumStr);
                indexTabView.setItemChecked(currentIndex);
                recoverGroupNumStr = "";
            } else if (isOpenVoiceHelp) {
                int currentIndex = getVoiceIndex();
                indexTabView.setItemChecked(currentIndex);
                isOpenVoiceHelp = false;
            } else if (StringUtils.isEmpty(currentGroupNum)) {
                indexTabView.setItemChecked(FIRST_SHOW_INDEX);
            } else {
                // 没有点击头的时候，切换语言到detail界面，会切换tab到首个标签页
                if (tabClickTime < INDEX_TAB_CLICK_TIME) {
                    indexTabView.setItemChecked(FIRST_SHOW_INDEX);
                } else {
                    int currentIndex = getIndexByGroupNum(currentGroupNum);
                    indexTabView.setItemChecked(currentIndex);
                    if (!isGroupCardIsEmpty(currentIndex)) {
                        homeViewPager.requestFocus();
                    }
                }
            }
        });
    }

    private void recoverGroupNum(Bundle savedInstanceState) {
        // Null state means a fresh start, which leaves the field empty.
        if (savedInstanceState == null) {
            return;
        }
        recoverGroupNumStr = savedInstanceState.getString(STR_RECOVER_POS, "");
    }

    private void showLoadLayout(boolean isShow) {
        StringUtils.setVisibility(progressBar, isShow);
    }

    /**
     * 显示无数据页面
     *
     * @param isShow true显示无数据页面，否则隐藏无数据页面
     */
    private void showNoDataLayout(boolean isShow) {
        dealErrorFocus(noDataLayout, isShow);
    }

    /**
     * 显示无网络页面
     *
     * @param isShow true显示无网络页面，否则隐藏无网络页面
     */
    private void showNoNetLayout(boolean isShow) {
        dealErrorFocus(noNetLayout, isShow);
    }

    private void showOnlyLoadLayout(boolean isShow) {
        // Both error layouts are hidden whether or not loading is shown.
        showNoNetLayout(false);
        showNoDataLayout(false);
        showLoadLayout(isShow);
    }

    @Override
    protected Class<DraleRiaIndexViewModel> bindViewModel() {
        return DraleRiaIndexViewModel.class;
    }

    /**
     * 遥控器事件传输
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A null event is reported as handled and is never dispatched.
        if (event == null) {
            return true;
        }
        int keyCode = event.getKeyCode();
        View currentFocus = getCurrentFocus();

        if (currentFocus != null) {
            // This applies only when focus sits on the pager view itself. Back passes through, and
            // any other key moves focus to a visible error layout and is consumed; if none is
            // visible, normal dispatch follows.
            if (currentFocus.getId() == R.id.home_view_pager_fragment) {
                // 按退出键直接退出
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return super.dispatchKeyEvent(event);
                }
                if (handleFocusError()) {
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 数据的更新时间
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 处理系统语言改变时的事件
     *
     * @param oldLocale 原有语言
     * @param newLocale 新语言
     */
    @Override
    public void handleLocaleChanged(@NonNull Locale oldLocale, @NonNull Locale newLocale) {
        super.handleLocaleChanged(oldLocale, newLocale);
        // ResetLiveDataConsumer is applied to the view model before recreate rebuilds the activity
        // for the new locale.
        getViewModelOpt().ifPresent(ResetLiveDataConsumer.INSTANCE);
        recreate();
    }

    @Override
    protected void initView() {
        // Lets the activity display over the lock screen.
        setShowWhenLocked(true);
        initIndexView();
    }

    @Override
    protected void loadData() {
        // TimedSubscriber is applied only when a view model is present; results arrive through the
        // observers set in observeLiveData.
        getViewModelOpt().ifPresent(TimedSubscriber.INSTANCE);
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        // Only the loading view is shown while the request runs.
        showOnlyLoadLayout(true);
        loadData();
    }

    @Override
    public void onBackPressed() {
        if (homeViewPager == null || indexTabView == null) {
            super.onBackPressed();
            return;
        }
        // Back from inside the pager moves focus to the tab child at the pager's current index
        // instead of leaving, so a second Back exits. When no child exists at that index, Back is
        // handled normally.
        if (homeViewPager.hasFocus()) {
            homeViewPager.clearFocus();
            View focusView = indexTabView.getChildAt(homeViewPager.getCurrentItem());
            if (focusView != null) {
                focusView.requestFocus();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onBottomNavItemReselected(MenuItem item, int position) {
        // 空函数
    }

    @Override
    public void onBottomNavItemSelected(MenuItem item, int position) {
        if (homeViewPager == null) {
            return;
        }
        // Counts up to INDEX_TAB_CLICK_TIME and then stays there: 0 becomes 1, 1 becomes 2, and 2
        // stays 2.
        tabClickTime = tabClickTime < INDEX_TAB_CLICK_TIME ? tabClickTime + 1 : tabClickTime;
        currentGroupNum = getGroupNumByIndex(position);
        // Reporting is skipped when the position has no group, because currentGroupNum is then
        // empty.
        if (!StringUtils.isBlank(currentGroupNum)) {
            BdEventBuilder builder = BdEventFactory.create(BdEventType.GROUP_ITEM_CLICK);
            builder.setContentId(currentGroupNum);
            builder.report();
        }

        indexTabView.setSelectNavigationViewIndex(position);
        homeViewPager.setCurrentItem(position);

        // Focus moves into the pager unless the group exists and has no cards; an empty page keeps
        // focus on the tab bar.
        if (!isGroupCardIsEmpty(position)) {
            homeViewPager.requestFocus();
        }
    }

    @Override
    public void onBottomNavItemUnselected(MenuItem item, int position) {
        // 空函数
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetUtils.registerNetworkListener(this, this);
        // Must run on every create so a recreated activity can return to the group it showed
        // before.
        recoverGroupNum(savedInstanceState);
    }

    /**
     * 网络变化的回调
     *
     * @param isConnected 网络是否已经建立
     * @param netWorkType 网络种类
     * @param hasChange 网络状态是否与上次报告不同
     */
    @Override
    public void onNetworkChange(boolean isConnected, NetUtils.NetWorkType netWorkType, boolean hasChange) {
        // Reloads only on a change to connected. The loading view appears only if nothing has
        // loaded yet, so existing content stays visible during a reload.
        if (hasChange && isConnected) {
            if (!isLoadDataSuccess) {
                showOnlyLoadLayout(true);
            }
            loadData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indexTabView == null || homeViewPager == null) {
            return;
        }
        if (state == SLIP_COMPLETE_STATE) {
            // State 2 is ViewPager.SCROLL_STATE_SETTLING, when the pager is moving to its final
            // page; getCurrentItem already names that page.
            indexTabView.setItemChecked(homeViewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 空函数
    }

    @Override
    public void onPageSelected(int position) {
        // 空函数
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in this order, so when both layouts are visible the no-data layout's focus task
        // is posted last.
        dealOnResumeError(noNetLayout);
        dealOnResumeError(noDataLayout);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the group rather than the index, so restoring finds the same group even if the
        // group order changes.
        outState.putString(STR_RECOVER_POS, currentGroupNum);
    }

    @Override
    protected void onViewModelFailure(FailureModel failureModel) {
        if (failureModel == null) {
            return;
        }
        super.onViewModelFailure(failureModel);
        // Error layouts appear only before the first successful load; later failures leave the
        // shown content as it is.
        if (!isLoadDataSuccess) {
            handleFailure();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        final Window window = getWindow();
        if (window == null) {
            return;
        }

        final View decorView = window.getDecorView();
        // The focused view and its foreground are captured only when the window loses focus while
        // the decor view still holds it.
        if (!hasFocus && decorView.hasFocus()) {
            lastFocusedView = getCurrentFocus();
            lastFocusedViewForeground = lastFocusedView == null ? null : lastFocusedView.getForeground();
        }

        if (DraleRiaThemeUtils.onWindowFocusChanged(
                new WindowFocusStateModle(hasFocus, decorView, lastFocusedView, lastFocusedViewForeground))) {
            lastFocusedView = null;
            lastFocusedViewForeground = null;
        }
    }

    @Override
    protected void observeLiveData(@NonNull DraleRiaIndexViewModel viewModel) {
        viewModel.getGroups().observe(this, this::onRefreshDraleRiaUi);
        viewModel.getIcons().observe(this, this::onRefreshIndexTab);
        viewModel.getTimestamp().observe(this, timestamp -> {
            // The null check avoids unboxing a null timestamp.
            if (timestamp == null) {
                updateTime = 0;
            } else {
                updateTime = timestamp;
            }
        });
    }

    @Override
    protected int contentViewResId() {
        return R.layout.activity_draleria_index;
    }
}
