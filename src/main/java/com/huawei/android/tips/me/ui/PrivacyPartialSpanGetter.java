/*
 * Builds the legal-change message naming only the privacy statement and attaches the activity's
 * UserAgreementSpan over that name; if the name is not found, the text is returned without spans.
 */
package com.huawei.android.tips.me.ui;

import android.text.Spannable;
import android.text.SpannableString;

import com.huawei.android.tips.R;

import java.util.Locale;

public final class PrivacyPartialSpanGetter implements PrivacyUpgradeActivity.SpanGetter {
    public final PrivacyUpgradeActivity activity;

    public PrivacyPartialSpanGetter(PrivacyUpgradeActivity privacyUpgradeActivity) {
        activity = privacyUpgradeActivity;
    }

    @Override
    public final SpannableString getSpanStr() {
        String privacyLabel = activity.getString(R.string.me_privacy_statement);
        String message = String.format(Locale.ENGLISH, activity.getString(R.string.me_legal_changed), privacyLabel);
        SpannableString spannable = new SpannableString(message);
        // indexOf finds the first match, so if the label also appears earlier in the surrounding
        // text, the span lands there; an 8-char label at index 20 covers 20 to 28.
        int privacyIndex = message.indexOf(privacyLabel);
        if (privacyIndex != -1) {
            spannable.setSpan(activity.new UserAgreementSpan(), privacyIndex, privacyLabel.length() + privacyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
