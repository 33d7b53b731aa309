/*
 * Builds the raw text of the agreement-and-statement prompt from string resources, wrapping the
 * app name, the agreement title and the statement title in the markers that
 * PrivacyStatementTextViewHelper later parses into styled spans.
 */
package com.huawei.android.tips.launch.helper;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.launch.R;

import java.util.function.Function;

public final class PrivacyStatementFormatter implements Function<Context, String> {
    /**
     * Holds no state, so one shared instance serves all callers; the private constructor keeps it
     * the only one.
     */
    public static final PrivacyStatementFormatter INSTANCE = new PrivacyStatementFormatter();

    private PrivacyStatementFormatter() {}

    @Override
    public String apply(Context context) {
        // A null context yields an empty string, which the helper then renders as empty text.
        if (context == null) {
            return "";
        }
        Resources res = context.getResources();
        final String contentFormat = res.getString(R.string.agreement_and_statement_privacy_statement_content);
        final String appName = res.getString(R.string.app_name);
        final String userAgreement = res.getString(R.string.settings_legal_agreement_dialog_title);
        final String privacyStatement = res.getString(R.string.permission_diffuse_dlg_privacy_statement_button);
        final String boldAppTitle = PrivacyStatementTextViewHelper.wrapWithMarkers(appName,
            PrivacyStatementTextViewHelper.SpanType.BOLD);
        final String userAgreementClickText = PrivacyStatementTextViewHelper.wrapWithMarkers(userAgreement,
            PrivacyStatementTextViewHelper.SpanType.AGREEMENT);
        final String privacyStatementClickText = PrivacyStatementTextViewHelper.wrapWithMarkers(privacyStatement,
            PrivacyStatementTextViewHelper.SpanType.STATEMENT);
        // The three marked strings are passed as format arguments in the order app name,
        // agreement, statement, formatted with the locale from LocaleUtils.
        return String.format(LocaleUtils.getLocale(), contentFormat,
            boldAppTitle, userAgreementClickText, privacyStatementClickText);
    }
}
