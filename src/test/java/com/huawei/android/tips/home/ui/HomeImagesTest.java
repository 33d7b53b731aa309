package com.huawei.android.tips.home.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.home.HomeTestSupport;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.testing.Consent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The home's banner and card-group icons, and the Subjects tab's domain and experience icons, show the images that
 * the server's data names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeImagesTest {
    /** The colours of the stand-in server's banner1.png and new.png (the first group's icon). */
    private static final int BANNER1 = 0xFFFDD835;

    private static final int NEW_GROUP = 0xFFE53935;

    /** The colours of d1.png (the "For you" domain's icon) and e1.png ("Save battery"'s experience icon). */
    private static final int FOR_YOU_DOMAIN = 0xFF1E88E5;

    private static final int BATTERY_EXPERIENCE = 0xFF00ACC1;

    @After
    public void leave() {
        HomeTestSupport.close();
    }

    @Test
    public void bannerAndGroupIconsShowTheServersImages() throws Exception {
        IndexActivity activity = open();
        assertTrue(HomeTestSupport.await(() -> shown(activity).containsAll(Arrays.asList(BANNER1, NEW_GROUP))));
    }

    @Test
    public void subjectDomainAndExperienceIconsShowTheServersImages() throws Exception {
        IndexActivity activity = open();
        assertTrue(HomeTestSupport.await(() -> HomeTestSupport.tabs(activity).contains("Subjects")));
        ViewGroup nav = activity.findViewById(R.id.bottom_navigation);
        nav.getChildAt(HomeTestSupport.tabs(activity).indexOf("Subjects")).performClick();
        assertTrue(HomeTestSupport.await(
                () -> shown(activity).containsAll(Arrays.asList(FOR_YOU_DOMAIN, BATTERY_EXPERIENCE))));
    }

    private static IndexActivity open() throws Exception {
        Consent.agree();
        HomeTestSupport.online(true);
        HomeTestSupport.serveDefault();
        return HomeTestSupport.launch();
    }

    private static Set<Integer> shown(IndexActivity activity) {
        Set<Integer> shown = new HashSet<>();
        centres(activity.getWindow().getDecorView(), shown);
        return shown;
    }

    /** The centre colour of each banner image, group, domain and experience icon under the view. */
    private static void centres(View view, Set<Integer> found) {
        if ((view.getId() == R.id.banner_image || view.getId() == R.id.card_group_icon
                || view.getId() == R.id.domain_icon_iv || view.getId() == R.id.people_use_icon_iv)
                && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            found.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                centres(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
