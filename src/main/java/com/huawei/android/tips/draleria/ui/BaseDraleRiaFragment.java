/*
 * Builds the base for car-mode fragments: they attach with a locale-wrapped context that is always
 * dark and car-typed, and they fill in the shared empty-state texts once the view is created.
 * Fragment visibility is worked out from three sources: hidden changes, the resume and pause
 * lifecycle, and the user-visible hint. Each of these ends in onVisible or onInVisible, which keep
 * isPageVisible up to date and hand the host activity to a focus clearer or a focus recorder. The
 * host activity forwards key events here through dispatchKeyEvent.
 */
package com.huawei.android.tips.draleria.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

/**
 * 基础行车Fragment，用于设置一些公共设置
 *
 */
public abstract class BaseDraleRiaFragment<VM extends BaseViewModel> extends BaseFragment<BaseViewModel> {
    public static final int INITIAL_STATE = 0;

    /**
     * The view that had focus when the page last became invisible; it is cleared on destroy so the
     * fragment stops referring to a destroyed view.
     */
    protected View currentFocusView;
    /**
     * This is true between onVisible and onInVisible and is updated only by those two methods.
     */
    protected boolean isPageVisible;

    /**
     * Unlike the activity, this context ignores the dark-mode preference and is always car type
     * with UI_MODE_NIGHT_YES.
     */
    private Context generateFragmentContext(Context baseContext) {
        final Configuration configuration = new Configuration(baseContext.getResources().getConfiguration());
        configuration.uiMode = Configuration.UI_MODE_TYPE_CAR | Configuration.UI_MODE_NIGHT_YES;
        final Context uiModeContext = baseContext.createConfigurationContext(configuration);
        DraleRiaThemeUtils.applyDarkMode(uiModeContext, true);
        return uiModeContext;
    }

    protected boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // When the fragment has no view yet, or no longer has one, the event is reported as not
        // handled (false).
        return getViewOpt().map(new DispatchKeyEventFunction(keyEvent)).orElse(false);
    }

    /**
     * 统一修改字符文本
     *
     * @param view 根布局view
     */
    protected void fixTextLanguage(View view) {
        if (view == null) {
            return;
        }
        final TextView nodataText = view.findViewById(R.id.draleria_detail_nodata_text);
        final TextView noNetText = view.findViewById(R.id.draleria_detail_nonet_text_one);
        final TextView reconnText = view.findViewById(R.id.draleria_detail_nonet_text_two);

        final Context context = AppContext.getContext();
        if (nodataText != null) {
            nodataText.setText(context.getString(R.string.draleria_no_data_hint));
        }
        if (noNetText != null) {
            noNetText.setText(context.getString(R.string.tip_no_connection));
        }
        if (reconnText != null) {
            reconnText.setText(context.getString(R.string.tip_no_reconnection));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The dark car context is created first and then wrapped for locale, and the base fragment
        // receives the result instead of the raw context.
        super.onAttach(LocaleUtils.wrapLocaleContext(generateFragmentContext(context)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentFocusView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInVisible();
        } else {
            onVisible();
        }
    }

    protected void onInVisible() {
        isPageVisible = false;
        getActivityOpt().ifPresent(new FocusRecorder(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The guard fires the invisible callback only for a page the user could actually see, so a
        // hidden page or one without the user-visible hint does not record focus again.
        if (getUserVisibleHint() && !isHidden()) {
            onInVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view is prepared and its texts fixed before super.onViewCreated, so subclass code
        // running after it sees the final texts.
        DeviceUtils3.prepareView(view);
        fixTextLanguage(view);
        super.onViewCreated(view, savedInstanceState);
    }

    protected void onVisible() {
        isPageVisible = true;
        getActivityOpt().ifPresent(new FocusClearer(this));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The change is measured against the old hint before super overwrites it; callbacks fire
        // only while resumed, because onResume and onPause handle the other cases.
        final boolean visibilityChanged = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && visibilityChanged) {
            if (getUserVisibleHint()) {
                onVisible();
            } else {
                onInVisible();
            }
        }
    }
}
