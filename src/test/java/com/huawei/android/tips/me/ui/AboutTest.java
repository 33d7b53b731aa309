/*
 * Builds AboutActivity and checks that its version line contains the app's version name and that
 * its statement text holds exactly two clickable links, each starting LegalActivity.
 */
package com.huawei.android.tips.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.component.legal.LegalActivity;
import com.huawei.android.tips.common.utils.AppInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * About: shows the version; the agreement and statement links open their texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void showsVersionAndLegalLinksOpenTheirTexts() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.about_version);
        // contains rather than equals, so text around the version name does not fail the check.
        assertTrue(version.getText().toString(), version.getText().toString().contains(AppInfoUtils.getAppVersionName()));

        TextView statement = activity.findViewById(R.id.about_statement);
        ClickableSpan[] links = ((Spanned) statement.getText()).getSpans(0, statement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(statement);
            // The intent is taken from the activity's shadow right after each click, so one
            // recorded start is checked per link.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(LegalActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
