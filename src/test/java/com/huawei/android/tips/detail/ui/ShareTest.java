/*
 * Shows the share panel of a DetailActivity card page and reads the target list it lays out. setUp
 * runs the shared preparation, then switches the default locale and registers a package with the
 * shadow package manager, so target selection sees that package installed while its share kit is
 * not. showPanel fills in the share data, lets the panel's delayed slide-in run and lays the
 * window out at 1080 by 2000, so that the RecyclerView creates its item views.
 */
package com.huawei.android.tips.detail.ui;

import static com.huawei.android.tips.detail.ui.DetailUiSupport.await;
import static com.huawei.android.tips.detail.ui.DetailUiSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.common.share.ShareFragment;
import com.huawei.android.tips.share.MeeTimeShareService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The share panel of a card page: its targets, WeChat missing, MeeTime whose share kit is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Before
    public void setUp() throws Exception {
        DetailUiSupport.prepare();
        Locale.setDefault(Locale.CHINA);
        PackageInfo meeTime = new PackageInfo();
        meeTime.packageName = "com.huawei.meetime";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(meeTime);
    }

    private static RecyclerView showPanel(DetailActivity activity) {
        ShareFragment share = (ShareFragment) activity.preparePopupDialogFragment(ShareFragment.class).get();
        share.setShareData("http://127.0.0.1:18090/cards/SF-10044_f001/index.html", "Smart multi-window", "", "SF-10044_f001");
        share.show();
        // The panel slides in 50 ms after show().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> false, 5);
        RecyclerView list = activity.findViewById(R.id.share_rc);
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand; without a layout pass the list binds no
        // children and labels would come back empty.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        return list;
    }

    /**
     * Reads the target label of each child the list has laid out, in child order.
     */
    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_target)).getText().toString());
        }
        return labels;
    }

    @Test
    public void panelListsTargetsWithoutMeeTimeWhoseKitIsMissing() {
        // Initialising the service directly shows that its init fails here, which is why the panel
        // has to leave that target out.
        MeeTimeShareService meeTime = new MeeTimeShareService();
        meeTime.init(RuntimeEnvironment.getApplication());
        assertFalse("share kit not installed", meeTime.isInitSuccess());

        RecyclerView list = showPanel(open("funNum", "SF-10044_f001"));
        // The item count and the visible labels must agree, which means every target was laid out
        // and read.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(List.of("WeChat", "Moments", "More"), labels(list));
    }

    @Test
    public void weChatNotInstalledShowsTheCodesMessage() {
        RecyclerView list = showPanel(open("funNum", "SF-10044_f001"));
        assertTrue(list.getChildCount() > 0);
        // The first entry is clicked; since its app is not installed, the expected result is a
        // toast with the message.
        list.getChildAt(0).performClick();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }
}
