/*
 * Hosts a single detail fragment under the tag "detail_fragment" and chooses which fragment class
 * to create from routing parameters. Those parameters are read through a lazily built
 * CardDetailUrlQuery that the router fills in. initView reuses a fragment already attached under
 * that tag, unless a new intent has arrived, in which case the query is rebuilt and the fragment
 * is replaced.
 */
package com.huawei.android.tips.detail.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.ActivityResumeHelper;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.lazy.Lazy;
import com.huawei.android.tips.common.resource.ResourceActivityTarget;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.resource.ResourceTypeModel;
import com.huawei.android.tips.common.router.RouterManager;
import com.huawei.android.tips.common.share.ShareFragment;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.detail.viewmodel.DetailViewModel;

import java.util.Locale;
import java.util.Optional;

/**
 * 卡片详情页 Activity
 *
 */
@Route(path = "/detail/activity/detail")
public class DetailActivity extends BaseActivity<DetailViewModel> {
    /**
     * Fragment currently shown in the container. It is null until initView runs, so onAuthSuccess
     * null-checks it.
     */
    private BaseFragment<?> currentFragment;

    /**
     * Builds the query object on first get and caches it; recycler clears the cache so the next
     * get builds and injects a fresh one.
     */
    private final Lazy<CardDetailUrlQuery> helperLazy = new Lazy<CardDetailUrlQuery>() {
        private CardDetailUrlQuery cachedHelper;

        @NonNull
        @Override
        public synchronized CardDetailUrlQuery get() {
            if (cachedHelper == null) {
                cachedHelper = new CardDetailUrlQuery();
                // The router injects this activity's parameters into the new query, so every later
                // getter reads injected values.
                RouterManager.getInstance().inject(DetailActivity.this, cachedHelper);
            }
            return cachedHelper;
        }

        @Override
        public synchronized void recycler() {
            cachedHelper = null;
        }
    };

    /**
     * Set by onNewIntent so initView replaces the tagged fragment instead of reusing it; initView
     * clears it after committing.
     */
    private boolean newIntentReceived = false;

    /**
     * Makes ActivityResumeHelper.onResumed run at most once per activity instance.
     */
    private boolean firstResume = true;

    @Override
    protected Class<DetailViewModel> bindViewModel() {
        return DetailViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return 2131492894;
    }

    @Override
    protected void observeLiveData(@NonNull DetailViewModel viewModel) {
        onDataObserved();
    }

    protected void onDataObserved() {
    }

    @Override
    protected void initView() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("detail_fragment");
        // A fragment restored under the tag is kept as is, unless a new intent arrived.
        if (fragment instanceof BaseFragment && !newIntentReceived) {
            currentFragment = (BaseFragment<?>) fragment;
            return;
        }
        // A present group model always selects CardDetailFragment, and the resource target is
        // never looked up.
        if (getHelper().getGroupModel().isPresent()) {
            currentFragment = new CardDetailFragment();
        } else {
            ResourceActivityTarget target = handleDetailTarget();
            // fragment chosen by the target's declaration position
            switch (target.ordinal()) {
                case 0:
                    currentFragment = new CardDetailFragment();
                    break;
                case 1:
                    currentFragment = new H5WebFragment();
                    break;
                default:
                    currentFragment = new H5DetailFragment();
                    break;
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(2131296493, currentFragment, "detail_fragment");
        transaction.commit();

        // Cleared so a later initView can reuse the committed fragment again.
        newIntentReceived = false;
    }

    ResourceActivityTarget handleDetailTarget() {
        ResourceManager resourceManager = ResourceManager.getInstance();
        String funNum = getHelper().getFunNum();

        // The first id is compared ignoring case and the second exactly; either match forces
        // MANUAL_HOME without any resource lookup.
        boolean useDefaultConfig = StringUtils.isEqualIgnoreCase(funNum, "ug-home")
            || StringUtils.isEqual(funNum, "SF-10044789_f6503");

        // Any other id is mapped through its resource type's target activity, and DETAIL is the
        // result when no type is found.
        return useDefaultConfig ? ResourceActivityTarget.MANUAL_HOME
            : resourceManager.getResourceTypeMode(funNum).map(ResourceTypeModel::getTargetActivity)
                .orElse(ResourceActivityTarget.DETAIL);
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        // After authentication only the hosted fragment reloads, because this activity's own
        // loadData is empty.
        Optional.ofNullable(currentFragment).ifPresent(BaseFragment::loadData);
    }

    @Override
    protected void loadData() {}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleFloatWindowLaunch();
        preparePopupDialogFragment(ShareFragment.class);
        preparePopupDialogFragment(CommentDialogFragment.class);
    }

    @Override
    protected void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);

        // A locale change closes the page rather than rebuilding it.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        hidePopupDialogNoAnim();

        newIntentReceived = true;
        // Discards the cached query so the next getHelper re-injects parameters instead of keeping
        // the old values.
        helperLazy.recycler();
        super.onNewIntent(intent);
    }

    @Override
    protected boolean privacyStatementInterceptor() {
        // Returning true intercepts and shows the privacy statement; false lets startup continue.
        if (!PrivacyUtils.isPrivacyAgreed()) {
            RouterManager.getInstance().showPrivacyStatement(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query decides whether resume handling applies at all, and firstResume limits it to
        // the first resume.
        if (getHelper().shouldHandleResume()) {
            if (firstResume) {
                ActivityResumeHelper.onResumed(this);
                firstResume = false;
            }
        }
    }

    @NonNull
    CardDetailUrlQuery getHelper() {
        return helperLazy.get();
    }
}
