/*
 * Shows the user's devices in a grid and opens a guide page when one is tapped. On each resume,
 * loadData has the view model load devices if permission is granted or request authorization
 * otherwise, and the loaded list reaches the adapter through observed live data. Bus messages
 * rerun loading, load directly or close the screen, and window-state changes rebuild the grid and
 * re-pad the root view.
 */
package com.huawei.android.tips.me.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.model.GroupModel;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.BaseScreenAdapterHelper;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;
import com.huawei.android.tips.me.DeviceClickTask;
import com.huawei.android.tips.me.R;
import com.huawei.android.tips.me.adapter.DeviceAdapter;
import com.huawei.android.tips.me.viewmodel.DeviceStateHelper;
import com.huawei.android.tips.me.viewmodel.DeviceViewModel;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * 我的设备
 */
@Route(path = "/me/activity/device")
public class DeviceActivity extends BaseActivity<DeviceViewModel> {
    /**
     * Root content view, measured for the grid width and padded for screen cutouts and the
     * navigation bar.
     */
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Set in initView; showDevices and updateView skip their work while it is still null.
     */
    private DeviceAdapter deviceAdapter;

    @Override
    protected int contentViewResId() {
        return R.layout.activity_device;
    }

    @Override
    protected void initView() {
        rootView = findViewById(R.id.content_layout);
        recyclerView = findViewById(R.id.rv_devices);
        // Starts with two columns; updateView later swaps in a layout manager with the span count
        // the adapter computes for the window width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setNestedScrollingEnabled(false);
        deviceAdapter = new DeviceAdapter(this, true);
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener((deviceEntity, position) -> {
            // A tap that ClickUtils flags as a fast click on the item's view is dropped, so it is
            // neither reported nor navigated.
            if (ClickUtils.isFastClick(recyclerView.getLayoutManager().findViewByPosition(position))) {
                return;
            }
            reportDeviceClick(deviceEntity, position);
            handleDeviceClick(deviceEntity);
        });
    }

    private void reportDeviceClick(DeviceEntity entity, int position) {
        // The click report runs as a task through ThreadUtils, off the click path, tagged with the
        // item position and the "me" source.
        ThreadUtils.execute(new DeviceClickTask(entity, position, "me"));
    }

    private void handleDeviceClick(@NonNull DeviceEntity entity) {
        Logger.info("device on click!");
        // A more-type entry opens its more URL in the detail page; any other device opens the card
        // detail page with a GroupModel built from its type name, product id and icon URL.
        if (entity.isMoreType()) {
            ARouter.getInstance()
                    .build("/detail/activity/detail")
                    .withObject("jumpBundle", JumpBundle.newBuilder()
                            .url(entity.getMoreUrl())
                            .from("16")
                            .put("title", entity.getDeviceTypeName())
                            .build())
                    .navigation(this);
        } else {
            GroupModel model = new GroupModel();
            model.setTitle(entity.getDeviceTypeName());
            model.setGroupNum(entity.getProdId());
            model.setIcon(entity.getUrl());
            ARouter.getInstance()
                    .build("/detail/activity/cardDetail")
                    .withObject("jumpBundle", JumpBundle.newBuilder()
                            .from("16")
                            .put("isDeviceCard", true)
                            .put("group", model)
                            .build())
                    .navigation(this);
        }
    }

    @Override
    protected void loadData() {
        Logger.info("loadData");
        // Nothing happens until the view model exists; without permission only authorization is
        // requested, and loading is left to a later call such as bus message 9 or the next resume.
        getViewModelOpt().ifPresent(viewModel -> {
            if (viewModel.getStateHelper().isPermissionGranted()) {
                viewModel.loadDevices();
                return;
            }

            viewModel.requestAuth();
        });
    }

    @Override
    protected Class<DeviceViewModel> bindViewModel() {
        return DeviceViewModel.class;
    }

    @Override
    protected void observeLiveData(@NonNull DeviceViewModel viewModel) {
        viewModel.getDevices().observe(this, this::showDevices);
    }

    @BusReceiver
    @Override
    public void handleAuthSuccess(BusMsg busEvent) {
        // Message 9 reruns loadData with its permission check, 10 loads devices straight away, 11
        // closes the screen; null and other messages are ignored.
        if (busEvent == null) {
            return;
        }

        int what = busEvent.getWhat();
        if (what == 9) {
            loadData();
        } else if (what == 10) {
            getViewModelOpt().ifPresent(DeviceStateHelper::loadDevices);
        } else if (what == 11) {
            finish();
        }
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
    }

    @Override
    protected Optional<Toolbar> bindToolbar() {
        initActionBar();
        return Optional.of(findViewById(R.id.menuToolbar));
    }

    /**
     * Configures the toolbar before bindToolbar hands it to the base class: hides the right, menu
     * and shortcut icons, sets the title and makes back finish the activity.
     */
    private void initActionBar() {
        MenuToolbar menuToolbar = findViewById(R.id.menuToolbar);
        menuToolbar.setRightIconVisible(false);
        menuToolbar.setMenuIconVisible(false);
        menuToolbar.findViewById(R.id.iv_shortcut).setVisibility(View.GONE);
        menuToolbar.setTitle(R.string.me_my_devices);
        menuToolbar.setOnBackClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission check and device load repeat each time the screen returns to the
        // foreground.
        loadData();
    }

    private void showDevices(List<DeviceEntity> deviceEntities) {
        Optional.ofNullable(deviceAdapter).ifPresent(adapter -> adapter.setData(deviceEntities));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onLocaleChanged(Locale locale, Locale newConfigLocale) {
        super.onLocaleChanged(locale, newConfigLocale);
        // A locale change closes the screen instead of redrawing it in the new language.
        finish();
    }

    private void updateView() {
        Optional.ofNullable(deviceAdapter).ifPresent(adapter -> {
            // The width of the root's visible display frame drives the span count; a new
            // GridLayoutManager with that count replaces the current one, and the adapter gets the
            // same count so item layout matches.
            adapter.setScreenWidth(ScreenUtils.getWindowVisibleDisplayFrameByView(rootView).width());
            int spanCount = adapter.getSpanCount(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
            adapter.setSpanCount(spanCount);
            adapter.notifyLayoutChanged(this);
        });
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // The grid is rebuilt first, then the root view is padded for the notch and the bottom
        // navigation of the new window state.
        updateView();

        // 适配刘海屏
        BaseScreenAdapterHelper.adaptNotchDefaultMaxPaddingAndRing(rootView);
        BaseScreenAdapterHelper.adaptBottomSystemNavigation(rootView, windowState);
    }
}
