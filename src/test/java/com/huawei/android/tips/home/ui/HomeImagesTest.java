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

import java.util.HashSet;
import java.util.Set;

/**
 * The home's banner and card-group icons show the images that the server's data names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeImagesTest {
    /** The colours of the stand-in server's banner1.png and new.png (the first group's icon). */
    private static final int BANNER1 = 0xFFFDD835;

    private static final int NEW_GROUP = 0xFFE53935;

    @After
    public void leave() {
        HomeTestSupport.close();
    }

    @Test
    public void bannerAndGroupIconsShowTheServersImages() throws Exception {
        Consent.agree();
        HomeTestSupport.online(true);
        HomeTestSupport.serveDefault();
        IndexActivity activity = HomeTestSupport.launch();
        assertTrue(HomeTestSupport.await(() -> {
            Set<Integer> shown = new HashSet<>();
            centres(activity.getWindow().getDecorView(), shown);
            return shown.contains(BANNER1) && shown.contains(NEW_GROUP);
        }));
    }

    /** The centre colour of each banner image and group icon under the view. */
    private static void centres(View view, Set<Integer> found) {
        if ((view.getId() == R.id.banner_image || view.getId() == R.id.card_group_icon)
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
