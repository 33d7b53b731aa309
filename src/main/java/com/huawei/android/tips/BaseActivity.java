package com.huawei.android.tips;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import com.huawei.android.tips.notch.NotchBaseActivity;
import com.huawei.android.tips.utils.UiUtils;

/**
 * Base Activity class: shows the home button and updates the pad padding of the layout.
 */
public class BaseActivity extends NotchBaseActivity {
    private boolean mActivityNeedPadPadding = true;
    private int mActivityNeedPadPaddingViewID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // show home button
        ActionBar actionbar = getActionBar();
        // Every subclass gets the home button. Subclasses may set the action bar again after their
        // own setup.
        if (null != actionbar) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Padding is applied on each start and again on every configuration change, so a change in
        // screen size re-applies it.
        updatePadActivityPadding();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePadActivityPadding();
    }

    private void updatePadActivityPadding() {
        // When the flag is false, no padding is touched at all.
        if (isActivityNeedPadPadding()) {
            int padPaddingActivityViewID = android.R.id.content;
            int paddingViewID = getActivityNeedPadPaddingViewID();
            // -1 is the sentinel meaning no custom view, so android.R.id.content is padded.
            // Override getActivityNeedPadPaddingViewID to pad another view.
            if (paddingViewID != -1) {
                padPaddingActivityViewID = paddingViewID;
            }

            UiUtils.updatePadActivityPadding(this, findViewById(padPaddingActivityViewID));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (null != item) {
            int itemId = item.getItemId();
            switch (itemId) {
                case android.R.id.home: {
                    // Up finishes the activity by default. Subclasses that keep their own history
                    // override this.
                    finish();
                    return true;
                }
                default:
                    return super.onOptionsItemSelected(item);
            }
        } // null == item
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Whether the activity need the layout ,when the resolution changed, to re-layout the view's padding.
     *
     * @return * <ul>
     *         <li> true: the activity need layout re-layout. By default, the padding of activity will be
     *         re-layout by android.R.id.content
     *         <li> false: the activity don't need layout re-layout.
     */
    public boolean isActivityNeedPadPadding() {
        return mActivityNeedPadPadding;
    }

    /**
     * To set the flag , <b>If your activity does not need layout to re-layout, set the flag false in the
     * activity's start callback,such as onStart()</b>
     *
     * @param needPadPadding
     *            * <ul>
     *            <li> true: the activity need layout re-layout. By default, the padding of activity will
     *            be re-layout by android.R.id.content
     *            <li> false: the activity don't need layout re-layout.
     */
    public void setActivityNeedPadPadding(boolean needPadPadding) {
        // The flag is read only at onStart and on configuration changes, so a later change waits
        // for the next of those.
        this.mActivityNeedPadPadding = needPadPadding;
    }

    /**
     * The ID of the view whose padding is updated.
     *
     * @return the ID of the view to set padding for; -1 means android.R.id.content is used
     */
    public int getActivityNeedPadPaddingViewID() {
        return mActivityNeedPadPaddingViewID;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
