/*
 * Shows a sliding share panel when both the region and the device are domestic, and otherwise
 * falls back to the system share sheet. initView decides the mode, hands this fragment's two
 * target lists to the RecyclerView adapter, and in domestic mode registers a package listener.
 * show rebuilds the targets and slides the panel in; a tap goes through onTargetSelected to the
 * router service, the ShareMeeTimeService, or shareViaOtherApps. panelShown guards show, dismiss
 * and the listener, and it is set at the start of every animatePanel call. onDestroy unregisters
 * the listener and releases the service when that ability is supported.
 */
package com.huawei.android.tips.common.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.model.ShareModel;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.service.ShareMeeTimeService;
import com.huawei.android.tips.common.router.service.ShareRouterService;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.AbilityManager;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.PackageUtils;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.common.viewmodel.ShareViewModel;

import app.event.BdEventCreator;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Share fragment
 *
 */
public class ShareFragment extends PopupDialogFragment<ShareViewModel> {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Each instance keeps its own lists. allTargets holds every built target in a fixed
     * order. visibleTargets is what the adapter shows, and it can shrink when the meetime package
     * is removed.
     */
    private final List<ShareTarget> allTargets = CommonUtils.newArrayList();
    /**
     * The adapter receives these same list objects in initView, so clearing, adding or removing
     * here changes what it shows once it is notified.
     */
    private final List<ShareTarget> visibleTargets = CommonUtils.newArrayList();

    /**
     * Read again from the panel's measured height on every animatePanel call; the hidden position
     * translates the panel down by this many pixels.
     */
    int panelHeight;
    View panel;

    private String title;
    private String shareUrl;
    private String shareDesc;
    private String shareSource;

    private RecyclerView recyclerView;
    private ShareTargetAdapter adapter;

    /**
     * True from the start of a show animation until a hide animation starts. show, dismiss,
     * dismissNoAnim and the package listener all check it.
     */
    private boolean panelShown;
    /**
     * Set in initView. setShareData reads it for the query value, so a link set before initView
     * runs is always tagged oversea.
     */
    private boolean isDomestic;
    /**
     * Set when show schedules the delayed system chooser, and cleared in onResume.
     */
    private boolean pendingShow = false;
    /**
     * Ignores events unless the fragment is in domestic mode with the panel shown, and reacts only
     * to the one package name below; the work itself is posted through ThreadUtils.post.
     */
    private Consumer<PackageUtils.PackageEvent> packageListener = event -> {
        if (event == null || !isDomestic || !panelShown) {
            return;
        }

        if (!StringUtils.isEqual(event.getPackageName(), "com.huawei.meetime")) {
            return;
        }

        if (event.getState() == PackageUtils.PackageEvent.State.ADDED) {
            // On install the list is rebuilt only if the service reports a successful init;
            // otherwise the list stays as it is until the next show.
            ThreadUtils.post(() -> {
                ShareMeeTimeService meeTimeService = ARouter.getInstance().navigation(ShareMeeTimeService.class);
                if (meeTimeService == null) {
                    return;
                }

                if (meeTimeService.isInitSuccess()) {
                    Logger.info("refresh share fragment.meetime add");
                    refreshTargets();
                    Optional.ofNullable(adapter).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
                }
            });
        } else if (event.getState() == PackageUtils.PackageEvent.State.REMOVED) {
            // Removal scans allTargets but deletes only from visibleTargets, so allTargets keeps
            // the full order until the next refreshTargets.
            ThreadUtils.post(() -> {
                boolean needNotify = false;
                for (ShareTarget target : allTargets) {
                    if (StringUtils.isEqual(target.packageName, "com.huawei.meetime")) {
                        needNotify = true;
                        visibleTargets.remove(target);
                    }
                }

                if (needNotify) {
                    Optional.ofNullable(adapter).ifPresent(AdapterRefresher.INSTANCE);
                }
            });
        }
    };

    /**
     * 设置分享数据
     *
     * @param shareUrl
     *     分享链接
     * @param title
     *     分享文本
     * @param desc
     *     描述
     * @param shareSource
     *     分享来源
     */
    public void setShareData(String shareUrl, String title, String desc, String shareSource) {
        // An empty or null link is stored as an empty string, with no query parameter.
        if (StringUtils.isEmpty(shareUrl)) {
            this.shareUrl = "";
        } else {
            try {
                // Any existing query is kept and share=domestic or share=oversea is appended at
                // the end, chosen by isDomestic.
                this.shareUrl = Uri.parse(shareUrl).buildUpon()
                    .appendQueryParameter("share", isDomestic ? "domestic" : "oversea").build()
                    .toString();
            } catch (UnsupportedOperationException exception) {
                // If building the tagged link throws, the link is stored as given, without the
                // share parameter.
                Logger.error("Occur UnsupportedOperationException.");
                this.shareUrl = shareUrl;
            }
        }

        this.title = title;
        shareDesc = desc;
        this.shareSource = shareSource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置分享的页面地址（附加分享来源参数，见 setShareData）
     *
     * @param cdnUrl 页面地址
     */
    public void setCdnUrl(String cdnUrl) {
        // Runs setShareData again with the current title, description and source, so the new link
        // is tagged in the same way.
        setShareData(cdnUrl, title, shareDesc, shareSource);
    }

    /**
     * 设置分享的内容描述
     *
     * @param mediaKey 描述
     */
    public void setMediaKey(String mediaKey) {
        this.shareDesc = mediaKey;
    }

    /**
     * 设置分享的卡片编号（上报的来源）
     *
     * @param funNum 卡片编号
     */
    public void setFunNum(String funNum) {
        this.shareSource = funNum;
    }

    @Override
    protected Class<ShareViewModel> bindViewModel() {
        return ShareViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.tips_share;
    }

    @Override
    protected void initView(@NonNull View root) {
        // Both checks must pass. Otherwise no panel views are looked up, and panel, recyclerView
        // and adapter stay null for the life of the fragment.
        isDomestic = RegionUtils.isDomesticRegion() && DeviceUtils2.isDomesticDevice();
        if (isDomestic) {
            if (AbilityManager.getInstance().isMeeTimeSupported()) {
                // Registered here and unregistered in onDestroy under the same ability check.
                PackageUtils.registerListener(packageListener);

                ShareMeeTimeService meeTimeService = ARouter.getInstance().navigation(ShareMeeTimeService.class);
                if (meeTimeService != null) {
                    Logger.info("init mee time");
                    // Init starts here, so isInitSuccess may already be true when refreshTargets
                    // or a tap checks it.
                    meeTimeService.init(AppContext.getApplication());
                }
            }

            panel = root.findViewById(R.id.panel);
            Context context = getContext();
            if (DeviceUtils3.isDarkTheme(context)) {
                panel.setBackgroundColor(context.getColor(R.color.modal_dialog_bg_dark));
            }

            recyclerView = root.findViewById(R.id.share_rc);

            // The orientation follows isVerticalLayout, the same test onCreateViewHolder uses to
            // pick the item layout.
            LinearLayoutManager layoutManager = (DeviceUtils3.isVerticalLayout())
                ? new LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                : new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new ShareTargetAdapter(context);
            // The adapter gets references to the fragment's lists, not copies, so refreshTargets
            // and the package listener change its contents directly.
            adapter.allTargets = allTargets;
            adapter.visibleTargets = visibleTargets;
            adapter.setItemClickListener((v, data, pos) -> onTargetClick(v, data, pos));
            recyclerView.setAdapter(adapter);

            panel.getViewTreeObserver().addOnGlobalLayoutListener(new PanelLayoutListener(this));
        }
    }

    private void onTargetClick(View view, Object data, int position) {
        if (data instanceof ShareTarget) {
            final ShareTarget target = (ShareTarget) data;
            // If no activity is available the tap does nothing.
            getActivityOpt().ifPresent(activity -> onTargetSelected(target, activity));
        }
    }

    /** 选择具体的分享方式 */
    public void onTargetSelected(ShareTarget target, FragmentActivity activity) {
        ShareModel shareData = new ShareModel(title, shareUrl, shareDesc, target.type);
        // The type selects the route. Types 0 and 1 go to ShareRouterService with report aims 0
        // and 1, but only when the package they check is installed; otherwise a toast is shown.
        // Type 3 reports aim 4 and calls its service directly. Type 5 opens the filtered system
        // chooser with aim 2. Any other type is ignored.
        switch (target.type) {
            case 0: // wx
                if (!DeviceUtils2.findPackage("com.tencent.mm").isPresent()) {
                    DeviceUtils3.showToast(activity, R.string.tips_no_wx);
                } else {
                    shareVia(shareData, "0");
                }
                break;
            case 1: // wx timeline
                if (!DeviceUtils2.findPackage("com.tencent.mm").isPresent()) {
                    DeviceUtils3.showToast(activity, R.string.tips_no_wx);
                } else {
                    shareVia(shareData, "1");
                }
                break;
            case 3:
                ShareMeeTimeService meeTimeService = ARouter.getInstance().navigation(ShareMeeTimeService.class);
                if (meeTimeService != null && meeTimeService.isInitSuccess()) {
                    // The panel starts hiding and the report is sent only when the service exists
                    // and has initialised; otherwise a warning is logged and the panel stays.
                    animatePanel(false, false);
                    reportShare("4");
                    getActivityOpt().ifPresent(new MeeTimeShareConsumer(meeTimeService, shareData));
                } else {
                    Logger.warn("can not share to mee time");
                }
                break;
            case 5:
                shareVia(null, "2");
                break;
            default:
        }
    }

    /**
     * The panel always hides and the share is always reported before routing, even when the router
     * service then turns out to be missing.
     */
    private void shareVia(@Nullable ShareModel shareData, @NonNull String source) {
        animatePanel(false, false);
        reportShare(source);

        if (shareData == null) {
            // no model: hand the text to the system share sheet
            getActivityOpt().ifPresent(activity -> shareViaOtherApps(this, activity));
            return;
        }

        ShareRouterService service = ARouter.getInstance().navigation(ShareRouterService.class);
        if (service == null) {
            return;
        }

        service.shareTo(shareData);
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        WindowStateHelper.applyWindowState(panel, windowState);

        // Rotation is applied only when panel exists, which happens only in domestic mode.
        if (panel != null) {
            WindowStateHelper.applyRotation(panel, DeviceUtils3.getScreenRotation(panel.getContext()));
        }
    }

    @Override
    protected void observeLiveData(@NonNull ShareViewModel viewModel) {
        // Each value the view model posts overwrites shareUrl, so later shares use the converted
        // link in place of the one set through setShareData.
        viewModel.getShareUrlLiveData().observe(this, url -> shareUrl = url);
    }

    @Override
    public void show() {
        // 防止多次出现分享框
        if (panelShown) {
            return;
        }

        // 显示分享面板时，获取最新的分享链接
        getViewModel().ifPresent(viewModel -> viewModel.convertToShortUrl(shareUrl));
        if (getContext() == null) {
            // abort show
            return;
        }

        // 非国内时弹出系统分享框做分享
        if (!isDomestic) {
            // The chooser opens 200 ms later through ShareTextLauncher, which skips it if the
            // fragment has lost its context by then.
            new Handler().postDelayed(new ShareTextLauncher(this), 200L);
            pendingShow = true;
        } else {
            // Rebuilding on every show picks up service or package changes made since the last
            // show.
            refreshTargets();

            if (!panelShown) {
                // The slide-in is posted 50 ms later on the panel's queue, and panelShown stays
                // false until it runs.
                panel.postDelayed(() -> animatePanel(true, false), 50L);
            }
        }
    }

    @Override
    public void dismiss() {
        if (!panelShown) {
            return;
        }

        animatePanel(false, false);
    }

    @Override
    public void dismissNoAnim() {
        if (!panelShown) {
            return;
        }

        animatePanel(false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingShow) {
            pendingShow = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration and init in initView under the same ability check.
        if (AbilityManager.getInstance().isMeeTimeSupported()) {
            PackageUtils.unregisterListener(packageListener);
            ShareMeeTimeService meeTimeService = ARouter.getInstance().navigation(ShareMeeTimeService.class);
            if (meeTimeService != null) {
                meeTimeService.release();
            }
        }
    }

    /**
     * Rebuilds the targets in a fixed order: type 3 first when available, then types 0, 1 and 5,
     * so type 5 is always last. For example, with the package installed and the service ready
     * there are 4 targets; otherwise there are 3.
     */
    private void refreshTargets() {
        ShareMeeTimeService meeTimeService = null;
        if (AbilityManager.getInstance().isMeeTimeSupported()) {
            meeTimeService = ARouter.getInstance().navigation(ShareMeeTimeService.class);
        }

        allTargets.clear();
        boolean hasMeeTimeApp = DeviceUtils2.findPackage("com.huawei.meetime").isPresent();
        // The type 3 target has labelRes 0 because its label comes from fixed text in
        // onBindViewHolder.
        if (hasMeeTimeApp && meeTimeService != null && meeTimeService.isInitSuccess()) {
            allTargets.add(new ShareTarget(0, R.drawable.tips_ic_share_huawei, "com.huawei.meetime", 3));
        }

        if (hasMeeTimeApp && meeTimeService != null && !meeTimeService.isInitSuccess()) {
            // When the package is installed but the service has not initialised, init is requested
            // and the target is left out this time; a later refresh or an ADDED event can add it.
            meeTimeService.init(AppContext.getApplication());
        }

        allTargets.add(new ShareTarget(R.string.tips_wx, R.drawable.tips_ic_share_wx, "com.tencent.mm", 0));
        // 朋友圈
        allTargets.add(new ShareTarget(
            R.string.tips_wx_moment, R.drawable.tips_ic_share_pyq, "com.tencent.mm", 1));
        // 更多
        allTargets.add(new ShareTarget(
            R.string.tips_label_others, R.drawable.tips_ic_share_more, "Huawei Share", 5));

        visibleTargets.clear();
        // visibleTargets starts again as a full copy, which undoes any earlier removal by the
        // package listener.
        visibleTargets.addAll(allTargets);
        Optional.ofNullable(adapter).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
    }

    /**
     * Displays visibleTargets and reports each tap to the listener set in initView. Both lists
     * stay empty until initView assigns the fragment's own lists.
     */
    static class ShareTargetAdapter extends RecyclerView.Adapter {
        private OnRcItemClickListener itemClickListener;
        private final Context context;
        private List<ShareTarget> allTargets = Collections.emptyList();
        private List<ShareTarget> visibleTargets = Collections.emptyList();

        ShareTargetAdapter(Context context) {
            this.context = context;
        }

        public void setItemClickListener(OnRcItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return visibleTargets.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ShareTargetViewHolder targetHolder = (ShareTargetViewHolder) holder;
            ShareTarget target;
            // Every row but the last follows visibleTargets by position. The last row always shows
            // the final entry of allTargets, which is type 5 after refreshTargets.
            if (position != getItemCount() - 1) {
                target = visibleTargets.get(position);
            } else {
                target = allTargets.get(allTargets.size() - 1);
            }
            final ShareTarget shareTarget = target;
            // The click passes the target bound here and the position it was bound at.
            targetHolder.itemView.setOnClickListener(v -> {
                OnRcItemClickListener listener = this.itemClickListener;
                if (listener != null) {
                    listener.onItemClick(v, shareTarget, position);
                }
            });
            targetHolder.icon.setImageResource(target.iconRes);

            // Type 3 gets fixed text chosen by whether the locale is Chinese; every other type
            // uses its string resource.
            if ((target.type == 3) && LocaleUtils.isChinese()) {
                targetHolder.label.setText("畅连");
            } else if ((target.type == 3) && !LocaleUtils.isChinese()) {
                targetHolder.label.setText("MeeTime");
            } else {
                targetHolder.label.setText(target.labelRes);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The vertical item layout is used when isVerticalLayout holds, matching the
            // orientation the layout manager was given.
            return (DeviceUtils3.isVerticalLayout())
                ? new ShareFragment.ShareTargetAdapter.ShareTargetViewHolder(
                LayoutInflater.from(context).inflate(R.layout.tips_share_rc_item_v, parent, false))
                : new ShareFragment.ShareTargetAdapter.ShareTargetViewHolder(
                LayoutInflater.from(context).inflate(R.layout.tips_share_rc_item, parent, false));
        }

        static class ShareTargetViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView label;

            ShareTargetViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
                label = itemView.findViewById(R.id.tv_target);
            }
        }
    }

    interface OnRcItemClickListener {
        void onItemClick(View view, Object data, int position);
    }

    private void reportShare(String shareTo) {
        // shareSource is used as the event id and is also resolved through ResourceManager for the
        // source type; the aim is the route code passed in by the caller.
        BdEventBuilder builder = BdEventFactory.create(BdEventType.CONTENT_SHARE);
        builder.setId(shareSource);
        builder.setTitle(title);
        builder.setAim(shareTo);
        builder.setSrcType(ResourceManager.getInstance().getResourceCode(shareSource));
        builder.report();
    }

    /**
     * The type drives both routing in onTargetSelected and the label in onBindViewHolder, and
     * packageName is matched when the system chooser is filtered.
     */
    private static class ShareTarget {
        int labelRes;
        int iconRes;
        String packageName;
        int type;

        ShareTarget(int labelRes, int iconRes, String packageName, int type) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
            this.packageName = packageName;
            this.type = type;
        }
    }

    /**
     * Builds one explicit ACTION_SEND intent for each app that can take plain text, skipping apps
     * whose package already appears among visibleTargets, and opens a chooser over them.
     */
    public static void shareViaOtherApps(ShareFragment fragment, Context context) {
        String titleFormat = CommonUtils.getRedDotTitleFormat(context);
        // An empty title falls back to the app name. It is put through the red-dot title format,
        // then followed by a line separator and shareUrl.
        String shareTitle = StringUtils.isEmpty(fragment.title)
            ? context.getString(R.string.tips_app_name) : fragment.title;
        String shareText = BdEventCreator.createBuilder(String.format(Locale.ENGLISH, titleFormat, shareTitle))
            .append(System.lineSeparator())
            .append(fragment.shareUrl)
            .toString();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        List<ResolveInfo> resInfo =
            context.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // If nothing resolves, or if every app is filtered out, no chooser is shown.
        if (!resInfo.isEmpty()) {
            List<Intent> targetShareIntents = new ArrayList<>(resInfo.size());
            for (ResolveInfo info : resInfo) {
                Intent targetIntent = new Intent(Intent.ACTION_SEND);
                targetIntent.setType("text/plain");

                ActivityInfo activityInfo = info.activityInfo;
                boolean isNeed = true;
                for (ShareTarget shareTarget : fragment.visibleTargets) {
                    // The resolving activity's package is compared with each visible target's
                    // package name.
                    if (shareTarget.packageName.equals(activityInfo.packageName)) {
                        isNeed = false;
                        break;
                    }
                }

                if (isNeed) {
                    targetIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    targetIntent.setPackage(activityInfo.packageName);
                    targetIntent.setClassName(activityInfo.packageName, info.activityInfo.name);
                    targetShareIntents.add(targetIntent);
                }
            }

            if (!targetShareIntents.isEmpty()) {
                // The list is reversed before its first entry is removed. For example, resolved
                // apps A, B and C with none filtered become C, B, A; C becomes the chooser's main
                // intent, and B and A go in as initial intents.
                Collections.reverse(targetShareIntents);
                Optional.ofNullable(Intent.createChooser(targetShareIntents.remove(0), shareTitle))
                    .ifPresent(new InitialIntentsConsumer(fragment, targetShareIntents));
            }
        }
    }

    /**
     * Sends the same text as shareViaOtherApps, but through a single implicit intent with no
     * filtering of apps. It is reached from ShareTextLauncher in non-domestic mode.
     */
    public static void shareText(ShareFragment fragment, Context context) {
        String titleFormat = CommonUtils.getRedDotTitleFormat(context);
        String shareTitle = StringUtils.isEmpty(fragment.title)
            ? context.getString(R.string.tips_app_name) : fragment.title;
        String shareText = BdEventCreator.createBuilder(String.format(Locale.ENGLISH, titleFormat, shareTitle))
            .append(System.lineSeparator())
            .append(fragment.shareUrl)
            .toString();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        Optional.ofNullable(Intent.createChooser(sendIntent, shareTitle))
            .ifPresent(chooserIntent -> fragment.startActivity(chooserIntent));
    }

    private void animatePanel(boolean show, boolean skip) {
        // panelShown is set before the animation so that the guards and the listener callbacks
        // below see the target state.
        panelShown = show;
        panelHeight = panel.getMeasuredHeight();
        // Showing runs from the measured height to 0 and hiding runs from 0 to the height; skip
        // makes the duration 0. For example, with a height of 600, a show moves translationY from
        // 600 to 0 over 200 ms.
        ValueAnimator transAnimator = ValueAnimator.ofInt(show ? panelHeight : 0,
            show ? 0 : panelHeight)
            .setDuration(skip ? 0L : 200L);
        // A new updater reads each frame's value, and the frame is skipped when panel is null.
        transAnimator.addUpdateListener(animation -> Optional.ofNullable(panel).ifPresent(
            new AnimatorTranslationUpdater(animation)));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel becomes VISIBLE when a show starts and GONE when a hide ends, and each
                // direction notifies only its own listener.
                if (panelShown) {
                    Optional.ofNullable(showListener).ifPresent(PopupDialogFragment.OnPopupDialogListener::onBegin);
                    panel.setVisibility(View.VISIBLE);
                } else {
                    Optional.ofNullable(hideListener).ifPresent(PopupDialogFragment.OnPopupDialogListener::onBegin);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!panelShown) {
                    Optional.ofNullable(hideListener).ifPresent(PopupDialogFragment.OnPopupDialogListener::onEnd);
                    panel.setVisibility(View.GONE);
                } else {
                    Optional.ofNullable(showListener).ifPresent(PopupDialogFragment.OnPopupDialogListener::onEnd);
                }

                // After either direction ends, a focus event is sent to recyclerView.
                CommonUtils.sendFocusEvent(recyclerView);
            }
        });
        animatorSet.start();
    }
}
