/*
 * Base for fragments that embed a search bar, deciding from window size and multi-window mode
 * whether the app bar expands and whether a search click opens the embedded search or the separate
 * search page. Recommended keywords are requested through the view model only while none are
 * loaded, and they are cleared on a locale change so that the next load fetches them again. Each
 * time the fragment is shown again, it rechecks the window size and, after a delay, closes the
 * search in sibling search fragments. A window state update posts an app bar update only when the
 * window size differs from the last one handled.
 */
package com.huawei.android.tips.search.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.router.LinkPage;
import com.huawei.android.tips.common.ui.BaseViewModelFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.common.widget.OnOpenSearchListener;
import com.huawei.android.tips.common.widget.toolbar.BaseSearchToolbar;
import com.huawei.android.tips.search.viewmodel.SearchViewModel;

import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * Base class for search.
 *
 * @param <VM> VM implementation for this class.
 */
public abstract class BaseSearchFragment<VM extends SearchViewModel> extends BaseViewModelFragment<VM>
        implements BaseSearchToolbar.OnClickOpenSearchListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Threshold in dp, compared with pxToDp of the window height, above which a large screen in
     * multi-window mode still expands the app bar.
     */
    private static final float ENOUGH_HIGH_CAN_EXPAND_VALUE = 400.0f;
    private static final int HIDE_OTHER_SEARCH_PAGE_DELAY_MILLIS = 600;
    /**
     * Last window size that led to an app bar update, starting at 0 by 0; onWindowStateUpdate
     * compares each new size with it.
     */
    private final ViewSize viewSizeLast = new ViewSize();
    /**
     * Reused holder for the size just read, so no object is created on each update.
     */
    private final ViewSize viewSize = new ViewSize();
    /**
     * Pixel size of R.dimen.search_toolbar_size, read in onCreate and zero before that.
     */
    protected int toolbarSize;

    /**
     * Expands or collapses the app bar depending on the window size
     *
     * @param windowHeight windowHeight
     * @param windowWidth  windowWidth
     */
    public void updateAppBarExpanded(int windowHeight, int windowWidth) {
        // The checks run in order and the first match wins: outside multi-window the bar always
        // expands; on a large screen, a window taller than 400 dp expands; otherwise, a portrait
        // or square window expands and a landscape one collapses. Example: a phone in multi-window
        // mode with a window 600 px high and 1000 px wide fails all three checks and collapses.
        if (!isInMultiWindowMode()) {
            onWindowMultiAppBarLayoutExpanded(true);
        } else if (DeviceUtils.isLargeScreen() && CommonUtils.pxToDp(windowHeight) > ENOUGH_HIGH_CAN_EXPAND_VALUE) {
            onWindowMultiAppBarLayoutExpanded(true);
        } else if (windowHeight >= windowWidth) {
            onWindowMultiAppBarLayoutExpanded(true);
        } else {
            onWindowMultiAppBarLayoutExpanded(false);
        }
    }

    /**
     * Subclasses apply the result of updateAppBarExpanded to their own app bar layout.
     */
    protected abstract void onWindowMultiAppBarLayoutExpanded(boolean isExpanded);

    /**
     * Where the search is opened from, as the search click report names it
     *
     * @return 0 recommend, 1 subjects, 2 me
     */
    protected abstract int getSearchClickFrom();

    /**
     * A window too short for the embedded search (see isInMultiSmallHeight) opens the search page
     * instead; the click is reported with getSearchClickFrom, as the embedded search would.
     *
     * @param container the toolbar whose search was clicked
     * @return true when the search page was opened instead of the embedded search
     */
    @Override
    public boolean onClickOpenSearch(BaseSearchToolbar container) {
        // Returning false lets the toolbar open its embedded search as usual.
        if (!isInMultiSmallHeight()) {
            return false;
        }
        BdEventBuilder searchClick = BdEventFactory.createBdEvent(BdEventType.SEARCH_CLICK);
        searchClick.setFrom(String.valueOf(getSearchClickFrom()));
        searchClick.report();
        // Opens the page routed by LinkPage.SEARCH from the hosting activity.
        ARouter.getInstance().build(LinkPage.SEARCH.getPath()).navigation(getActivity());
        return true;
    }

    /**
     * Judge search page is show
     *
     * @return if search page is show
     */
    public abstract boolean isSearchShowing();

    /**
     * Deal with backPressed action
     *
     * @return whether back is handled or not
     */
    public abstract boolean dealBackPressed();

    /**
     * Action when search closed
     */
    public void onCloseSearch() {
        // Sibling fragments are dismissed first, and only then is the index activity told that
        // closing has ended.
        dismissOtherFragmentSearch();
        getIndexActivity().ifPresent(OnOpenSearchListener::onCloseEnd);
    }

    public void dispatchSearchShowing(boolean visible) {
        // Does nothing when no index activity is present.
        getIndexActivity().ifPresent(new DispatchSearchShowing(visible));
    }

    public abstract void dismissSearch();

    /**
     * Operation when the bottom tab size changes
     *
     * @param isBottomTabShowing whether bottom tab is showing
     * @param tabWidth           change tab width
     * @param tabHeight          change tab height
     */
    public void onBottomTabSizeChange(boolean isBottomTabShowing, int tabWidth, int tabHeight) {
    }

    /**
     * True only in multi-window mode when the activity area is wider than it is high, except on a
     * large screen whose window is not large. Example: multi-window, not a large screen, 1000 by
     * 500 px gives true.
     */
    protected boolean isInMultiSmallHeight() {
        DisplayMetrics activityMetrics = RegionUtils.getDisplayMetrics(getActivity());
        boolean isInMultiWindowMode = isInMultiWindowMode();
        if (!isInMultiWindowMode) {
            return false;
        }
        if (DeviceUtils.isLargeScreen() && !DeviceUtils.isLargeWindow(getActivity())) {
            return false;
        }
        return activityMetrics.widthPixels > activityMetrics.heightPixels;
    }

    @Override
    public void loadData() {
        // Requests keywords after the base load; LoadRecommendKeywordsIfEmpty skips the request
        // once a value is present.
        super.loadData();
        loadRecommendKeywords();
    }

    @Override
    protected void onAuthSuccess() {
        // Tries again after authorization, still only while no keywords are loaded.
        super.onAuthSuccess();
        loadRecommendKeywords();
    }

    private void loadRecommendKeywords() {
        getViewModel().ifPresent(LoadRecommendKeywordsIfEmpty.INSTANCE);
    }

    protected abstract void onRecommendKeywordCallback(String keyword);

    private void observeRecommendKeywordsLiveData(SearchViewModel searchViewModel) {
        // This fragment is the lifecycle owner, so onRecommendKeywordCallback stops being called
        // once the fragment is destroyed.
        searchViewModel.getRecommendKeywordsLiveData().observe(this, this::onRecommendKeywordCallback);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Work happens only when the fragment becomes visible again.
        if (hidden) {
            return;
        }
        // The window may have changed while hidden, so its state is read again before
        // PostDismissOthers schedules onCloseSearch on the view after a delay.
        getCurrentWindowState(this::onWindowStateUpdate);
        getViewOpt().ifPresent(new PostDismissOthers(this));
    }

    @Override
    protected void observeLiveData(@NonNull VM searchViewModel) {
        observeRecommendKeywordsLiveData(searchViewModel);
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // Example: a first update at 1080 by 2340 differs from the initial 0 by 0 and posts an
        // update; a second update at the same size returns early.
        int width = DeviceUtils.getWindowWidth(getActivity());
        int height = DeviceUtils.getWindowHeight(getActivity());
        ViewSize.setSize(viewSize, width, height);
        if (viewSizeLast.equals(viewSize)) {
            return;
        }
        // Stored before posting, so later updates with the same size do not post again.
        ViewSize.setSize(viewSizeLast, viewSize.width, viewSize.height);
        // Argument order is height then width, matching the PostViewSizeUpdate constructor;
        // nothing is posted when there is no view.
        Optional.ofNullable(getView()).ifPresent(new PostViewSizeUpdate(this, height, width));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarSize = getResources().getDimensionPixelSize(R.dimen.search_toolbar_size);
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Clearing makes the next loadData or onAuthSuccess fetch keywords again for the new
        // locale.
        resetSearchState();
    }

    private void resetSearchState() {
        getViewModel().ifPresent(ClearRecommendKeywords.INSTANCE);
    }

    private void dismissOtherFragmentSearch() {
        // getParentFragmentManager throws IllegalStateException when the fragment is not attached,
        // so this returns early instead.
        if (!isAdded()) {
            return;
        }
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            // Skips itself and non-search fragments; of the rest, only those whose search is
            // showing get dismissSearch.
            if (fragment == this) {
                continue;
            }
            if (!(fragment instanceof BaseSearchFragment)) {
                continue;
            }
            Optional.of((BaseSearchFragment<?>) fragment)
                .filter(BaseSearchFragment::isSearchShowing)
                .ifPresent(BaseSearchFragment::dismissSearch);
        }
    }

    /**
     * Mutable width and height pair, compared by value in onWindowStateUpdate.
     */
    private static class ViewSize {
        private int width;
        private int height;

        private ViewSize() {
        }

        static void setSize(ViewSize viewSize, int windowWidth, int windowHeight) {
            viewSize.width = windowWidth;
            viewSize.height = windowHeight;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ViewSize)) {
                return false;
            }
            ViewSize viewSize = (ViewSize) obj;
            return width == viewSize.width && height == viewSize.height;
        }

        @Override
        public int hashCode() {
            return Objects.hash(width, height);
        }
    }
}
