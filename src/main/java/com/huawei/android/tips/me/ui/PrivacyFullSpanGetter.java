/*
 * Builds the legal-change message that names both the user agreement and the privacy statement,
 * and marks each name with a clickable span from the activity.
 */
package com.huawei.android.tips.me.ui;

import android.text.Spannable;
import android.text.SpannableString;

import com.huawei.android.tips.R;

import java.util.Locale;

public final class PrivacyFullSpanGetter implements PrivacyUpgradeActivity.SpanGetter {
    public final PrivacyUpgradeActivity activity;

    public PrivacyFullSpanGetter(PrivacyUpgradeActivity privacyUpgradeActivity) {
        activity = privacyUpgradeActivity;
    }

    @Override
    public final SpannableString getSpanStr() {
        String serviceLabel = activity.getString(R.string.me_user_agreement);
        String linksFormat = activity.getString(R.string.me_legal_links);
        String privacyLabel = activity.getString(R.string.me_privacy_statement);
        Locale locale = Locale.ENGLISH;
        // Formatting has two steps: both labels go into the me_legal_links pattern, and that
        // result goes into me_legal_changed, with Locale.ENGLISH in both.
        String links = String.format(locale, linksFormat, serviceLabel, privacyLabel);
        String message = String.format(locale, activity.getString(R.string.me_legal_changed), links);
        int serviceIndex = message.indexOf(serviceLabel);
        int privacyIndex = message.indexOf(privacyLabel);
        SpannableString spannable = new SpannableString(message);
        // Spans are set only when both labels are found, otherwise plain text is returned. indexOf
        // takes the first match, and a span covers [index, index + length), for example a 5-char
        // label at index 10 spans 10 to 15.
        if (serviceIndex != -1 && privacyIndex != -1) {
            spannable.setSpan(activity.new PrivacyPolicySpan(), serviceIndex, serviceLabel.length() + serviceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(activity.new UserAgreementSpan(), privacyIndex, privacyLabel.length() + privacyIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
