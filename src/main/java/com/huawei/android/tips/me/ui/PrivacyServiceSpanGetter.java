/*
 * Builds the legal-change message naming only the user agreement and attaches the activity's
 * PrivacyPolicySpan over that name; if the name is not found, the text is returned without spans.
 */
package com.huawei.android.tips.me.ui;

import android.text.Spannable;
import android.text.SpannableString;

import com.huawei.android.tips.R;

import java.util.Locale;

public final class PrivacyServiceSpanGetter implements PrivacyUpgradeActivity.SpanGetter {
    public final PrivacyUpgradeActivity activity;

    public PrivacyServiceSpanGetter(PrivacyUpgradeActivity privacyUpgradeActivity) {
        activity = privacyUpgradeActivity;
    }

    @Override
    public final SpannableString getSpanStr() {
        String serviceLabel = activity.getString(R.string.me_user_agreement);
        String message = String.format(Locale.ENGLISH, activity.getString(R.string.me_legal_changed), serviceLabel);
        SpannableString spannable = new SpannableString(message);
        // indexOf finds the first match, so if the label also appears earlier in the message, the
        // span lands there; a 6-char label at index 12 covers 12 to 18.
        int serviceIndex = message.indexOf(serviceLabel);
        if (serviceIndex != -1) {
            spannable.setSpan(activity.new PrivacyPolicySpan(), serviceIndex, serviceLabel.length() + serviceIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
