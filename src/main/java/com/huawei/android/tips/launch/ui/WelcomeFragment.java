/*
 * Holds the welcome screen while the startup checks run, then hands control to SplashActivity.
 * onResume zips three sources on a work thread: a 500 ms delayed TRUE, the user-status source and
 * the legal check. It delivers the combined result to onAuthResult on the main thread. A positive
 * result or a confirmed splash activity leads to handleJump; otherwise the privacy page is shown.
 * onWindowStateUpdate separately inflates a layout variant for the current window into container.
 */
package com.huawei.android.tips.launch.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.util.CommonUtils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.ScreenRotation;
import com.huawei.android.tips.common.ui.WindowLocation;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.PrivacyUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

public class WelcomeFragment extends BaseFragment<BaseViewModel> {
    /**
     * Set to true whenever onAuthResult proceeds; it is static, so it outlives this fragment
     * instance.
     */
    static boolean welcomeShown;
    private FrameLayout container;
    /**
     * The startup subscription; while it is non-null, onResume does not start the checks again.
     */
    private Disposable disposable;

    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected int contentViewResId() {
        return R.layout.fragment_welcome;
    }

    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected void initView(@NonNull View view) {
        this.container = (FrameLayout) view.findViewById(R.id.welcome_container);
    }

    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected void observeLiveData(@NonNull BaseViewModel baseViewModel) {
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        // A live subscription is disposed and cleared, so its result cannot reach onAuthResult
        // after destruction.
        Disposable current = this.disposable;
        if (current != null && !current.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (this.disposable != null) {
            return;
        }
        Boolean value = Boolean.TRUE;
        // zip emits only once every source has produced a value, so this delay sets a 500 ms
        // minimum before onAuthResult; its errors also become TRUE.
        Observable<Boolean> delayed = Observable.just(value).delay(500L, TimeUnit.MILLISECONDS).onErrorReturnItem(value);
        // Errors from this source go to WelcomeInitErrorConsumer and are replaced by TRUE, while a
        // legal-check error becomes FALSE; without a legal provider, DefaultAuthObservable
        // supplies TRUE.
        UserStatusOnSubscribe stateSource = new UserStatusOnSubscribe(this);
        // Combines the delayed value, the local state and the legal authorization result
        this.disposable = Observable.zip(delayed, new ObservableCreate<Boolean>(stateSource).doOnError(WelcomeInitErrorConsumer.INSTANCE).onErrorReturnItem(value),
                ((Observable<Boolean>) CommonUtils.getLegalProvider().map(UserAgreeStatusCheckFunction.INSTANCE)
                        .orElseGet(() -> new DefaultAuthObservable(this))).onErrorReturnItem(Boolean.FALSE),
                CombineAuthResultsFunction.INSTANCE).subscribeOn(ThreadUtils.getWorkScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onAuthResult, throwable -> {
            // Any error that still reaches the subscriber skips the privacy decision and proceeds
            // straight to splash.
            Logger.error("welcome init exception");
            proceedToSplash();
        }, Functions.EMPTY_ACTION);
    }

    public void onAuthResult(Boolean bool) {
        // isConfirmed is read only from a SplashActivity; with no activity or another type it
        // defaults to TRUE, which forces the proceed branch.
        boolean booleanValue = getActivityOpt().filter(IsSplashActivityPredicate.INSTANCE).map(SplashActivityCastFunction.INSTANCE).map(SplashActivity::isConfirmed).orElse(Boolean.TRUE);
        Logger.infoFormat("isSuccess:{}, isConfirmed:{}", bool, Boolean.valueOf(booleanValue));
        // Either flag is enough to proceed; only a FALSE result with an unconfirmed activity shows
        // the privacy page.
        if (bool.booleanValue() || booleanValue) {
            proceedToSplash();
            welcomeShown = true;
            return;
        }
        // Before the privacy page is shown, activities matched by
        // FragmentActivityMismatchPredicate are finished and the stored confirmation is set to
        // false.
        AppContext.getActivities().stream().filter(new FragmentActivityMismatchPredicate(this)).forEach(Activity::finish);
        PrivacyUtils.setPrivacyConfirmed(false);
        getActivityOpt().filter(SplashActivityPredicate.INSTANCE).map(SplashCastFunction.INSTANCE).ifPresent(SplashActivity::showPrivacyPage);
    }

    private void proceedToSplash() {
        getActivityOpt().filter(SplashActivityTypePredicate.INSTANCE).map(ToSplashActivityFunction.INSTANCE).ifPresent(SplashActivity::handleJump);
    }

    @Override // com.huawei.android.tips.common.ui.BaseFragment
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        // Layouts are swapped only after initView has bound container and while an activity is
        // present.
        if (this.container != null) {
            Optional<FragmentActivity> activityOpt = getActivityOpt();
            if (activityOpt.isPresent()) {
                FragmentActivity fragmentActivity = activityOpt.get();
                View view;
                // A tablet, by the ro.build.characteristics property, in a full window gets the
                // pad layout before any other check runs.
                if ("tablet".equals(SystemPropertiesEx.get("ro.build.characteristics", "")) && windowState.getLocation().isFull()) {
                    view = LayoutInflater.from(fragmentActivity).inflate(R.layout.fragment_welcome_pad, this.container, false);
                } else {
                    WindowLocation location = windowState.getLocation();
                    boolean useWideLayout = true;
                    // The wide layout is kept for multi-window on a non-fold device; otherwise a
                    // floating window, portrait rotation or fold screen picks the column layout.
                    // For example, a non-tablet phone in full-screen landscape gets
                    // fragment_welcome_land.
                    if (!(location.isInMultiWindow() && !DeviceUtils.isFoldScreen())) {
                        ScreenRotation screenRotation = windowState.getScreenRotation();
                        if (location.isFloat() || screenRotation.isPortrait() || DeviceUtils.isFoldScreen()) {
                            useWideLayout = false;
                        }
                    }
                    if (useWideLayout) {
                        if ("tablet".equals(SystemPropertiesEx.get("ro.build.characteristics", ""))) {
                            view = LayoutInflater.from(fragmentActivity).inflate(R.layout.fragment_welcomenew, this.container, false);
                        } else {
                            view = LayoutInflater.from(fragmentActivity).inflate(R.layout.fragment_welcome_land, this.container, false);
                        }
                    } else {
                        view = LayoutInflater.from(fragmentActivity).inflate(R.layout.fragment_privacy_column, this.container, false);
                    }
                }
                // Removing the old views first leaves exactly one inflated variant in the
                // container.
                this.container.removeAllViews();
                this.container.addView(view);
                TextView headerText = (TextView) view.findViewById(R.id.welcome_header);
                WindowStateHelper.adaptTextSize(headerText);
                TextView titleText = (TextView) view.findViewById(R.id.welcome_title_text);
                WindowStateHelper.adaptTextSize(titleText);
                if (DeviceUtils3.isLargeFontScale()) {
                    DeviceUtils3.adjustTextFont(titleText);
                    DeviceUtils3.adjustTextFont(headerText);
                }
            }
        }
    }
}
