/*
 * Screen that shows the app version, rows leading to legal pages, and a statement text whose
 * user-agreement and privacy phrases are clickable spans. initView fills everything once: the
 * version from package info, click listeners on the legal and third-party SDK rows, the spannable
 * statement, text styles and large-font minimum heights. The toolbar hides its menu, right and
 * expand icons, and its back action goes through AboutCloseListener. A locale change finishes the
 * screen, and window-state updates reapply layout and column margins to the container. Each link
 * click reports an event to MeReporter before opening its legal page.
 */
package com.huawei.android.tips.me.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.component.legal.LegalActivity;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.widget.textview.LinkTouchMovementMethod;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;
import com.huawei.android.tips.me.MeReporter;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AboutActivity extends BaseActivity<BaseViewModel> {
    public static final int DEFAULT_FLAG4;
    private TextView statementView;
    private TextView subtitleView;
    private TextView titleView;
    private TextView versionView;
    private LinearLayout listLayout;
    private View container;

    static {
        DEFAULT_FLAG4 = 0;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.activity_about;
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        container = findViewById(R.id.about_container);

        listLayout = findViewById(R.id.about_list_layout);

        titleView = findViewById(R.id.about_title);
        versionView = findViewById(R.id.about_version);
        // The format string receives the package versionName through VersionNameFunction, or an
        // empty string when the package info is absent. Locale.ENGLISH keeps digits in the result
        // ASCII whatever the device locale.
        String versionText = String.format(Locale.ENGLISH, getString(R.string.me_about_version),
                DeviceUtils2.getPackageInfo(DeviceUtils2.getPackageName())
                        .map(VersionNameFunction.INSTANCE).orElse(""));
        versionView.setText(versionText);
        findViewById(R.id.about_third_sdk).setOnClickListener(new AboutLegalClickListener(this));
        findViewById(R.id.about_legal).setOnClickListener(new LegalLinkClickListener(this));

        subtitleView = findViewById(R.id.about_subtitle);
        String userAgreement = getString(R.string.me_user_agreement);
        String statement = getString(R.string.me_legal_links);
        String privacy = getString(R.string.me_privacy_statement);
        try {
            // The statement resource is a format string taking the agreement text and then the
            // privacy text. A placeholder mismatch throws IllegalFormatException, which is logged
            // below, and the rest of initView still runs.
            String content = String.format(Locale.ENGLISH, statement, userAgreement, privacy);
            SpannableString spannable = new SpannableString(content);
            // The link texts are matched as literals, not regex patterns. Only the first
            // case-insensitive match gets a span, and no match leaves the text plain.
            Matcher matcher = Pattern.compile(Pattern.quote(userAgreement), Pattern.CASE_INSENSITIVE)
                    .matcher(content);
            // Example: with userAgreement "Terms" and content "Read Terms and terms", only the
            // first "Terms" gets a span, covering indices 5 to 10.
            if (matcher.find()) {
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span start joins the span
                // and text inserted at its end does not.
                spannable.setSpan(new UserAgreementSpan(), matcher.start(),
                        matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            matcher = Pattern.compile(Pattern.quote(privacy), Pattern.CASE_INSENSITIVE)
                    .matcher(content);
            if (matcher.find()) {
                spannable.setSpan(new PrivacyLinkSpan(), matcher.start(),
                        matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            statementView = findViewById(R.id.about_statement);
            // The link color comes from the theme attribute, with the color resource as fallback.
            // A movement method is required for ClickableSpan clicks to reach onClick.
            int clickLinkColor = DeviceUtils3.getThemeColor(
                    this, R.attr.me_about_link_color, getColor(R.color.me_about_link_color));
            statementView.setMovementMethod(LinkTouchMovementMethod.newInstance(clickLinkColor));
            statementView.setText(spannable);
        } catch (IllegalFormatException | PatternSyntaxException e) {
            Logger.error("initStatement failed", e);
        } catch (Exception err) {
            Logger.error("could not init the statement text", err);
        }

        DeviceUtils3.applyTitleTextStyle(titleView);
        DeviceUtils3.applyTitleTextStyle(versionView);
        DeviceUtils3.applyBodyTextStyle(subtitleView);
        DeviceUtils3.applyBodyTextStyle(statementView);

        applyMinHeight(R.id.about_legal_text);
        applyMinHeight(R.id.about_third_sdk_text);
    }

    /**
     * Acts only in large-font mode, where it raises a row's minimum height to the text size plus
     * twice the vertical padding and never lowers it. Example: 48px text and 12px padding give 72,
     * which is applied only if the current minimum is below 72.
     */
    private void applyMinHeight(int viewId) {
        if (DeviceUtils3.isLargeFontMode()) {
            TextView textView = findViewById(viewId);
            // The int cast truncates the float sum toward zero, so 72.9 becomes 72.
            int minHeight = (int) (textView.getTextSize() +
                    2 * DeviceUtils3.getTextVerticalPadding());
            if (minHeight > textView.getMinHeight()) {
                textView.setMinHeight(minHeight);
            }
        }
    }

    @Override
    protected Optional<Toolbar> bindToolbar() {
        // The menu, right and expand icons are hidden before the title and back listener are set.
        // The returned Optional wraps the same toolbar, looked up again by id.
        MenuToolbar toolbar = findViewById(R.id.about_toolbar);
        toolbar.setMenuIconVisible(false);
        toolbar.setRightIconVisible(false);
        toolbar.findViewById(R.id.headboard_page_container_expand_image).setVisibility(View.GONE);
        toolbar.setTitle(R.string.me_about_title);
        toolbar.setOnBackClickListener(new AboutCloseListener(this));
        return Optional.of(findViewById(R.id.about_toolbar));
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
    }

    @Override
    public boolean isNeedCheckAccountState() {
        return false;
    }

    @Override
    protected void onLocaleChanged(Locale currentLocale, Locale newLocale) {
        // The base handler runs first. The activity then finishes, so the texts built once in
        // initView are not left showing the previous locale.
        super.onLocaleChanged(currentLocale, newLocale);
        finish();
    }

    public void onOpenSourceClick(View view) {
        MeReporter.report("6");
        LegalActivity.startLicence(this);
    }

    /**
     * A click reports event 8 and opens the statement page. updateDrawState sets only the text
     * color from the theme and does not call super, so ClickableSpan's default underline is not
     * applied.
     */
    class PrivacyLinkSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            MeReporter.report("8");
            LegalActivity.startStatement(AboutActivity.this);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(DeviceUtils3.getThemeColor(
                    AboutActivity.this, R.attr.me_legal_link_color, getColor(R.color.me_about_link_text_color)));
        }
    }

    /**
     * Draws like PrivacyLinkSpan. A click reports event 7 and opens the agreement page.
     */
    class UserAgreementSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            MeReporter.report("7");
            LegalActivity.startAgreement(AboutActivity.this);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(DeviceUtils3.getThemeColor(AboutActivity.this,
                    R.attr.me_legal_link_color, getColor(R.color.me_about_link_text_color)));
        }
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState window) {
        super.onWindowStateUpdate(window);
        WindowStateHelper.resetLayout(container);
        WindowStateHelper.applyWindowState(container, window);
        StringUtils.applyDimension(listLayout,
                getResources().getDimensionPixelSize(2131099840));
        ColumnMarginUtils.applyColumnMargins(container, window);
    }
}
