/*
 * Settings screen with a push-consent switch and a stop-service flow. loadData sets the switch
 * from the stored consent, and window-state updates reapply layout and column margins to the
 * container. Stopping the service goes through a confirm dialog, then a non-cancelable progress
 * dialog while SettingsTmsConsumer works on the view model. onClearDataFinished then either
 * finishes every activity and marks the service stopped, or shows a failure toast. Once the
 * service is marked stopped, the next onStop clears the application's user data through
 * ActivityManager.
 */
package com.huawei.android.tips.me.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;
import com.huawei.android.tips.me.MeReporter;
import com.huawei.android.tips.me.R;
import com.huawei.android.tips.me.viewmodel.SettingViewModel;

import java.util.Locale;
import java.util.Optional;

/**
 * 设置界面
 *
 */
public final class SettingsActivity extends BaseActivity {

    /**
     * 默认值
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Progress dialog shown during deletion. It is null when not shown.
     */
    private AlertDialog clearDataDialog;

    /**
     * Confirmation dialog. It is null once dismissed.
     */
    private AlertDialog stopServiceDialog;

    private Switch pushSwitch;

    private View settingsContainer;

    /**
     * Set only after a successful clear, and read in onStop.
     */
    private boolean serviceStopped;

    /**
     * Dismisses the dialog if present and always clears the reference, so later calls do nothing.
     */
    private void dismissClearDataDialog() {
        Optional.ofNullable(clearDataDialog).ifPresent(Dialog::dismiss);
        clearDataDialog = null;
    }

    private void dismissStopServiceDialog() {
        Optional.ofNullable(stopServiceDialog).ifPresent(Dialog::dismiss);
        stopServiceDialog = null;
    }

    /**
     * Runs only on tablets and enlarges the text by twice the delta, truncated to int. Example: 14
     * px with a delta of 2 becomes 18 px.
     */
    private void adjustTextSize(int id) {
        if (DeviceUtils3.isTablet()) {
            TextView settingView = findViewById(id);
            int finalSize = (int) (settingView.getTextSize() + DeviceUtils3.getTextSizeDelta() * 2);
            StringUtils.setTextSizePx(settingView, finalSize);
        }
    }

    @Override
    protected Optional<Toolbar> bindToolbar() {
        // Hides the right icon, badge and expand image. The back click goes to
        // SettingsFinishListener.
        MenuToolbar toolbar = findViewById(R.id.headboard_toolbar);
        toolbar.setRightIconVisible(false);
        toolbar.setBadgeContainerVisible(false);
        toolbar.findViewById(R.id.headboard_page_container_expand_image).setVisibility(View.GONE);
        toolbar.setTitle(R.string.settings_title);
        toolbar.setOnBackClickListener(new SettingsFinishListener(this));
        return Optional.of(findViewById(R.id.headboard_toolbar));
    }

    @Override
    protected Class<SettingViewModel> bindViewModel() {
        return SettingViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        // loadData uses pushSwitch without a null check, so each layout must provide
        // receive_push_switch.
        if (DeviceUtils3.isTablet()) {
            return R.layout.activity_settings_tablet;
        } else {
            return R.layout.activity_settings;
        }
    }

    @Override
    protected void initView() {
        // loadData, onWindowStateUpdate and the toasts all use the views found here.
        settingsContainer = findViewById(R.id.settings_container);
        pushSwitch = findViewById(R.id.receive_push_switch);
        // 适配平板字号问题
        adjustTextSize(R.id.receive_push_title);
        adjustTextSize(R.id.receive_push_caption);
    }

    @Override
    protected void loadData() {
        // The switch shows the stored push consent.
        pushSwitch.setChecked(AuthorizationUtils.isConfirmPush());
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
        SettingViewModel settingViewModel = (SettingViewModel) viewModel;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed after super.onDestroy. Both helpers accept a null field.
        dismissStopServiceDialog();
        dismissClearDataDialog();
    }

    @Override
    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // A locale change closes this screen instead of rebuilding it.
        finish();
    }

    /**
     * 推送消息切换
     *
     * @param view 开关所在的view
     */
    public void onPushSwitchClick(View view) {
        // Only Switch views pass. The new state is the inverse of the stored consent, not the
        // switch's current state. Example: stored false gives checked true,
        // SettingLoginConsumer(true) and report "10".
        Optional.ofNullable(view)
                .filter(SwitchPredicate.INSTANCE)
                .map(SwitchCastFunction.INSTANCE)
                .ifPresent(switchView -> {
                    boolean checked = !AuthorizationUtils.isConfirmPush();
                    ((Switch) switchView).setChecked(checked);
                    getViewModelOpt().ifPresent(new SettingLoginConsumer(checked));
                    MeReporter.report(checked ? "10" : "11");
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The clear runs here, after finishAll has closed the activities. ActivityManagerPredicate
        // filters the service before ClearDataConsumer casts it.
        if (serviceStopped) {
            Optional.ofNullable(AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                    .filter(ActivityManagerPredicate.INSTANCE)
                    .ifPresent(ClearDataConsumer.INSTANCE);
        }
    }

    /**
     * 停止服务按钮点击回调
     *
     * @param view 点击的停止服务按钮
     */
    public void onStopServiceClick(View view) {
        // Rapid repeat taps are logged and ignored, so a second dialog is not created over the
        // first.
        if (ClickUtils.isFastClick(view)) {
            Logger.info("quick click, stop service onclick would not executed!");
            return;
        }
        MeReporter.report("12");
        // Tablets use their own content layout and a custom title whose size is raised by the text
        // delta and styled large. Phones use the plain title.
        boolean isTablet = DeviceUtils3.isTablet();
        View stopServiceView = View.inflate(this, isTablet
                ? R.layout.stop_service_dialog_content_layout_tablet : R.layout.stop_service_dialog_content_layout, null);
        AlertDialog.Builder builder;
        if (isTablet) {
            View dialogTitleView = View.inflate(this, R.layout.dialog_title_view, null);
            TextView titleTextView = dialogTitleView.findViewById(R.id.dialogTitle);
            titleTextView.setText(R.string.stop_deamon_service);
            TextView contentTv = stopServiceView.findViewById(R.id.content_tv);
            float textSizeDelta = DeviceUtils3.getTextSizeDelta();
            StringUtils.setTextSize(titleTextView, textSizeDelta);
            DeviceUtils3.applyLargeTextStyle(titleTextView);
            DeviceUtils3.applyLargeTextStyle(contentTv);
            builder = new AlertDialog.Builder(this).setCustomTitle(dialogTitleView);
        } else {
            builder = new AlertDialog.Builder(this).setTitle(R.string.stop_deamon_service);
        }
        builder.setView(stopServiceView);
        // OK continues in onStopServiceConfirmed. Cancel dismisses the dialog and reports "14".
        builder.setPositiveButton(R.string.OK, this::onStopServiceConfirmed);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dismissStopServiceDialog();
            MeReporter.report("14");
        });
        stopServiceDialog = builder.create();
        // The window animation consumer runs only when the dialog has a window.
        Optional.ofNullable(stopServiceDialog.getWindow())
                .ifPresent(WindowAnimationConsumer.INSTANCE);
        // Unlike the progress dialog, this one closes on the back key or an outside tap.
        stopServiceDialog.setCanceledOnTouchOutside(true);
        stopServiceDialog.setCancelable(true);
        stopServiceDialog.show();
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // 窗口改变调整布局
        WindowStateHelper.applyWindowState(settingsContainer, windowState);
        // Column margins are set on the container after WindowStateHelper has applied the window
        // state.
        ColumnMarginUtils.applyColumnMargins(settingsContainer, windowState);
    }

    /**
     * 删除本地用户数据完成
     *
     * @param result 返回true表示数据清除成功, 反之清除失败.
     */
    public void onClearDataFinished(boolean result) {
        // The progress dialog is closed on both outcomes.
        dismissClearDataDialog();
        if (result) {
            // finishAll closes the activities, and serviceStopped makes the following onStop clear
            // the user data.
            AppContext.finishAll();
            serviceStopped = true;
        } else {
            DeviceUtils3.showToast(settingsContainer.getContext(), R.string.stop_service_fail);
        }
    }

    /**
     * 停止服务对话框确认回调
     *
     * @param dialog 触发回调的对话框
     * @param which  点击的按钮索引
     */
    public void onStopServiceConfirmed(DialogInterface dialog, int which) {
        dismissStopServiceDialog();
        // With no view model, isLogin is false. A logged-in user whose network type is UNKNOWN
        // gets a toast and no deletion, while a logged-out user continues.
        boolean isLogin = (Boolean) getViewModelOpt().map(LoginStateFunction.INSTANCE).orElse(Boolean.FALSE);
        if (isLogin && NetUtils.getNetWorkType(AppContext.getApplication()) == NetUtils.NetWorkType.UNKNOWN) {
            dismissClearDataDialog();
            DeviceUtils3.showToast(settingsContainer.getContext(), R.string.net_work_state_none);
            return;
        }
        // 显示进度对话框
        MeReporter.report("13");
        // The user cannot dismiss this dialog. onClearDataFinished closes it.
        clearDataDialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialog_delete_upload_data)
                .create();
        Optional.ofNullable(clearDataDialog.getWindow())
                .ifPresent(WindowAnimationConsumerTwo.INSTANCE);
        clearDataDialog.setCanceledOnTouchOutside(false);
        clearDataDialog.setCancelable(false);
        // The deletion starts only after this progress dialog is showing.
        clearDataDialog.show();

        // 在显示进度对话框的情况下执行删除操作
        Optional.of(clearDataDialog).ifPresent(progressDialog
                -> getViewModelOpt().ifPresent(new SettingsTmsConsumer(this)));
    }
}
