/*
 * Shows the service screen: it sets the layout, sets up the action bar with a back arrow and a
 * title, and puts a GuideFragment into the container view. Pressing the back arrow in the action
 * bar closes the activity.
 */
package com.huawei.android.tips.serive;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.huawei.android.tips.BaseActivity;
import com.huawei.android.tips.R;

/**
 * 服务中心Activity
 *
 */
public class ServiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        // This inflates a second, separate copy of the same layout; this copy, not the view given
        // to `setContentView`, is what `setRootView` receives.
        View resumeVH = LayoutInflater.from(this).inflate(R.layout.activity_service, null);
        setRootView(resumeVH);
        // `getActionBar` returns null when the theme has no action bar, so the bar is only set up
        // when one exists.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back_btn);
            actionBar.setTitle(R.string.good14_tips_summ);
        }
        // After a recreation, the fragment manager restores the earlier fragment, so one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The "service" tag lookup keeps the container from getting a second GuideFragment.
            if (fragmentManager.findFragmentByTag("service") == null) {
                FragmentTransaction fragmentTransaction = fragmentManager.hA();
                fragmentTransaction.a(R.id.container, new GuideFragment(), "service");
                fragmentTransaction.ga();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow finishes the activity; the item is still passed to super either way.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
