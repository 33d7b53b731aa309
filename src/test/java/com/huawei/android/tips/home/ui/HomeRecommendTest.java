package com.huawei.android.tips.home.ui;

import static com.huawei.android.tips.home.HomeTestSupport.await;
import static com.huawei.android.tips.home.HomeTestSupport.launch;
import static com.huawei.android.tips.home.HomeTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.home.model.CardGroupList;
import com.huawei.android.tips.home.HomeTestSupport;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.testing.Consent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Recommend tab: tapping a card group or a banner, and the no-network page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendTest {
    private IndexActivity activity;

    private HomeFragment home;

    @Before
    public void agree() throws Exception {
        Consent.agree();
        HomeTestSupport.online(true);
        HomeTestSupport.serveDefault();
    }

    @After
    public void leave() {
        HomeTestSupport.close();
    }

    private void open() {
        activity = launch();
        assertTrue(await(() -> (home = homeOf(activity)) != null && home.getView() != null));
    }

    @Test
    public void groupTapOpensDetailAndClearsItsRedDotOnce() {
        open();
        assertTrue(await(() -> !groups().isEmpty()));
        // a user taps a while after the tabs were set up (a tab selection counts as a click)
        settle();
        CardGroupModel group = groups().get(0);
        group.setNewCardNum(3);
        home.onCardGroupClick(group, null, home.getView(), 0);
        settle();
        Intent detail = started();
        assertNotNull(detail);
        assertNotNull(detail.getExtras());
        assertEquals(0, group.getNewCardNum());
        home.onCardGroupClick(group, null, home.getView(), 0);
        assertEquals(0, group.getNewCardNum());
    }

    @Test
    public void bannerTapOpensItsTarget() {
        open();
        assertTrue(await(() -> home.mBanner.getCurrentViewHolder().isPresent()));
        home.onBannerViewHolderSelected(home.mBanner.getCurrentViewHolder().get(), 0);
        settle();
        assertNotNull(started());
    }

    @Test
    public void noNetworkShowsTheNoNetworkPageAndRetryLoads() {
        HomeTestSupport.online(false);
        open();
        View empty = home.getView().findViewById(R.id.empty_page);
        assertEquals(View.VISIBLE, empty.getVisibility());
        HomeTestSupport.online(true);
        home.onNetworkChange(true, NetUtils.NetWorkType.WLAN, true);
        assertFalse(empty.getVisibility() == View.VISIBLE);
        assertTrue(await(() -> !groups().isEmpty()));
    }

    private Intent started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private List<CardGroupModel> groups() {
        RecyclerView rows = home.getView().findViewById(R.id.card_group_recycler);
        List<CardGroupModel> groups = new ArrayList<>();
        if (rows.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
                for (CardGroupModel group : ((CardGroupList) row).getCards()) {
                    if (group.getGroupNum() != null) {
                        groups.add(group);
                    }
                }
            }
        }
        return groups;
    }

    private static HomeFragment homeOf(IndexActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(HomeFragment.class::isInstance).findFirst().orElse(null);
    }
}
