/*
 * Shared setup for the detail UI tests. prepare resets the app to a consented state and starts the
 * content server, open builds DetailActivity from alternating key and value extras and lets queued
 * work run, and page returns the fragment under the detail_fragment tag.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.testing.Await;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.huawei.android.tips.detail.DetailTestSupport;
import com.huawei.android.tips.stub.server.ContentServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Starts DetailActivity with the extras the router gives it, after the user agreed, with the
 * stand-in server running.
 */
final class DetailUiSupport {
    private DetailUiSupport() {
    }

    static ContentServer prepare() throws IOException {
        // The default locale is fixed before the app state is set up; ShareTest switches it again
        // after calling this.
        Locale.setDefault(Locale.US);
        DetailTestSupport.newAppAfterConsent();
        return ContentServer.start();
    }

    static DetailActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // Extras are read as key, value pairs, and an odd trailing key has no value and is
        // skipped, so three arguments put one extra.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Five rounds with a condition that never holds only drain pending work before the
        // activity is returned.
        await(() -> false, 5);
        return activity;
    }

    static Fragment page(DetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("detail_fragment");
    }

    static boolean await(BooleanSupplier condition) {
        return await(condition, 100);
    }

    static boolean await(BooleanSupplier condition, int rounds) {
        return Await.until(condition, rounds);
    }
}
