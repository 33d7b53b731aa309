/*
 * Hosts MeFragment in an AboutActivity and drives its menu through onMenuItemClick, finding each
 * item by its type rather than by a fixed position. The local test server is started before the
 * tab is shown, and settle runs the looper so the menu adapter is filled before any test reads it.
 * Tests then check the recorded starts, dialogs and toasts that each tap leads to; the two hot
 * line tests run under the zh-rCN qualifier.
 */
package com.huawei.android.tips.me.ui;

import static com.huawei.android.tips.me.MeTestSupport.await;
import static com.huawei.android.tips.me.MeTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import com.huawei.android.tips.R;
import com.huawei.android.tips.me.adapter.MeAdapter;
import com.huawei.android.tips.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Me tab: signed-out header, the menu, clear cache, check for update, settings, about, the hot line and the
 * service hotline.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private AboutActivity host;

    private MeFragment tab;

    private MeAdapter menu;

    @Before
    public void showTab() {
        TestServer.start();
        // AboutActivity only serves as a host with a support fragment manager; the tab is added
        // over its content.
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        tab = new MeFragment();
        // commitNow attaches the fragment and builds its view before returning, so getView below
        // is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        settle();
        menu = (MeAdapter) ((RecyclerView) tab.getView().findViewById(R.id.me_recycler)).getAdapter();
    }

    @Test
    public void headerShowsSignedOut() {
        TextView nickName = tab.getView().findViewById(R.id.nick_name);
        assertEquals(host.getString(R.string.nick_name), nickName.getText().toString());
    }

    @Test
    public void menuListsTheItemsOfTheRegion() {
        List<Integer> types = new ArrayList<>();
        for (MeAdapter.MeListDataModel item : menu.getData()) {
            types.add(item.getItemType());
        }
        // The first item must be type 1, and types 1, 2, 3, 4 and 6 must all be present in any
        // order.
        assertEquals(1, (int) types.get(0));
        assertTrue(types.containsAll(java.util.Arrays.asList(1, 2, 3, 6, 4)));
    }

    @Test
    public void clearCacheAsksAndEmptiesTheCache() throws IOException {
        File cached = new File(host.getCacheDir(), "cached.bin");
        assertTrue(cached.createNewFile());
        // Type 1 is clear cache; it asks first, and the file must survive until the dialog is
        // confirmed.
        click(1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // A file created directly in the cache folder must be gone after confirming.
        assertFalse(cached.exists());
    }

    @Test
    public void settingsAndAboutOpen() {
        click(3);
        // started consumes the next recorded start on each poll, so any other activity started
        // first is dropped.
        assertTrue(await(() -> started(SettingsActivity.class)));
        // Runs pending looper work from the first tap before the second one.
        settle();
        click(4);
        assertTrue(await(() -> started(AboutActivity.class)));
    }

    @Test
    public void checkForUpdateSaysNoUpdate() {
        click(2);
        String noUpdate = host.getString(R.string.already_lastest_toast);
        // The toast text is polled because it may come after the tap returns; the stored flag is
        // read with default true, so a missing value fails too.
        assertTrue(await(() -> noUpdate.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(CommonUtils.getSubjectPreferences().getBoolean("is_app_need_update", true));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void hotLineOpensTheServersPage() throws IOException {
        click(5);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The VIEW intent's address is opened with URL.openStream and its body must contain a tel:
        // link.
        try (InputStream page = new URL(intent.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("tel:"));
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void serviceHotlineDials() {
        click(6);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:5550100", intent.getDataString());
    }

    /**
     * Taps the menu item of this type, later than the quick-click interval after the last tap.
     */
    private void click(int type) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        tab.onMenuItemClick(menu, null, position(type));
    }

    private boolean started(Class<?> activity) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The next recorded start is consumed whether or not it matches; false when nothing was
        // started.
        return intent != null && activity.getName().equals(intent.getComponent().getClassName());
    }

    private int position(int type) {
        for (int i = 0; i < menu.getData().size(); i++) {
            if (menu.getData().get(i).getItemType() == type) {
                return i;
            }
        }
        // Failing here means the menu has no item of that type, not that a tap went wrong.
        throw new AssertionError("no menu item " + type);
    }
}
