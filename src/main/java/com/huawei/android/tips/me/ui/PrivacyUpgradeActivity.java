/*
 * Activity that shows one non-cancelable privacy dialog over a window shrunk to one pixel in the
 * top-left corner. The dialog type comes from the int extra "PrivacyUpgradeActivity" and must be 0
 * to 2. onCreate calls initView, which first finishes the activity unless some other activity is
 * still alive. initView then builds one DialogOption per type, pairing title and message resources
 * with span text and a repository callback. The positive button hands the option to
 * PrivacyAgreeClickListener. The negative button runs a login check, dismisses the dialog and
 * finishes the activity.
 */
package com.huawei.android.tips.me.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.component.legal.LegalActivity;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.FloatWinPrivilegedAction;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.widget.textview.LinkTouchMovementMethod;
import com.huawei.android.tips.me.MeReporter;
import com.huawei.android.tips.me.R;
import com.huawei.android.tips.me.repository.CardsRepository;

import app.util.CommonUtils;

import java.security.AccessController;
import java.util.List;
import java.util.Locale;

/**
 * 隐私弹窗升级
 *
 */
public final class PrivacyUpgradeActivity extends BaseActivity {
    /**
     * DEFAULT_VALUE
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Kept so onDestroy and onNegativeClick can dismiss it. It is null when no dialog exists.
     */
    private AlertDialog dialog;
    /**
     * Keyed by dialog types 0, 1 and 2, and filled in initView.
     */
    private final SparseArray<DialogOption> dialogOptions = new SparseArray<>(10);

    /**
     * Stored from the intent before validation, so an invalid value is still recorded.
     */
    private int dialogType = 0;

    /**
     * Set only by onNegativeClick. When set, onDestroy notifies AppContext of the activity change.
     */
    private boolean finishRequested = false;

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected Context getAttachBaseContext(Context context) {
        // Resources in this activity resolve in LocaleUtils.currentLocale(), whatever locale the
        // incoming context has.
        Locale currentLocale = LocaleUtils.currentLocale();
        Logger.infoWithArgs("set privacy upgrade dialog lang:{}", currentLocale);
        return LocaleUtils.createLocaleContext(context, currentLocale);
    }

    @Override
    protected int contentViewResId() {
        return DEFAULT_VALUE;
    }

    @Override
    protected void initView() {
        List<Activity> activities = AppContext.getActivities();
        if (CommonUtils.isCollectionEmpty(activities)) {
            Logger.warn("no valid service activity");
            finish();
            return;
        }
        // allMatch is true on an empty stream, so the activity also finishes when no activity
        // passes NonPrivacyActivityPredicate.
        boolean isAllNonPrivacyActivityFinishing = activities.stream()
                .filter(NonPrivacyActivityPredicate.INSTANCE)
                .allMatch(activity -> ((Activity) activity).isFinishing());
        if (isAllNonPrivacyActivityFinishing) {
            Logger.warn("no valid service activity");
            finish();
            return;
        }
        // A missing extra yields 0, the first dialog type.
        int dialogType = getIntent().getIntExtra("PrivacyUpgradeActivity", DEFAULT_VALUE);
        this.dialogType = dialogType;
        // A type outside 0 to 2 is logged, and no dialog is built.
        if (dialogType < 0 || dialogType > 2) {
            Logger.warnWithArg("show type not valid: {}", dialogType);
            return;
        }
        // 将窗口缩为左上角 1x1 像素
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.START | Gravity.TOP);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.y = 0;
            wlp.height = 1;
            wlp.x = 0;
            wlp.width = 1;
            window.setAttributes(wlp);
        }
        // Each option binds its resources, a span builder for the body and the CardsRepository
        // method run on agreement. Type 0 uses clearLocalUser, type 1 uses logOut and type 2 uses
        // signOut, all bound to the current repository instance.
        dialogOptions.append(0, new DialogOption(
                R.string.privacy_policy_updated, R.string.privacy_upgrade_content,
                new PrivacyFullSpanGetter(this), CardsRepository.getInstance()::clearLocalUser));
        dialogOptions.append(1, new DialogOption(
                R.string.cancel_login_title, R.string.cancel_login_message,
                new PrivacyServiceSpanGetter(this), CardsRepository.getInstance()::logOut));
        dialogOptions.append(2, new DialogOption(
                R.string.privacy_policy_updated_partial, R.string.privacy_upgrade_partial_content,
                new PrivacyPartialSpanGetter(this), CardsRepository.getInstance()::signOut));
        final DialogOption option = dialogOptions.get(dialogType);
        // && binds tighter than ||, so this returns when a dialog is already showing or when no
        // option exists for the type.
        if (dialog != null && dialog.isShowing() || option == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View privacyUpgradeView = LayoutInflater.from(this).inflate(R.layout.fragment_privacy_upgrade, null);
        TextView titleView = privacyUpgradeView.findViewById(R.id.privacy_upgrade_title);
        // The title view inside the layout shows the option's message resource, while setTitle
        // below uses its title resource.
        titleView.setText(getString(option.getMessageRes()));
        TextView contentView = privacyUpgradeView.findViewById(R.id.privacy_content);
        SpanGetter spanGetter = option.getSpanGetter();
        // Link color comes from the theme attribute privacy_link_color, falling back to
        // link_default. LinkTouchMovementMethod handles taps on the spans.
        contentView.setMovementMethod(LinkTouchMovementMethod.newInstance(DeviceUtils3.getThemeColor(
                this, R.attr.privacy_link_color, getColor(R.color.link_default))));
        contentView.setText(spanGetter.getSpanStr());
        builder.setTitle(option.getTitleRes()).setView(privacyUpgradeView);
        builder.setPositiveButton(R.string.I_know, new PrivacyAgreeClickListener(this, option));
        builder.setNegativeButton(R.string.cancel, this::onNegativeClick);
        dialog = builder.create();
        // Neither outside touches nor the back key can close the dialog, so only the two buttons
        // do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The privileged action runs before super.onCreate, and so before initView builds the
        // dialog.
        AccessController.doPrivileged(new FloatWinPrivilegedAction(this));
        super.onCreate(bundle);
        initView();
    }

    @Override
    public void onDestroy() {
        Logger.info("dismissDialog");
        // Dismissing here keeps the dialog from outliving the activity window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
        // Only a user cancel sets finishRequested, so only that path notifies AppContext after
        // destruction.
        if (finishRequested) {
            AppContext.notifyActivityChanged(this);
        }
    }

    @Override
    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Recreating makes getAttachBaseContext apply the new locale and rebuilds the dialog in
        // it.
        recreate();
    }

    /**
     * 点击取消按钮回调
     *
     * @param dialogInterface 弹窗
     * @param whichButton 按钮
     */
    public void onNegativeClick(DialogInterface dialogInterface, int whichButton) {
        // LoginCheckConsumer runs on the view model, if one is present, before the dialog is
        // closed.
        getViewModelOpt().ifPresent(LoginCheckConsumer.INSTANCE);
        Logger.info("dismissDialog");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        finish();
        // finish() only schedules destruction, so this flag is already set when onDestroy reads
        // it.
        finishRequested = true;
    }

    /**
     * Builds the dialog body when initView fills the content view.
     */
    @FunctionalInterface
    interface SpanGetter {
        /**
         * 获取富文本内容
         *
         * @return SpannableString
         */
        SpannableString getSpanStr();
    }

    /**
     * 弹框选项
     *
     */
    static class DialogOption {
        /**
         * Callback tied to this option. The whole option is handed to PrivacyAgreeClickListener.
         */
        private UserAgreed userAgreed;

        /**
         * Shown as the heading text inside the custom layout, not as an AlertDialog message.
         */
        private int messageRes;

        private SpanGetter spanGetter;

        /**
         * Used as the AlertDialog's own title.
         */
        private int titleRes;

        public DialogOption(int titleRes, int messageRes, SpanGetter spanGetter,
                            UserAgreed userAgreed) {
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.spanGetter = spanGetter;
            this.userAgreed = userAgreed;
        }

        public UserAgreed getUserAgreed() {
            return userAgreed;
        }

        public int getMessageRes() {
            return messageRes;
        }

        public SpanGetter getSpanGetter() {
            return spanGetter;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    @FunctionalInterface
    interface UserAgreed {
        /**
         * 用户同意协议回调
         */
        void onUserAgree();
    }

    /**
     * 用户协议
     *
     */
    class UserAgreementSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            MeReporter.report("8");
            LegalActivity.startStatement(PrivacyUpgradeActivity.this);
        }

        /**
         * The link is colored from privacy_content_link_color, with the day color as fallback.
         * Because super is not called, ClickableSpan's default color and underline are not
         * applied.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(DeviceUtils3.getThemeColor(PrivacyUpgradeActivity.this,
                    R.attr.privacy_content_link_color, getColor(R.color.privacy_content_link_day_color)));
        }
    }

    /**
     * 隐私协议
     *
     */
    class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            MeReporter.report("7");
            LegalActivity.startAgreement(PrivacyUpgradeActivity.this);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Same coloring as UserAgreementSpan, so both links in the body look alike.
            ds.setColor(DeviceUtils3.getThemeColor(PrivacyUpgradeActivity.this,
                    R.attr.privacy_content_link_color, getColor(R.color.privacy_content_link_day_color)));
        }
    }
}
