/*
 * Shows the built-in privacy statement with exit and confirm buttons, and reads every text from a
 * context localized to the display locale. initView binds the views and wires the clicks.
 * Confirming records consent and notifies the app state, then either finishes the activity for the
 * license intent action or lets SplashActivity continue startup. layoutChangeListener is
 * registered on the agreement layout, and applyColumnLayout feeds the current window state into
 * adjustColumnLayout, which caps the column widths from the HwColumnSystem grid. horizontalPadding
 * is computed in onCreate, before any layout pass reads it.
 */
package com.huawei.android.tips.launch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import app.util.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.router.service.HiCarRouterService;
import com.huawei.android.tips.common.state.AppStateNotifier;
import com.huawei.android.tips.common.ui.FloatWinPrivilegedAction;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.OnLayoutSizeChangeListener;
import com.huawei.android.tips.common.ui.ScreenRotation;
import com.huawei.android.tips.common.ui.WindowLocation;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.AbilityManager;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.launch.helper.PrivacyStatementTextViewHelper;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.math.BigDecimal;
import java.security.AccessController;
import java.util.Optional;

public final class PrivacyFragment extends BaseFragment<BaseViewModel> {
    /**
     * Holds a reference to this fragment; initView registers it on agreementLayout after the views
     * are bound.
     */
    private final OnLayoutSizeChangeListener layoutChangeListener = new ColumnLayoutListener(this);
    private View agreementLayout;
    private ViewGroup columnContainer;
    /**
     * Start margin for the margin view, in pixels; set in onCreate and read only by
     * adjustColumnLayout.
     */
    private int horizontalPadding;
    private View marginView;
    private TextView policyText;
    private View rightColumnView;
    private TextView titleText;
    private TextView subtitleText;
    private TextView headerText;

    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected int contentViewResId() {
        return R.layout.fragment_inbuilt;
    }

    /**
     * Returns "" instead of reading resources when the context is null, so setText receives an
     * empty string rather than failing.
     */
    private String getStringOrEmpty(Context context, @StringRes int resId) {
        if (context == null) {
            return "";
        }
        return context.getResources().getString(resId);
    }

    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected void initView(@NonNull View view) {
        AccessController.doPrivileged(new FloatWinPrivilegedAction(getActivity()));
        // The about title is made visible only when AbilityManager reports support; otherwise it
        // keeps its inflated visibility.
        if (AbilityManager.getInstance().isSupported()) {
            StringUtils.setVisibility(view.findViewById(R.id.about_tv_title), true);
        }
        this.columnContainer = (ViewGroup) view.findViewById(R.id.inbuilt_column_container);
        this.marginView = view.findViewById(R.id.inbuilt_statement_margin_view);
        this.rightColumnView = view.findViewById(R.id.inbuilt_statement_column_right_view);
        // Every text below is read through this context adjusted to LocaleUtils.getDisplayLocale,
        // not through the fragment's own resources.
        Context activityStates = LocaleUtils.applyLocale(AppContext.getContext(), LocaleUtils.getDisplayLocale());
        this.headerText = (TextView) view.findViewById(R.id.welcome_header);
        // welcome_header alone is null-checked, so it is treated as optional in this layout; the
        // other views are dereferenced directly.
        if (this.headerText != null) {
            this.headerText.setText(getStringOrEmpty(activityStates, R.string.inbuilt_welcome_header));
        }
        this.titleText = (TextView) view.findViewById(R.id.inbuilt_title_text);
        this.titleText.setText(getStringOrEmpty(activityStates, R.string.inbuilt_title));
        this.subtitleText = (TextView) view.findViewById(R.id.inbuilt_subtitle_text);
        this.subtitleText.setText(getStringOrEmpty(activityStates, R.string.inbuilt_subtitle));
        this.policyText = (TextView) view.findViewById(R.id.inbuilt_privacy_text);
        // The statement text is filled by PrivacyStatementTextViewHelper with the same localized
        // context.
        PrivacyStatementTextViewHelper.applyStatementText(getActivity(), this.policyText, activityStates);
        // The direction is taken from the localized context's configuration, so a right-to-left
        // display locale mirrors the agreement layout.
        int layoutDirection = activityStates.getResources().getConfiguration().getLayoutDirection();
        this.agreementLayout = view.findViewById(R.id.inbuilt_agreement_layout);
        this.agreementLayout.setLayoutDirection(layoutDirection);
        // The text direction follows the layout direction.
        this.agreementLayout.setTextDirection(
                layoutDirection == View.LAYOUT_DIRECTION_RTL ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        Button button = (Button) view.findViewById(R.id.inbuilt_exit_button);
        button.setText(getStringOrEmpty(activityStates, R.string.inbuilt_exit));
        // Exit delegates to the static onExitClick with this fragment.
        button.setOnClickListener(clickedView -> onExitClick(this, clickedView));
        Button button2 = (Button) view.findViewById(R.id.inbuilt_confirm_button);
        button2.setText(getStringOrEmpty(activityStates, R.string.inbuilt_confirm));
        // Under a large font scale both buttons drop the extra font padding and have their fonts
        // adjusted by DeviceUtils3.
        if (DeviceUtils3.isLargeFontScale()) {
            button2.setIncludeFontPadding(false);
            DeviceUtils3.adjustButtonFont(button2);
            button.setIncludeFontPadding(false);
            DeviceUtils3.adjustButtonFont(button);
        }
        // The intent action is captured once here. It is "" when there is no activity, intent or
        // action, and confirmPrivacy compares it with the license action.
        String str = Optional.ofNullable(getActivity()).map(Activity::getIntent).map(Intent::getAction).orElse("");
        // The activity is looked up again at click time; if none is present, confirmPrivacy is
        // skipped.
        button2.setOnClickListener(clickedView -> getActivityOpt()
                .ifPresent(activity -> confirmPrivacy(str, activityStates, activity)));
        this.agreementLayout.addOnLayoutChangeListener(this.layoutChangeListener);
        // Called only after every text above has been read from activityStates, so none of them is
        // read after this call.
        LocaleUtils.applyLocale(activityStates, LocaleUtils.getDefaultLocale());
        if (DeviceUtils3.isLargeFontScale()) {
            DeviceUtils3.adjustTextFont(this.subtitleText);
            DeviceUtils3.adjustTextFont(this.headerText);
            // The size is given in pixels, because spToPx has already converted 10sp to pixels.
            this.policyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.spToPx(10.0f));
            DeviceUtils3.adjustLinkFont(this.policyText);
        }
    }

    /**
     * Records consent first: the confirmed flag, the test-mode flag and the legal provider via
     * AgreeLegalConsumer. Then it notifies the app state. The next step depends on str: the
     * license action finishes the activity, and any other value, including "", continues
     * SplashActivity startup. Both paths then post the same two bus messages.
     */
    public void confirmPrivacy(String str, Context context, FragmentActivity fragmentActivity) {
        PrivacyUtils.setPrivacyConfirmed(true);
        TestModeFlag.setTestMode(true);
        CommonUtils.getLegalProvider().ifPresent(AgreeLegalConsumer.INSTANCE);
        Logger.info("confirm privacy statement");
        AppStateNotifier.notifyState(getActivity());
        if (StringUtils.isEqual(str, "com.huawei.emuimanual.ACTION_LISENCE")) {
            Optional.ofNullable(getActivity()).ifPresent(Activity::finish);
        } else {
            getActivityOpt().filter(SplashActivityInstancePredicate.INSTANCE).map(FragmentToSplashFunction.INSTANCE).ifPresent(SplashActivity::continueStartup);
        }
        TipsBus.getInstance().post(new BusMsg(5, Boolean.TRUE));
        TipsBus.getInstance().post(new BusMsg(9, null));
        // The DraleRia service is looked up only in DraleRia regions; a null service is skipped.
        if (RegionUtils.isInDraleRia(context)) {
            Optional.ofNullable(ARouter.getInstance().navigation(HiCarRouterService.class)).ifPresent(new DraleRiaRouteConsumer(str));
        }
    }

    /**
     * Caps the content width from the column grid and places the margin view for the current
     * window. A 12-column grid allows the width of 8 columns, an 8-column grid allows 6, and any
     * other grid allows its full column count; for example, with 12 columns the cap is
     * getColumnWidth(8).
     */
    public void adjustColumnLayout(View view, HwColumnSystem hwColumnSystem, BaseWindowStateUpdateActivity.WindowState windowState) {
        float maxContentWidth;
        int measuredWidth = view.getMeasuredWidth();
        WindowLocation location = windowState.getLocation();
        ScreenRotation screenRotation = windowState.getScreenRotation();
        int totalColumnCount = hwColumnSystem.getTotalColumnCount();
        if (totalColumnCount == 12) {
            maxContentWidth = hwColumnSystem.getColumnWidth(totalColumnCount - 4);
        } else if (totalColumnCount == 8) {
            maxContentWidth = hwColumnSystem.getColumnWidth(totalColumnCount - 2);
        } else {
            maxContentWidth = hwColumnSystem.getColumnWidth(totalColumnCount);
        }
        // The cap shrinks by a further 12dp only when the window sits at the start, the screen is
        // rotated 90 degrees, the system is legacy EMUI and the screen is large.
        if (windowState.getLocation().isStart() && screenRotation.isR90() && CommonUtils.isLegacyEmui() && DeviceUtils.isLargeScreen(getContext())) {
            maxContentWidth -= (float) CommonUtils.dpToPx(12.0f);
        }
        boolean spanFullWidth = false;
        // Tablet, full window, portrait: the margin view spans the whole measured width with no
        // start margin. Otherwise it has the 80dp start margin and wrap_content width.
        if (DeviceUtils.isTablet() && location.isFull() && screenRotation.isPortrait()) {
            spanFullWidth = true;
        }
        // In the full-width case the margin view takes the view's measured width, so that value
        // must come from a completed measure pass.
        if (spanFullWidth) {
            StringUtils.setStartMargin(this.marginView, 0);
            StringUtils.setWidth(this.marginView, measuredWidth);
        } else {
            StringUtils.setStartMargin(this.marginView, this.horizontalPadding);
            StringUtils.setWidth(this.marginView, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // intValue drops the fraction, so a cap of 523.7 becomes 523 pixels.
        int maxWidth = new BigDecimal(maxContentWidth).intValue();
        WindowStateHelper.adaptLayout(this.agreementLayout, windowState);
        // columnContainer and rightColumnView share the same truncated cap.
        StringUtils.setMaxWidth(this.columnContainer, maxWidth);
        StringUtils.setMaxWidth(this.rightColumnView, maxWidth);
    }

    /**
     * Lets a caller that has only a view and a grid run adjustColumnLayout with the window state
     * that the getCurrentWindowState callback supplies.
     */
    public void applyColumnLayout(View view, HwColumnSystem hwColumnSystem) {
        getCurrentWindowState(windowState -> adjustColumnLayout(view, hwColumnSystem, windowState));
    }

    @Override // com.huawei.android.tips.common.ui.BaseFragment, androidx.fragment.app.Fragment
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Converted once per creation; adjustColumnLayout reuses this pixel value on every layout
        // pass.
        this.horizontalPadding = CommonUtils.dpToPx(80.0f);
    }

    /**
     * Left empty: this fragment observes no LiveData.
     */
    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected void observeLiveData(@NonNull BaseViewModel baseViewModel) {
    }

    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        // Unlike adjustColumnLayout, this also repositions the agreement layout through
        // adaptPosition and leaves the column widths unchanged.
        super.onWindowStateUpdate(windowState);
        WindowStateHelper.adaptLayout(this.agreementLayout, windowState);
        WindowStateHelper.adaptPosition(this.agreementLayout, windowState);
    }

    /**
     * The clicked view is unused. exitApp is called only when the activity passes
     * SplashActivityInstancePredicate; otherwise the click does nothing.
     */
    public static void onExitClick(PrivacyFragment privacyFragment, View view) {
        privacyFragment.getActivityOpt().filter(SplashActivityInstancePredicate.INSTANCE).map(FragmentToSplashFunction.INSTANCE).ifPresent(SplashActivity::exitApp);
    }
}
