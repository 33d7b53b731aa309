/*
 * Hosts the main screen's bottom tab bar and keeps one fragment per tab inside fragment_container,
 * showing the selected one and hiding the others. The recommend tab is always present. The product
 * (subject) tab is added once the view model delivers a non-empty subject domain list, which calls
 * initTabsAndGuide, and is removed again by a no-data bus message. Every bar selection goes
 * through onTabSelected, which clears red-dot state, reports user switches and commits the
 * fragment swap; fragments are tagged with their tab title's string resource id. Red dots, the app
 * badge and a one-time guide bubble are driven by subject preferences and bus messages. The
 * selected tab is saved in the instance state and restored in onCreate before super.onCreate runs.
 */
package com.huawei.android.tips.index.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.CommonUtils;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.lazy.Lazy;
import com.huawei.android.tips.common.model.BrowserReportInfo;
import com.huawei.android.tips.common.upgrade.CheckAppUpdateManager;
import com.huawei.android.tips.common.router.BaseRouter;
import com.huawei.android.tips.common.router.RouterManager;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseIndexActivity;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.OnLayoutSizeChangeListener;
import com.huawei.android.tips.common.ui.WindowLocation;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.widget.AnimationController;
import com.huawei.android.tips.detail.DetailReportHelper;
import com.huawei.android.tips.home.ui.HomeFragment;
import com.huawei.android.tips.index.subjects.SubjectsViewModel;
import com.huawei.android.tips.search.ui.BaseSearchFragment;
import com.huawei.android.tips.subject.ui.SubjectFragment;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Subclasses customise the tab set and behaviour through onBeforeInitTabs, setMenuItems,
 * createFragment and getUpdateCallback; the view model type is fixed to SubjectsViewModel.
 */
public abstract class BaseFuncIndexActivity extends BaseIndexActivity<SubjectsViewModel> {
    public static final int DEFAULT_TAB_INDEX = 0;

    private ConstraintLayout columnLayout;

    /**
     * True once initTabsAndGuide has built the full tab set. handleSubjectNoData clears it so the
     * next domain list rebuilds the bar. It also gates the subject red-dot reset in onTabSelected
     * and bar visibility on large screens.
     */
    private boolean tabsInitialized = false;

    private boolean groupDataReady = false;

    private boolean subjectDataReady = false;

    /**
     * Set between the open/close begin and end callbacks; while true, dispatchTouchEvent drops
     * every touch. onBackPressed also clears it when the search fragment handles back.
     */
    private boolean windowAnimating;

    private HwBottomNavigationView bottomNavigationView;

    private View fragmentContainer;

    private HwBubbleLayout bubbleLayout;

    /**
     * True when the activity is recreated from a bundle carrying isSaveInstance; it stops initView
     * and initTabsAndGuide from jumping to the product tab again.
     */
    private boolean restoredFromSave = false;

    /**
     * Starts equal to restoredFromSave in onCreate. The first tab switch after a restore clears it
     * and removes, instead of hiding, every other BaseFragment.
     */
    private boolean firstRestore = true;

    /**
     * String id of the current tab title; as a decimal string it is also that tab's fragment tag,
     * and it is what onSaveInstanceState stores.
     */
    @StringRes
    private int tabTitleId = R.string.common_nav_tab_recommend;

    /**
     * Localised title of the selected tab; null until the first switch unless restored in
     * onCreate. Titles are compared by string equality throughout.
     */
    private String currentTitle;

    /**
     * Set by selectTab before its programmatic setItemChecked so the onTabSelected call that
     * follows is not reported as a bottom tab switch; onTabSelected clears it again.
     */
    private boolean suppressTabSwitch;

    /**
     * Set in onLocaleChanged; the next onResume of this instance requests a window state update
     * and clears it.
     */
    private boolean localeChanged;

    /**
     * Registered with NetUtils in onCreate and built around this activity.
     */
    private final NetUtils.OnNetworkChangeListener networkListener = new NetworkChangeListener(this);

    /**
     * Creates the IndexLinkRouter on the first get and binds it to this activity through
     * RouterManager once. The lock on the lazy object keeps two concurrent first calls from
     * creating and binding two routers.
     */
    private final Lazy<IndexLinkRouter> routerHelperLazy = new Lazy<IndexLinkRouter>() {
        private IndexLinkRouter helper;

        @Override
        @NonNull
        public IndexLinkRouter get() {
            synchronized (this) {
                if (helper == null) {
                    helper = new IndexLinkRouter();
                    RouterManager.getInstance().bind(BaseFuncIndexActivity.this, helper);
                }
                return helper;
            }
        }
    };

    @Override
    protected int contentViewResId() {
        return R.layout.activity_tips_base_index;
    }

    @Override
    protected Optional<Toolbar> bindToolbar() {
        return Optional.empty();
    }

    @Override
    protected boolean disallowInterceptAdaptStatusBar() {
        return true;
    }

    @Override
    protected boolean privacyStatementInterceptor() {
        if (PrivacyUtils.isPrivacyAgreed()) {
            return false;
        }
        RouterManager.getInstance().openPrivacyStatement(this);
        return true;
    }

    @Override
    protected Class<SubjectsViewModel> bindViewModel() {
        return SubjectsViewModel.class;
    }

    /**
     * Failures are always observed, but the subject domain list is observed only where subjects
     * are supported, so elsewhere the product tab is never added from here. Each non-empty list
     * shows the bar and calls initTabsAndGuide, which updates the subject dot every time but
     * builds the tabs only once.
     */
    @Override
    protected void observeLiveData(@NonNull SubjectsViewModel viewModel) {
        viewModel.getFailureLiveData().observe(this, new IndexFailureObserver(viewModel));
        if (!LocaleUtils.isSubjectSupported()) {
            return;
        }
        viewModel.getSubjectDomainsLiveData().observe(this, newDomains -> {
            if (CommonUtils.isCollectionEmpty(newDomains)) {
                return;
            }
            StringUtils.setVisible(bottomNavigationView, true);
            initTabsAndGuide();
        });
    }

    /**
     * Returns the fragment with this tag only when it is a BaseFragment; a missing tag or a
     * fragment of another type gives empty.
     */
    private Optional<BaseFragment<?>> findBaseFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (!(fragment instanceof BaseFragment)) {
            return Optional.empty();
        }
        return Optional.of((BaseFragment<?>) fragment);
    }

    /**
     * The badge changes only after both the group success (WHAT_FINISH_LOAD_GROUP) and the subject
     * success (WHAT_FINISH_LOAD_SUBJECT) have arrived, in either order. Both flags are then reset,
     * so the next update needs a fresh pair. For example, 2 group dots and 3 subject dots give a
     * badge of 5.
     */
    private void applyPendingGroupData() {
        if (!groupDataReady || !subjectDataReady) {
            return;
        }
        DeviceUtils3.setBadgeNumber(CommonUtils.getGroupRedDotNum() + CommonUtils.getSubjectRedDotNum());
        groupDataReady = false;
        subjectDataReady = false;
    }

    /**
     * Looks only at the current tab's fragment (tag from tabTitleId), so a search fragment on a
     * hidden tab is not found.
     */
    private Optional<BaseSearchFragment<?>> findSearchFragment() {
        return findBaseFragment(String.valueOf(tabTitleId))
            .filter(BaseSearchFragmentPredicate.INSTANCE)
            .map(SearchFragmentCast.INSTANCE);
    }

    /**
     * False when the current tab's fragment is missing or is not a search fragment.
     */
    public boolean isSearchShowing() {
        return findSearchFragment().map(BaseSearchFragment::isSearchShowing).orElse(Boolean.FALSE);
    }

    private String getSubjectTitle() {
        return getString(R.string.common_nav_tab_product);
    }

    protected String getCurrentTitle() {
        return currentTitle;
    }

    protected String getMeTitle() {
        return getString(R.string.common_nav_tab_mine);
    }

    protected Optional<HwBottomNavigationView> getBottomNavigation() {
        return Optional.ofNullable(bottomNavigationView);
    }

    /**
     * Scans the bar's children for the first whose subtree holds a TextView with the given text.
     * The platform's text match is a case-insensitive "contains", so a title that is part of
     * another tab's text can match that tab. A null bar or no match gives 0, the same as the first
     * tab, so callers needing a later tab test index > 0. With tabs recommend, product, mine, the
     * mine title gives 2.
     */
    private int findTabIndex(String title) {
        if (bottomNavigationView == null) {
            return 0;
        }
        int count = bottomNavigationView.getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            View child = bottomNavigationView.getChildAt(i);
            ArrayList<View> resultList = new ArrayList<>(1);
            child.findViewsWithText(resultList, title, View.FIND_VIEWS_WITH_TEXT);
            if (resultList.size() != 0 && (resultList.get(0) instanceof TextView)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Only a full-screen, non-portrait state counts as landscape. The bar layout is posted to the
     * container so it runs after the current layout pass, and only once all three views are bound.
     * On large screens the bar stays hidden until tabsInitialized; on every screen it is hidden
     * while search is showing.
     */
    private void applyWindowState(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        boolean isFull = windowState.getLocation().isFull();
        boolean isLandscape = isFull && !windowState.getScreenRotation().isPortrait();
        View currentView = this.fragmentContainer;
        HwBottomNavigationView navigationView = this.bottomNavigationView;
        HwBubbleLayout bubbleLayoutTemp = this.bubbleLayout;
        if (currentView != null && navigationView != null && bubbleLayoutTemp != null) {
            currentView.post(() -> ArrowLayoutUtils.layoutBottomNav(
                isLandscape, currentView, navigationView, bubbleLayoutTemp));
        }
        if (DeviceUtils2.isLargeScreen()) {
            StringUtils.setVisible(bottomNavigationView,
                tabsInitialized && !isSearchShowing());
        } else {
            StringUtils.setVisible(bottomNavigationView, !isSearchShowing());
        }
    }

    @NonNull
    private IndexLinkRouter getRouterHelper() {
        return this.routerHelperLazy.get();
    }

    /**
     * Reports a browse of the product home page under code "06". It passes true when the product
     * tab is opened through the router (initView, initTabsAndGuide), which adds the router's
     * caller, from and type. It passes false on a user tab switch in onTabSelected.
     */
    private void reportSubjectHomeEvent(boolean isWithRouterInfo) {
        BrowserReportInfo info = new BrowserReportInfo();
        info.setFunNum("subject-home");
        info.setProductRegion(AppInfoUtils.getInstance().getRegion());
        info.setTitle(getString(R.string.common_nav_tab_product));
        if (isWithRouterInfo) {
            info.setCaller(getRouterHelper().getCaller());
            info.setFrom(getRouterHelper().getFrom());
            info.setType(String.valueOf(getRouterHelper().getType()));
        }
        DetailReportHelper.reportContentBrowseInfo(info, "06");
    }

    /**
     * Checks the tab by title without reporting a user switch; an unknown title checks the first
     * tab because findTabIndex falls back to 0.
     */
    private void selectTab(String title) {
        if (bottomNavigationView == null) {
            return;
        }
        suppressTabSwitch = true;
        bottomNavigationView.setItemChecked(findTabIndex(title));
    }

    /**
     * Only the first call after tabsInitialized was cleared builds the tabs; later calls only
     * update the subject red dot. After the build, the dot is applied again to the rebuilt menu.
     */
    private void initTabsAndGuide() {
        boolean isRedDotShow = CommonUtils.isSubjectRedDotShown();
        bottomNavigationView.notifyDotMessage(findTabIndex(getSubjectTitle()), isRedDotShow);
        if (tabsInitialized) {
            return;
        }
        tabsInitialized = true;
        refreshTabsAndBubble();
        notifyWindowStateUpdate();
        bottomNavigationView.notifyDotMessage(findTabIndex(getSubjectTitle()), isRedDotShow);
        // A restored activity stays on its saved tab. Otherwise a "recommend" router source marks
        // the guide as shown and opens the product tab.
        if (restoredFromSave) {
            return;
        }
        if (!getRouterHelper().hasSource("recommend")) {
            return;
        }
        PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
        editor.putBoolean("has_show_subject_guide_tips", true);
        editor.apply();
        selectTab(getSubjectTitle());
        reportSubjectHomeEvent(true);
    }

    /**
     * Maps a title back to its string id. Any title other than product or mine, null included,
     * maps to recommend, so the recommend tag is the fallback.
     */
    private int getTitleResId(String title) {
        if (Objects.equals(title, getSubjectTitle())) {
            return R.string.common_nav_tab_product;
        }
        if (Objects.equals(title, getMeTitle())) {
            return R.string.common_nav_tab_mine;
        }
        return R.string.common_nav_tab_recommend;
    }

    /**
     * Runs for every bar selection, including those selectTab triggers. It resets subject dot
     * state when the product tab is chosen after the tabs are built. It clears the Me dot flag on
     * the recommend tab and reports only real user switches. Then it shows the tab's fragment,
     * creating and tagging it on first use, hides or removes every other BaseFragment and commits
     * synchronously.
     */
    static void onTabSelected(BaseFuncIndexActivity activity, String title) {
        if (Objects.equals(title, activity.getSubjectTitle()) && activity.tabsInitialized) {
            int groupTabIndex = activity.findTabIndex(activity.getSubjectTitle());
            // Requires index > 0 because findTabIndex also returns 0 when the product tab is not
            // found.
            if (groupTabIndex > 0 && activity.bottomNavigationView != null) {
                activity.bottomNavigationView.notifyDotMessage(groupTabIndex, false);
            }
            // The last counts are stored before the subject count is zeroed, and the badge drops
            // to the group count alone; with 2 group and 3 subject dots the badge goes from 5 to
            // 2.
            CommonUtils.setLastGroupRedDotNum(CommonUtils.getGroupRedDotNum());
            CommonUtils.setSubjectRedDotShown(false);
            CommonUtils.setLastSubjectRedDotNum(CommonUtils.getSubjectRedDotNum());
            CommonUtils.setSubjectRedDotNum(0);
            DeviceUtils3.setBadgeNumber(CommonUtils.getGroupRedDotNum());
        }

        if (Objects.equals(title, activity.getString(R.string.common_nav_tab_recommend))) {
            PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
            editor.putBoolean("is_show_me_red_dot", false);
            editor.apply();
            activity.refreshMeRedDot();
        }

        // A switch is reported only when the title changes and selectTab did not trigger it. In
        // every other case the suppress flag is cleared here, so one suppressed callback resets
        // it.
        if (!Objects.equals(title, activity.currentTitle) && !activity.suppressTabSwitch) {
            BdEventBuilder event = BdEventFactory.create(BdEventType.BOTTOM_TAB_SWITCH);
            event.setType(String.valueOf(activity.findTabIndex(title)));
            event.report();
            if (Objects.equals(title, activity.getSubjectTitle())) {
                activity.reportSubjectHomeEvent(false);
            }
        } else {
            activity.suppressTabSwitch = false;
        }

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // The tag is the decimal string of the title's resource id, matching what findBaseFragment
        // and findSearchFragment look up.
        String tag = String.valueOf(activity.getTitleResId(title));
        Optional<BaseFragment<?>> targetFragment = activity.findBaseFragment(tag);
        BaseFragment<?> switchedFragment;
        if (targetFragment.isPresent()) {
            switchedFragment = targetFragment.get();
            fragmentTransaction.show(switchedFragment);
        } else {
            switchedFragment = activity.createFragment(title);
            fragmentTransaction.add(R.id.fragment_container, switchedFragment, tag);
        }
        // After a restore, the fragment manager brings back fragments from the previous instance.
        // On the first switch they are removed rather than hidden, so only the shown fragment
        // remains; later switches hide.
        if (activity.restoredFromSave && activity.firstRestore) {
            activity.firstRestore = false;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment && fragment != switchedFragment) {
                    fragmentTransaction.remove(fragment);
                }
            }
        } else {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment && fragment != switchedFragment) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        // The new tab is recorded before commitNow, so code the commit runs already sees it;
        // commitNow applies the transaction at once instead of queueing it.
        activity.currentTitle = title;
        activity.tabTitleId = activity.getTitleResId(title);
        fragmentTransaction.commitNow();
    }

    /**
     * Reselecting a tab scrolls its fragment to the top; nothing happens if that fragment does not
     * exist.
     */
    static void onTabReselected(BaseFuncIndexActivity activity, String title) {
        activity.findBaseFragment(String.valueOf(activity.getTitleResId(title)))
            .ifPresent(BaseFragment::scrollContentTop);
    }

    /**
     * Rebuilds the bar with both tabs and re-checks the current tab without reporting it. Then it
     * redraws the Me dot and may show the guide bubble.
     */
    private void refreshTabsAndBubble() {
        setMenuItems(true);
        if (!TextUtils.isEmpty(currentTitle)) {
            selectTab(currentTitle);
        }
        refreshMeRedDot();
        showSubjectBubble();
    }

    /**
     * Once has_show_subject_guide_tips is set, every later call returns early. Entry through a
     * recommend or DirectRecommend source only sets the flag. Otherwise the first call that passes
     * the guards shows the bubble, sets the flag, reports the event and re-applies the window
     * state so the bubble is laid out.
     */
    private void showSubjectBubble() {
        if (!tabsInitialized) {
            return;
        }
        if (isSearchShowing()) {
            return;
        }
        if (bottomNavigationView == null) {
            return;
        }
        if (!LocaleUtils.isSubjectSupported()) {
            return;
        }
        BaseRouter router = getRouterHelper();
        boolean isBubbling = router.hasSource("DirectRecommend") || router.hasSource("recommend");
        if (isBubbling) {
            PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
            editor.putBoolean("has_show_subject_guide_tips", true);
            editor.apply();
            return;
        }
        boolean hasShow = CommonUtils.getSubjectPreferences()
            .getBoolean("has_show_subject_guide_tips", false);
        if (hasShow) {
            // 如果已经显示过气泡,不再显示
            return;
        }
        StringUtils.setVisible(bubbleLayout, true);
        PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
        editor.putBoolean("has_show_subject_guide_tips", true);
        editor.apply();
        BdEventFactory.create(BdEventType.SUBJECT_BUBBLING).report();
        getCurrentWindowState(this::applyWindowState);
    }

    /**
     * Requests subject domains and cloud intent; the domain result comes back through the observer
     * set in observeLiveData. onAuthSuccess calls this again.
     */
    @Override
    protected void loadData() {
        getViewModelOpt().ifPresent(SubjectsViewModel::loadSubjectDomains);
        getViewModelOpt().ifPresent(SubjectsViewModel::loadCloudIntent);
    }

    /**
     * Pads the bar's bottom by the system navigation bar height only for an ordinary window with a
     * visible navigation bar; floating, start, end and magic windows get 0. Example: full screen
     * with a visible 120 px bar gives padding 120, a floating window gives 0. The padding is
     * posted so it applies after the current layout.
     */
    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        HwBottomNavigationView navigationView = bottomNavigationView;
        if (navigationView != null) {
            int navigationHeight = 0;
            WindowLocation location = windowState.getLocation();
            boolean isSpecialWindow = location.isFloat()
                || location.isStart()
                || location.isEnd()
                || location.isMagicWindow();
            if (!isSpecialWindow && windowState.getNavigationBarState().isVisible()) {
                navigationHeight = windowState.getNavigationBarState().getHeight();
            }
            int finalHeight = navigationHeight;
            navigationView.post(
                () -> StringUtils.setBottomPadding(navigationView, finalHeight));
        }
        applyWindowState(windowState);
    }

    @Override
    protected Optional<View> getColumnView() {
        return Optional.ofNullable(this.columnLayout);
    }

    @Override
    public void onCloseBegin() {
        windowAnimating = true;
    }

    @Override
    public void onCloseEnd() {
        windowAnimating = false;
    }

    @Override
    public void onOpenBegin() {
        windowAnimating = true;
    }

    @Override
    public void onOpenEnd() {
        windowAnimating = false;
    }

    /**
     * While a window animation runs, every touch returns false and never reaches the views. Any
     * finger lift hides the guide bubble unless search is showing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (windowAnimating) {
            return false;
        }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (!isSearchShowing()) {
                    StringUtils.setVisible(bubbleLayout, false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only WHAT_SUBJECT_NO_DATA is handled, and only after the tabs are built. The bar falls back to
     * the recommend tab alone, and tabsInitialized is reset so a later non-empty domain list can
     * rebuild it.
     */
    @BusReceiver
    public void handleSubjectNoData(BusMsg msg) {
        if (msg == null) {
            return;
        }
        switch (msg.getWhat()) {
            case BusConst.WHAT_SUBJECT_NO_DATA:
                break;
            default:
                return;
        }
        if (!tabsInitialized) {
            return;
        }
        setMenuItems(false);
        // The product fragment is looked up by the product string id tag and removed only if it is
        // a SubjectFragment.
        Optional<SubjectFragment> subjectFragment =
            Optional.ofNullable(getSupportFragmentManager().findFragmentByTag(
                String.valueOf(R.string.common_nav_tab_product)))
                .filter(SubjectFragmentPredicate.INSTANCE)
                .map(ToSubjectFragmentFunction.INSTANCE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        subjectFragment.ifPresent(fragment -> transaction.remove(fragment));
        // commitNowAllowingStateLoss lets the removal go through even when the message arrives
        // after the state was saved.
        transaction.commitNowAllowingStateLoss();
        if (!TextUtils.isEmpty(currentTitle)) {
            selectTab(currentTitle);
        }
        refreshMeRedDot();
        tabsInitialized = false;
    }

    /**
     * Delivered on the main thread, as is handleSubjectReqSuccess, so both ready flags change on
     * one thread.
     */
    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void handleGroupReqSuccess(BusMsg msg) {
        if (msg != null && msg.getWhat() == BusConst.WHAT_FINISH_LOAD_GROUP) {
            groupDataReady = true;
            applyPendingGroupData();
        }
    }

    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void handleSubjectReqSuccess(BusMsg msg) {
        if (msg != null && msg.getWhat() == BusConst.WHAT_FINISH_LOAD_SUBJECT) {
            subjectDataReady = true;
            applyPendingGroupData();
        }
    }

    /**
     * Binds the views and lets subclasses prepare before the tab listener is installed, then picks
     * the starting tab. The guide bubble and column views are bound only after that choice.
     */
    @Override
    protected void initView() {
        fragmentContainer = findViewById(R.id.fragment_container);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setDividerEnabled(true);
        bottomNavigationView.addOnLayoutChangeListener((OnLayoutSizeChangeListener) this::onTabLayoutChange);
        onBeforeInitTabs();
        // Selections and reselections are forwarded by title; unselections use the interface's
        // empty default.
        bottomNavigationView.setBottomNavListener(
            new DefaultBottomNavListener() {
                @Override
                public void onBottomNavItemSelected(MenuItem item, int index) {
                    if (item == null) {
                        return;
                    }
                    ClickUtils.recordClick(1);
                    String title = String.valueOf(item.getTitle());
                    onTabSelected(BaseFuncIndexActivity.this, title);
                }

                @Override
                public void onBottomNavItemReselected(MenuItem item, int index) {
                    if (item == null) {
                        return;
                    }
                    String title = String.valueOf(item.getTitle());
                    onTabReselected(BaseFuncIndexActivity.this, title);
                }
            }
        );

        // Without a recommend or DirectRecommend source, or after a restore, it selects the saved
        // title or recommend. The tabs are rebuilt first when the saved title is the product tab
        // in a supported locale.
        BaseRouter router = getRouterHelper();
        boolean isBubbling = router.hasSource("DirectRecommend") || router.hasSource("recommend");
        if (!isBubbling || restoredFromSave) {
            String toShowTitle;
            if (TextUtils.isEmpty(currentTitle)) {
                toShowTitle = getString(R.string.common_nav_tab_recommend);
            } else {
                if (TextUtils.equals(getSubjectTitle(), currentTitle)) {
                    if (LocaleUtils.isSubjectSupported()) {
                        refreshTabsAndBubble();
                    }
                }
                toShowTitle = currentTitle;
            }
            selectTab(toShowTitle);
        } else {
            // A router source builds the tabs now. For "recommend", initTabsAndGuide itself opens
            // the product tab; for DirectRecommend alone it is done here, with router info in the
            // report.
            initTabsAndGuide();
            if (!router.hasSource("recommend")) {
                selectTab(getSubjectTitle());
                reportSubjectHomeEvent(true);
            }
        }
        bubbleLayout = findViewById(R.id.base_index_group_guide_layout);
        CheckAppUpdateManager.getInstance().checkAppUpdateClient(this, getUpdateCallback());
        refreshMeRedDot();
        columnLayout = findViewById(R.id.base_index_guide_layout);
    }

    /**
     * After authentication, the update check is restarted and the data reloaded.
     */
    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        CheckAppUpdateManager.getInstance().unRegister();
        CheckAppUpdateManager.getInstance().checkAppUpdateClient(this, getUpdateCallback());
        loadData();
    }

    /**
     * Returns without change when the Me tab is absent, since index 0 also means not found. The
     * base tabs, recommend and product, have no Me tab.
     */
    void refreshMeRedDot() {
        boolean isShowMeRedDot = CommonUtils.getSubjectPreferences()
            .getBoolean("is_show_me_red_dot", false);
        int index = findTabIndex(getMeTitle());
        if (index <= 0) {
            return;
        }
        Optional.ofNullable(bottomNavigationView)
            .ifPresent(new DotMessageConsumer(index, isShowMeRedDot));
    }

    /**
     * Clears and re-adds the menu: recommend always, product only when isAllTabShow; subclasses
     * append further tabs after calling this.
     */
    protected void setMenuItems(boolean isAllTabShow) {
        bottomNavigationView.removeMenuItems();
        bottomNavigationView.addMenu(R.string.common_nav_tab_recommend,
            getResources().getDrawable(R.drawable.ic_tips_tab_icon, getTheme()), false);
        if (isAllTabShow) {
            bottomNavigationView.addMenu(R.string.common_nav_tab_product,
                getResources().getDrawable(R.drawable.ic_tips_bottomdock_home_normal, getTheme()), false);
        }
    }

    protected void onBeforeInitTabs() {
    }

    /**
     * Any title other than product gets a HomeFragment; subclasses check their own titles first
     * and fall back here.
     */
    protected BaseFragment<?> createFragment(String title) {
        if (Objects.equals(title, getSubjectTitle())) {
            return new SubjectFragment();
        }
        return new HomeFragment();
    }

    /**
     * The base class has no update callback; IndexActivity supplies one.
     */
    protected CheckAppUpdateManager.CheckAppUpdateCallback getUpdateCallback() {
        return null;
    }

    /**
     * The callback that a refresh after a network change reports to: the activity's own one.
     */
    CheckAppUpdateManager.CheckAppUpdateCallback getRefreshTarget() {
        return getUpdateCallback();
    }

    /**
     * The flag marks the bundle as one this class wrote; onCreate reads the id back.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSaveInstance", true);
        outState.putInt("tab_title_string_id", tabTitleId);
    }

    /**
     * Restored state is applied before super.onCreate. A stored id of 0 falls back to recommend.
     * currentTitle is resolved from the id in the current locale, so after a language change it
     * still matches the rebuilt tab titles.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoredFromSave = savedInstanceState.getBoolean("isSaveInstance", false);
            firstRestore = restoredFromSave;
            tabTitleId = savedInstanceState.getInt("tab_title_string_id",
                R.string.common_nav_tab_recommend);
            currentTitle = getString(tabTitleId != 0 ? tabTitleId : R.string.common_nav_tab_recommend);
        }
        super.onCreate(savedInstanceState);
        TipsBus.getInstance().register(this);
        NetUtils.registerNetworkListener(this, networkListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CheckAppUpdateManager.getInstance().unRegister();
        TipsBus.getInstance().unregister(this);
    }

    /**
     * Clears the recommend keywords and flags the change, then recreates the activity so titles
     * reload in the new language.
     */
    @Override
    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        localeChanged = true;
        getViewModelOpt().ifPresent(ClearRecommendKeywordsConsumer.INSTANCE);
        recreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (localeChanged) {
            notifyWindowStateUpdate();
            localeChanged = false;
        }
    }

    /**
     * Width of the bar and measured height of its first child; both stay 0 until measured.
     * EMPTY_SIZE is returned when the bar or child is missing.
     */
    @Override
    public Size getEmptySize() {
        if (bottomNavigationView != null) {
            View view = bottomNavigationView.getChildAt(0);
            if (view != null) {
                int height = view.getMeasuredHeight();
                return new Size(bottomNavigationView.getMeasuredWidth(), height);
            }
        }
        return EMPTY_SIZE;
    }

    @Override
    public boolean isSearchOpen() {
        return bottomNavigationView != null && bottomNavigationView.getOrientation() == LinearLayout.VERTICAL;
    }

    /**
     * When the current tab's search fragment consumes back, touches are unblocked. Otherwise
     * AppContext.finishAll runs in place of the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (findSearchFragment().map(BaseSearchFragment::dealBackPressed).orElse(Boolean.FALSE)) {
            windowAnimating = false;
        } else {
            AppContext.finishAll();
        }
    }

    public void onTabLayoutChange(View view, int width, int height, int oldWidth, int oldHeight) {
        // Layout changes that keep the old size are ignored. Otherwise every search fragment gets
        // the bar size, with the height adjusted for the navigation bar.
        if (width != oldWidth || oldHeight != height) {
            Size size = getEmptySize();
            // Uses the same vertical-orientation test as isSearchOpen.
            boolean isOpen = bottomNavigationView != null
                && bottomNavigationView.getOrientation() == LinearLayout.VERTICAL;
            int bottomNavigationHeight = DeviceUtils.getNavigationBarHeight(this);
            List<BaseSearchFragment<?>> fragments = getSupportFragmentManager().getFragments()
                .stream()
                .filter(SearchFragmentPredicate.INSTANCE)
                .map(ToSearchFragmentFunction.INSTANCE)
                .collect(Collectors.toList());
            for (BaseSearchFragment<?> fragment : fragments) {
                fragment.onBottomTabSizeChange(
                    isOpen, size.getWidth(),
                    StringUtils.adjustHeight(size.getHeight(), bottomNavigationHeight)
                );
            }
        }
    }

    /**
     * Opening search hides the bubble and fades the bar out over 200 ms. Closing it restores full
     * alpha over 200 ms only when the bar has at least two children, then may show the guide
     * bubble.
     */
    @Override
    public void setSearchVisible(boolean isVisible) {
        if (isVisible) {
            StringUtils.setVisible(bubbleLayout, false);
            if (bottomNavigationView != null) {
                AnimationController.fadeOut(bottomNavigationView, 200L, null);
            }
        } else {
            if (bottomNavigationView != null && bottomNavigationView.getChildCount() >= 2
                && bottomNavigationView != null) {
                View view = bottomNavigationView;
                view.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1f)
                    .setDuration(200).start();
            }
            showSubjectBubble();
        }
    }

    /**
     * The selection callback is the single abstract method, so the other two callbacks default to
     * no-ops; the anonymous listener in initView still overrides reselection.
     */
    @FunctionalInterface
    private interface DefaultBottomNavListener extends HwBottomNavigationView.BottomNavListener {
        @Override
        void onBottomNavItemSelected(MenuItem item, int index);

        @Override
        default void onBottomNavItemUnselected(MenuItem item, int index) {
        }

        @Override
        default void onBottomNavItemReselected(MenuItem item, int index) {
        }
    }
}
