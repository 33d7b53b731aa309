/*
 * Shows a short toast saying that the user agreement, the privacy statement, both, or other
 * content was updated, then closes all activities. The two flags come from intent extras through
 * ARouter injection. All the work happens in onCreate; the view, data and LiveData hooks do
 * nothing.
 */
package com.huawei.android.tips.draleria.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

import java.util.Optional;

/**
 * 切换协议成功后通过弹窗告知用户
 */
@Route(path = "/draleria/activity/toast")
public class DraleRiaToastActivity extends BaseDraleRiaActivity<BaseViewModel> {
    /**
     * 通过此参数判断隐私声明是否切换
     */
    @Autowired
    boolean isPrivacyChange = false;

    /**
     * 通过此参数判断用户协议是否切换
     */
    @Autowired
    boolean isUserAgreementChange = false;

    /**
     * Holds the chosen message so the toast lambda can read it.
     */
    private String toastString = "";

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("DraleRiaToastActivity run");
        // The combined case must be tested first, or a single-flag branch would win when both
        // flags are true. With neither flag set, the generic content message is used.
        if (isUserAgreementChange && isPrivacyChange) {
            toastString = getResources().getString(R.string.user_agreement_and_privacy_updated);
        } else if (isPrivacyChange) {
            toastString = getResources().getString(R.string.privacy_updated);
        } else if (isUserAgreementChange) {
            toastString = getResources().getString(R.string.user_agreement_updated);
        } else {
            toastString = getResources().getString(R.string.content_updated);
        }
        Optional.ofNullable(this).ifPresent(activity -> DraleRiaThemeUtils.showShortToast(toastString, activity));
        // Runs after the toast is requested, so the message is queued before the activities, this
        // one included, are finished.
        AppContext.finishAll();
    }

    @Override
    protected int contentViewResId() {
        return 0;
    }

    @Override
    protected void initView() {
        // 空函数
    }

    @Override
    protected void loadData() {
        // 空函数
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
        // 空函数
    }
}
