/*
 * Adds one menu item to the navigation view, titled by R.string.navigation_helper with the
 * ic_public_help icon, passing false as addMenu's third argument.
 */
package com.huawei.android.tips.index.ui;

import com.huawei.android.tips.R;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.function.Consumer;

/*
 * Consumer for [HwBottomNavigationView]
 */
public final class AddMenuConsumer implements Consumer<HwBottomNavigationView> {
    public final IndexActivity activity;

    public AddMenuConsumer(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(HwBottomNavigationView navigationView) {
        // Resolving the drawable with the activity's theme lets themed attributes in it follow
        // that activity.
        navigationView.addMenu(R.string.navigation_helper,
                activity.getResources().getDrawable(R.drawable.ic_public_help, activity.getTheme()), false);
    }
}
