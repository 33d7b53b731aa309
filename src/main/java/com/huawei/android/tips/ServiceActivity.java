/*
 * Hosts one GuideFragment in R.id.container under an action bar titled with R.string.service, and
 * closes when the action-bar home button is pressed. onCreate sets the layout and action bar, then
 * calls showServiceFragment. That method adds the fragment only on a fresh start, so a restored
 * activity keeps the fragments the framework re-creates.
 */
package com.huawei.android.tips;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.huawei.android.tips.serive.GuideFragment;

public class ServiceActivity extends FragmentActivity {
    private static final String SERVICE = "service";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_service);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.service);
        showServiceFragment(savedInstanceState);
    }

    public void showServiceFragment(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment defaultFragment = fm.findFragmentByTag(SERVICE);
            // The tag lookup keeps a second GuideFragment from being stacked when one is already
            // registered under SERVICE.
            if (null == defaultFragment) {
                FragmentTransaction ft = fm.beginTransaction();
                Fragment f = new GuideFragment();
                ft.add(R.id.container, f, SERVICE);
                ft.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // After finish() the event still goes to the superclass, and its result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
