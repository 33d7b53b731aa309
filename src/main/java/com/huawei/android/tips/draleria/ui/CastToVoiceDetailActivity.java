/*
 * Shared stateless Function that narrows a FragmentActivity to the detail activity type for
 * callers that expect it.
 */
package com.huawei.android.tips.draleria.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Function;

/**
 * Casts to DraleRiaDetailActivity, the same target as CastToDetailActivity; other types throw
 * ClassCastException.
 */
public final class CastToVoiceDetailActivity implements Function<FragmentActivity, DraleRiaDetailActivity> {
    public static final CastToVoiceDetailActivity INSTANCE = new CastToVoiceDetailActivity();

    private CastToVoiceDetailActivity() {
    }

    @Override
    public final DraleRiaDetailActivity apply(FragmentActivity fragmentActivity) {
        // Casting null does not throw and simply returns null, so a missing activity comes back as
        // null and not as an exception.
        return (DraleRiaDetailActivity) fragmentActivity;
    }
}
