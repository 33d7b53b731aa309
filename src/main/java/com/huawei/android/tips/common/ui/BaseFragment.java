/*
 * Base fragment that inflates the layout from contentViewResId, then in onViewCreated calls
 * initView, builds the ViewModel, observes its failures and calls loadData. onCreate registers the
 * fragment on TipsBus and caches the host activity only if it is a BaseActivity; dialog, toast,
 * keyboard and window-state requests go through that cached activity and do nothing without it.
 * Locale, tips-column, window-state, dialog-visibility, back-press and touch events are passed
 * down to child BaseFragments through the child FragmentManager, so they reach every nested level.
 * The ViewModel belongs to the fragment unless setVmOwnerActivity moves it to the activity before
 * the view is created.
 */
package com.huawei.android.tips.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.column.TipsColumnInfo;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.utils.LocaleUtils;

import java.util.Locale;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Fragment基类
 * <p>
 * 提供方法：
 * 1、提供initView, loadData方法进行界面初始化 2、提供bindViewModel与contentViewResId需要子类进行实现
 *
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment implements ToastAble {
    public static final int NO_FLAGS = 0;

    /**
     * Null until initViewModel runs in onViewCreated, hence the Optional returned by getViewModel.
     */
    private VM viewModel;

    /**
     * Stays null when the host activity is not a BaseActivity.
     */
    private BaseActivity<?> baseActivity;

    /**
     * Owner passed to ViewModelProvider; onCreate sets it to this fragment, and setVmOwnerActivity
     * can switch it to the activity.
     */
    private ViewModelStoreOwner vmOwner;

    @NonNull
    private Stream<? extends BaseFragment<?>> getChildFragmentStream() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Child fragments that pass both predicates are cast to BaseFragment; this stream is used
        // by dispatchTouchEvent.
        return fragmentManager.getFragments().stream()
                .filter(BaseFragmentPredicate.INSTANCE)
                .filter(HasContextPredicate.INSTANCE)
                .map(FragmentToBaseFragmentCastFunction.INSTANCE);
    }

    private void initViewModel() {
        // ViewModelProvider returns the same instance for a given owner and class, so when vmOwner
        // is the activity, fragments asking for the same class share one ViewModel.
        ViewModelProvider viewModelProvider = new ViewModelProvider(vmOwner);
        viewModel = viewModelProvider.get(bindViewModel());
        // Failures are observed with the view's lifecycle owner, so observation stops when the
        // view is destroyed and starts again on the next onViewCreated.
        viewModel.getFailureLiveData()
                .observe(getViewLifecycleOwner(), new FragmentFailureObserver(this));
        observeLiveData(viewModel);
    }

    private void notifyChildFragmentTipsColumnUpdate(@NonNull TipsColumnInfo tipsColumnInfo) {
        // getChildFragmentManager throws when the fragment is not attached to a host, so a
        // detached fragment skips the fan-out.
        if (!isAdded()) {
            return;
        }
        getChildFragmentManager().getFragments().stream()
                .filter(BaseFragmentInstancePredicate2.INSTANCE)
                .map(BaseFragmentCastFunction2.INSTANCE)
                .forEach(new TipsColumnUpdateConsumer(tipsColumnInfo));
    }

    private void notifyFragmentWindowStateUpdate(BaseWindowStateUpdateActivity.WindowState windowState) {
        if (!isAdded()) {
            return;
        }
        getChildFragmentManager().getFragments().stream()
                .filter(BaseFragmentTypePredicate2.INSTANCE)
                .map(BaseFragmentCastFunction22.INSTANCE)
                .forEach(new WindowStateConsumer(windowState));
    }

    private void requestUpdateTipsColumn() {
        // Asks the host BaseActivity, through RequestTipsColumnUpdateConsumer, for a column update
        // addressed to this fragment.
        getBaseActivity().ifPresent(new RequestTipsColumnUpdateConsumer(this));
    }

    /**
     * 检查键盘状态并关闭
     *
     */
    protected void checkKeyboardStateAndClose() {
        getBaseActivity().ifPresent(BaseActivity::checkKeyboardStateAndClose);
    }

    /**
     * 触摸事件分发
     *
     * @param ev ev
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        // This base class does nothing with the event itself and only passes it on to the
        // qualifying children.
        getChildFragmentStream().forEach(new DispatchTouchEventConsumer(ev));
    }

    /**
     * 获取Activity
     *
     * @return Activity
     */
    protected Optional<FragmentActivity> getActivityOpt() {
        return Optional.ofNullable(getActivity());
    }

    /**
     * 获取AttachBaseContext
     *
     * @param newBase 传入context
     * @return 返回context
     */
    protected Context getAttachBaseContext(Context newBase) {
        // Used by onAttach so that the fragment sees a context rebuilt by LocaleUtils; subclasses
        // can override it to change that context.
        return LocaleUtils.updateLocaleContext(newBase);
    }

    /**
     * 获取父Activity
     *
     * @return activity
     */
    @NonNull
    protected Optional<BaseActivity<?>> getBaseActivity() {
        return Optional.ofNullable(baseActivity);
    }

    /**
     * 获取当前状态
     *
     * @param onWindowStateCallback 状态回调
     */
    protected void getCurrentWindowState(BaseWindowStateUpdateActivity.OnWindowStateCallback onWindowStateCallback) {
        getBaseActivity().ifPresent(new WindowStateCallbackConsumer(onWindowStateCallback));
    }

    /**
     * 获取viewModel
     *
     * @return vm
     */
    @NonNull
    protected Optional<VM> getViewModel() {
        return Optional.ofNullable(viewModel);
    }

    /**
     * 获取视图对象
     *
     * @return view
     */
    public Optional<View> getViewOpt() {
        return Optional.ofNullable(getView());
    }

    /**
     * 登录状态改变更新
     *
     * @param msg msg
     */
    @BusReceiver
    public void handleAuthSuccess(BusMsg msg) {
        // Received through TipsBus because onCreate registers the fragment; a null message is
        // ignored.
        if (msg == null) {
            return;
        }

        // Only WHAT_AUTH_SUCCESS triggers onAuthSuccess. All other codes are ignored.
        if (msg.getWhat() == BusConst.WHAT_AUTH_SUCCESS) {
            onAuthSuccess();
        }
    }

    /**
     * activity 是否销毁
     *
     * @return true 销毁 false 未销毁
     */
    protected boolean isActivityDestroy() {
        // False when the fragment has no activity; true only when an activity exists and passes
        // ActivityFinishedPredicate.
        return getActivityOpt().filter(ActivityFinishedPredicate.INSTANCE).isPresent();
    }

    /**
     * 是否沉浸式底部导航栏
     *
     * @return true 是沉浸式 false 非沉浸式
     */
    protected boolean isImmersiveNavigationBar() {
        // Reports false when there is no BaseActivity host.
        return getBaseActivity().map(BaseWindowStateUpdateActivity::isImmersiveNavigationBar).orElse(Boolean.FALSE);
    }

    /**
     * 判断是否是多windows
     *
     * @return true 是多windows false 不是多windows
     */
    protected boolean isInMultiWindowMode() {
        return getBaseActivity().map(Activity::isInMultiWindowMode).orElse(Boolean.FALSE);
    }

    /**
     * activity 创建完成
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The current window state and tips column are requested once the host activity has been
        // created, so a newly attached fragment starts with both.
        super.onActivityCreated(savedInstanceState);
        // onWindowStateUpdate is the callback, so the state received is also passed on to the
        // children.
        getCurrentWindowState(this::onWindowStateUpdate);
        requestUpdateTipsColumn();
    }

    /**
     * onAttach
     *
     * @param newBase 父context
     */
    @Override
    public void onAttach(@NonNull Context newBase) {
        // The rest of the Fragment lifecycle receives the locale-adjusted context in place of the
        // one passed in.
        super.onAttach(getAttachBaseContext(newBase));
    }

    /**
     * 登录成功回调
     *
     */
    protected void onAuthSuccess() {
        Logger.logFormat("auth success in {}", getClass().getSimpleName());
    }

    /**
     * 是否处理回退事件
     *
     * @return true 已处理 false 未处理
     */
    public boolean onBackPressedDiff() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // True as soon as any visible qualifying child reports that it handled the back press;
        // anyMatch stops at that child, and a fragment with no such children returns false, so the
        // activity handles the press.
        return fragmentManager.getFragments().stream()
                .filter(BaseFragmentInstancePredicate.INSTANCE)
                .filter(Fragment::isVisible)
                .filter(FragmentHasContextPredicate.INSTANCE)
                .map(BaseFragmentCaster.INSTANCE)
                .anyMatch(BaseFragment::onBackPressedDiff);
    }

    /**
     * Only children that are resumed and visible are told that a popup is shown or hidden.
     */
    protected void onBaseWindowDialogShowListener(boolean show) {
        getChildFragmentManager().getFragments()
                .stream()
                .filter(ResumedLifecyclePredicate.INSTANCE)
                .filter(Fragment::isVisible)
                .filter(BaseFragmentInstancePredicate2.INSTANCE)
                .map(FragmentToBaseFragmentFunction.INSTANCE)
                .forEach(new BaseWindowDialogShowConsumer(show));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; between the two calls, @BusReceiver methods receive
        // bus messages.
        TipsBus.getInstance().register(this);
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            this.baseActivity = (BaseActivity<?>) activity;
        }
        // The default owner is the fragment itself; setVmOwnerActivity must come after this line
        // and before onViewCreated to have any effect.
        vmOwner = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(contentViewResId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TipsBus.getInstance().unregister(this);
    }

    /**
     * 语言发生变化
     *
     * @param oldLocale 旧语言
     * @param newLocale 新语言
     */
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        if (!isAdded()) {
            return;
        }
        getChildFragmentManager().getFragments().stream()
                .filter(BaseFragmentTypePredicate.INSTANCE)
                .map(BaseFragmentCastFunction.INSTANCE)
                .forEach(new LocaleChangeConsumer(oldLocale, newLocale));
    }

    /**
     * Children are updated before this fragment's own hook runs, so the whole subtree gets the
     * same column info.
     */
    void onTipsColumnUpdateImp(@NonNull TipsColumnInfo tipsColumnInfo) {
        notifyChildFragmentTipsColumnUpdate(tipsColumnInfo);
        onTipsColumnUpdate(tipsColumnInfo);
    }

    /**
     * onViewCreated
     *
     * @param view view
     * @param savedInstanceState Bundle
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView runs before initViewModel, so views exist when observeLiveData subscribes, and
        // loadData runs last, once the ViewModel exists.
        initView(view);
        initViewModel();
        loadData();
    }

    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        notifyFragmentWindowStateUpdate(windowState);
    }

    /**
     * 设置dialog
     *
     * @param popupDialogFragmentClass popupDialog
     * @return FragmentOpt
     */
    protected Optional<PopupDialogFragment<?>> preparePopupDialogFragment(
            Class<? extends PopupDialogFragment<?>> popupDialogFragmentClass) {
        // Empty when there is no BaseActivity host; otherwise the call is delegated to the
        // activity's preparePopupDialogFragment through PreparePopupDialogFragmentFunction.
        return getBaseActivity().flatMap(new PreparePopupDialogFragmentFunction(popupDialogFragmentClass));
    }

    /**
     * 请求BackPressed事件
     */
    protected void requestBackPressedEvent() {
        getBaseActivity().ifPresent(BaseActivity::requestBackPressedEvent);
    }

    protected void setVmOwnerActivity() {
        // Must be called after onCreate, which sets baseActivity and resets vmOwner to this, and
        // before onViewCreated, where the ViewModel is created.
        vmOwner = this.baseActivity;
    }

    /**
     * 显示dialog
     *
     * @param popupDialogFragmentClass popupDialog
     */
    protected void showPopupDialogFragment(Class<? extends PopupDialogFragment<?>> popupDialogFragmentClass) {
        // Delegates to the host activity, and is silently skipped when there is no BaseActivity
        // host, as are both showToast overloads.
        getBaseActivity().ifPresent(new ShowPopupDialogConsumer(popupDialogFragmentClass));
    }

    @Override
    public void showToast(@NonNull CharSequence text) {
        getBaseActivity().ifPresent(new ShowToastConsumer(text));
    }

    @Override
    public void showToast(int resId) {
        getBaseActivity().ifPresent(new ShowToastResIdConsumer(resId));
    }

    /**
     * viewModel类和界面数据类进行绑定
     *
     * @return vm
     */
    protected abstract Class<VM> bindViewModel();

    /**
     * 获取content View
     *
     * @return layout id
     */
    @LayoutRes
    protected abstract int contentViewResId();

    /**
     * 初始化view
     *
     * @param view view
     */
    protected abstract void initView(@NonNull View view);

    /**
     * Hook called at the end of onViewCreated; empty by default.
     */
    public void loadData() {
    }

    /**
     * 支持子类监听订阅vm对象
     *
     * @param viewModel vm
     */
    protected void observeLiveData(@NonNull VM viewModel) {
    }

    /**
     * 栏目发生变化
     *
     * @param tipsColumnInfo tipsInfo
     */
    protected void onTipsColumnUpdate(@NonNull TipsColumnInfo tipsColumnInfo) {
    }

    /**
     * ViewModel请求失败时回调
     *
     * @param failureModel failureModel
     */
    protected void onViewModelFailure(@NonNull FailureModel failureModel) {
    }

    /**
     * Hook for subclasses; empty by default.
     */
    public void scrollContentTop() {
    }
}
