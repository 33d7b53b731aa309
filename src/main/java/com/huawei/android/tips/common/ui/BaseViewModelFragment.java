package com.huawei.android.tips.common.ui;

import android.util.Size;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.android.tips.common.BaseViewModel;

import java.util.Optional;

/**
 * A fragment with a view model that may sit in the home (index) page.
 *
 * @param <VM> the view model
 */
public abstract class BaseViewModelFragment<VM extends BaseViewModel> extends BaseFragment<VM> {
    /**
     * The index page that shows this fragment; empty on any other page.
     */
    protected Optional<BaseIndexActivity> getIndexActivity() {
        return getBaseActivity().filter(activity -> activity instanceof BaseIndexActivity)
                .map(activity -> (BaseIndexActivity) activity);
    }

    /**
     * True when the index page shows its navigation bar at the side (laid out vertically).
     */
    public boolean isSidebarMode() {
        return bottomNavigation().filter(view -> view instanceof LinearLayout
                && ((LinearLayout) view).getOrientation() == LinearLayout.VERTICAL).isPresent();
    }

    /**
     * The size of the index page's navigation bar; empty when it has none or hides it.
     */
    public Size getBottomTabSize() {
        return bottomNavigation().filter(view -> view.getVisibility() == View.VISIBLE)
                .map(view -> new Size(view.getWidth(), view.getHeight())).orElse(BaseIndexActivity.EMPTY_SIZE);
    }

    private Optional<View> bottomNavigation() {
        return getIndexActivity().flatMap(activity -> ((BaseIndexActivity<?>) activity).getBottomNavigation());
    }
}
