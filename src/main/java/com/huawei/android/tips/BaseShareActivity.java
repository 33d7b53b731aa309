/*
 * Wraps each subclass layout in a shared frame that holds a sliding bottom share panel, and shares
 * a URL and title through that panel or the system chooser. setContentView puts the subclass view
 * into the frame; when sharing is allowed on a domestic ROM it also builds the panel and registers
 * a package add/remove receiver. Callers fill a ShareBuilder from createShareBuilder and call
 * show. On other ROMs show opens a plain-text chooser; otherwise it rebuilds the static list of
 * installed preset targets and either slides the panel up or falls back to the chooser. Clicking a
 * panel item sends a WeChat request or opens the chooser, and WeChat clicks also report an
 * analytics event.
 */
package com.huawei.android.tips;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.url.UrlUtils;
import com.huawei.android.tips.utils.AnalyticsUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.base.utils.NumberUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.ViewUtils;
import com.huawei.android.tips.utils.WebUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;
import java.util.Optional;

public abstract class BaseShareActivity extends BaseWindowStateUpdateActivity {
    private static final String TAG = "BaseShareActivity";

    /**
     * Static, so it is shared by every instance; only initWeChat sets it, and the chat and
     * timeline clicks call sendReq on it, so it must be created before either runs.
     */
    private static IWXAPI wxApi;

    /**
     * Filled once in the static block; the adapter always shows the last entry as the final cell,
     * whatever is installed.
     */
    private static final List<ShareItem> presetShareItems = CollectionUtils.newArrayList();
    /**
     * The preset entries whose package is installed. refreshInstalledApps rebuilds it and
     * AppReceiver edits it; it is static, so all instances share one list.
     */
    static final List<ShareItem> availableShareItems = CollectionUtils.newArrayList();

    /**
     * An alpha of 51 out of 255 gives a black overlay at about 20% opacity behind the panel; the
     * transparent colour is the other end of the same fade.
     */
    private static final int dimColor = Color.argb(51, 0, 0, 0);
    private static final int transparentColor = Color.argb(0, 0, 0, 0);
    private static final int statusBarColor = Color.parseColor("#262626");

    private RecyclerView shareRecyclerView;
    private View shadowView;
    private View shareWindow;

    /**
     * Stays 0 until the first layout gives a positive measured height. It is the off-screen slide
     * distance, so a show before that moves the panel by 0.
     */
    private int shareWindowHeight;
    /**
     * Set to the target state at the start of setShareVisible, before any animation runs, so the
     * animator callbacks and the back key read where the panel is heading.
     */
    private boolean isShareShowing;
    private ShareAdapter shareAdapter;
    private String shareUrl;
    private String shareTitle;
    private int shareSourceType;
    private AppReceiver appReceiver;
    /**
     * Set when show opens a system chooser; the next onResume calls the dismiss listener once and
     * clears the flag.
     */
    private boolean shareResultPending = false;
    private DismissListener dismissListener;
    /**
     * show replaces this map only when the builder has params, so an empty builder keeps the
     * params from the last share.
     */
    private Map<String, String> extraParams = new HashMap<>();

    /**
     * 是否可以执行分享逻辑
     */
    private boolean canShareFlag;

    boolean paused = false;

    /**
     * 当前设备类型
     */
    private boolean isChinaRom;

    /**
     * Bound to the main looper so the delayed refresh posted by AppReceiver runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    static {
        // 微信分享
        presetShareItems.add(new ShareItem(R.string.we_chat, R.drawable.png_wechat, "com.tencent.mm", 0));
        // The last number is the type the click handler switches on: 0 sends to a chat session, 1
        // to the timeline, 5 opens the system chooser. Both WeChat entries use the same package,
        // so they are installed and removed together.
        presetShareItems.add(new ShareItem(R.string.moments, R.drawable.png_moments, "com.tencent.mm", 1));

        // "更多" 点位
        presetShareItems.add(new ShareItem(R.string.more, R.drawable.png_more, "Huawei Share", 5));
    }

    /**
     * Returns the target state, so it is already true while the show animation is still running.
     */
    protected final boolean isShowing() {
        return isShareShowing;
    }

    /**
     * Both flags are set in initShareState. The panel is built only when this is true.
     */
    private boolean isChinaShareEnabled() {
        return canShareFlag && isChinaRom;
    }

    private interface ColorListener {
        void setColor(int color);
    }

    /***
     * 包含 分享到微信、微信朋友圈、更多点位
     *
     */
    private static final class ShareItem {
        int titleResId;
        int iconResId;
        String packageName;
        int type;
        /**
         * Copied from PackageInfo by refreshInstalledApps and used only for sorting. Items added
         * by AppReceiver keep whatever value they had.
         */
        long firstInstallTime;

        ShareItem(int titleResId, int iconResId, String packageName, int type) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.packageName = packageName;
            this.type = type;
        }
    }

    /**
     * True only if the configured share switch is on, the device is not a special device without
     * share support, and the "canShare" preference is true. A missing preference counts as false,
     * and a special device that does support sharing passes the middle test.
     */
    public static boolean canShareOnDevice(Context context) {
        return WebUtils.isSwitchOn(CommonConfig.getInstance().getShareSwitch())
                && !(UiUtils.isSpecialDevice() && !UiUtils.isShareSupportedDevice())
                && context.getSharedPreferences("SDKXmlFile", Context.MODE_PRIVATE)
                .getBoolean("canShare", false);
    }

    @Override
    public void setContentView(View view) {
        // Both overrides send the subclass layout through wrapContentView, so it always ends up
        // inside the share frame.
        wrapContentView(view);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflated with no parent because the container adds it later, so layout attributes on its
        // root element are not turned into layout params.
        View view = getLayoutInflater().inflate(layoutResId, null, false);
        wrapContentView(view);
    }

    /**
     * 把子类的 {@link #setContentView(int)} 传入到这里处理
     *
     * @param view 子类 {@link #setContentView(int)} 中的 Layout 根布局
     */
    private void wrapContentView(View view) {
        // Calling super skips this class's own overrides, which would otherwise call
        // wrapContentView again and never stop.
        super.setContentView(R.layout.activity_share_base);

        FrameLayout container = (FrameLayout) findViewById(R.id.fl_base_share_container);
        // Clearing first means a second setContentView replaces the earlier layout instead of
        // stacking on it.
        container.removeAllViews();
        container.addView(view);

        // Runs on every setContentView call. The receiver is guarded against a second
        // registration, but the views and adapter are built again.
        initShareState();
    }

    private void initShareState() {
        isChinaRom = DeviceUtils.isDomesticRom();
        canShareFlag = canShareOnDevice(this);
        if (!isChinaShareEnabled()) {
            // 不支持分享时不初始化分享视图
            return;
        }
        initViews();
        // The WeChat API is created here only after the guide-dialog preference has been set to
        // false. While it is still at its default of true, wxApi stays unset unless a subclass
        // calls initWeChatIfChina later.
        SharedPreferences sp = this.getSharedPreferences("show_guide_dialog", MODE_PRIVATE);
        boolean isDisplay = sp.getBoolean("show_guide_dialog", true);
        if (!isDisplay) {
            // 初始化微信api
            initWeChatIfChina();
        }
        // 注册应用的广播
        registerAppReceiver();
        // Applies the display rotation once at setup through the inherited handler, so the layout
        // matches before any rotation event comes in.
        onRotationChanged(getWindowManager().getDefaultDisplay().getRotation());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // appReceiver is null when sharing was off at setup, so nothing is unregistered in that
        // case.
        if (appReceiver != null) {
            unregisterReceiver(appReceiver);
            appReceiver = null;
        }
    }

    /**
     * 注册应用安装监听
     *
     */
    private void registerAppReceiver() {
        // The null check keeps this activity at one registration, however many times
        // initShareState runs.
        if (appReceiver == null) {
            appReceiver = new AppReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            // Package broadcasts carry a package: data URI, so the filter needs this scheme to
            // match them at all.
            intentFilter.addDataScheme("package");
            registerReceiver(appReceiver, intentFilter);
        }
    }

    /**
     * Reports only the device-level flag; it does not check the ROM type that isChinaShareEnabled
     * also needs.
     */
    public final boolean canShare() {
        return canShareFlag;
    }

    protected final void initViews() {
        shareWindow = findViewById(R.id.fl_shareWindow);
        if (DeviceUtils.isDarkMode(this)) {
            shareWindow.setBackgroundColor(statusBarColor);
        }
        shadowView = findViewById(R.id.view_shadow);
        // Tapping the dim overlay closes the panel. It is disabled while an animation runs.
        shadowView.setOnClickListener(view -> hideShare());
        shareRecyclerView = (RecyclerView) findViewById(R.id.rv_share);
        // 设置 RecyclerView 类型（横向）
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // 设置 RecyclerView Adapter
        shareAdapter = new ShareAdapter(BaseShareActivity.this);

        // Every panel click hides the panel first and then acts by type. Only the two WeChat types
        // reach the analytics code; type 5 returns early.
        shareAdapter.setItemClickListener(selected -> {
            if (selected instanceof ShareItem) {
                setShareVisible(false);
                String type;
                switch (((ShareItem) selected).type) {
                    case 0:
                        // 微信分享
                        try {
                            // 初始化一个WXWebpageObject对象
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = shareUrl;
                            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = getString(R.string.app_name_huawei_colon);
                            // The resource string is a format pattern with the title put into it.
                            // If the pattern does not match the argument, a format exception skips
                            // the send, but type "1" is still reported.
                            msg.title = String.format(msg.title, shareTitle);
                            msg.description = shareTitle;
                            // A new bitmap is decoded on every click because compressBitmap
                            // recycles the one it is given.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.png_share_logo);
                            msg.thumbData = compressBitmap(bitmap);
                            // 构造一個Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds serves as the request's transaction
                            // id.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            wxApi.sendReq(req);
                        } catch (IllegalStateException e) {
                            LogUtils.e(TAG, "share wechat Exception");
                        } catch (MissingFormatArgumentException | IllegalFormatConversionException e) {
                            LogUtils.e(TAG, "share wechat Title Format Exception");
                        }
                        // Analytics type codes: "1" for a chat session, "0" for the timeline, "2"
                        // for any other value except 5.
                        type = "1";
                        break;
                    case 1:
                        // 微信朋友圈分享
                        // 初始化一个WXWebpageObject对象
                        WXWebpageObject webpageCircle = new WXWebpageObject();
                        webpageCircle.webpageUrl = shareUrl;
                        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
                        WXMediaMessage mediaMessageCircle = new WXMediaMessage(webpageCircle);
                        mediaMessageCircle.title = getString(R.string.app_name_huawei_colon);
                        mediaMessageCircle.title = String.format(mediaMessageCircle.title, shareTitle);
                        Bitmap bitmapCircle = BitmapFactory.decodeResource(this.getResources(), R.mipmap.png_share_logo);
                        mediaMessageCircle.thumbData = compressBitmap(bitmapCircle);
                        // 构造一個Req
                        SendMessageToWX.Req reqCircle = new SendMessageToWX.Req();
                        reqCircle.transaction = String.valueOf(System.currentTimeMillis());
                        reqCircle.message = mediaMessageCircle;
                        reqCircle.scene = SendMessageToWX.Req.WXSceneTimeline;
                        try {
                            wxApi.sendReq(reqCircle);
                        } catch (IllegalStateException e) {
                            LogUtils.e(TAG, "share wechat Moments Exception");
                        } catch (MissingFormatArgumentException | IllegalFormatConversionException e) {
                            LogUtils.e(TAG, "share wechat Title Format Exception");
                        }
                        type = "0";
                        break;
                    case 2:
                    case 3:
                    case 4:
                    default:
                        type = "2";
                        break;
                    case 5:
                        // Opens the chooser and returns, so no analytics event is reported for
                        // this item.
                        shareWithSystemChooser(this);
                        return;
                }

                // Builds comma-separated key:value pairs. With sourceType 1052, params {k:v} and
                // the chat item, it gives
                // "srctype:<src>,k:v,channel:com.tencent.mm,type:1,title:<title>". The extra
                // params come out in HashMap order, which is not fixed.
                StringBuilder stringBuilder = new StringBuilder(64);
                if (shareSourceType == 1052) {
                    stringBuilder.append("srctype:")
                            .append(AnalyticsUtils.getSrcType("subject"))
                            .append(",");
                }
                if (extraParams != null && !extraParams.isEmpty()) {
                    for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                        stringBuilder.append(entry.getKey())
                                .append(":")
                                .append(entry.getValue())
                                .append(",");
                    }
                }
                stringBuilder.append("channel:").append(((ShareItem) selected).packageName).append(",")
                        .append("type:").append(type).append(",")
                        .append("title:").append(shareTitle);

                String eventValue = stringBuilder.toString();
                LogUtils.i(TAG, eventValue);
                AnalyticsUtils.reportEvent(this, shareSourceType, eventValue);
            }
        });
        shareRecyclerView.setAdapter(shareAdapter);

        // 隐藏分享页面
        shareWindow.setVisibility(View.INVISIBLE);
        // Height is known only after layout. The listener pushes the panel down by its own height,
        // out of view, and removes itself only once that height is positive; until then it fires
        // on every layout.
        ViewTreeObserver observer = shareWindow.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                shareWindowHeight = shareWindow.getMeasuredHeight();
                if (shareWindowHeight > 0) {
                    shareWindow.setTranslationY(shareWindowHeight);
                    shareWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    final void hideShare() {
        setShareVisible(false);
    }

    @Override
    protected void onWindowStateApplied(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateApplied(state);
        // 设置 shareWindow 的上下间距
        applyWindowInsets();
        // 判断是否需要设置分享选项列表的 padding
        BaseWindowStateUpdateActivity.WindowRotation rotation = state.getRotation();
        switch (state.getLocation()) {
            case FULL:
            case START:
                if (rotation.isR90() && this.navigationBarShown) {
                    // 横屏且显示导航栏时，为分享列表 RecyclerView 设置内边距
                    ViewUtils.setPaddingEnd(this.shareRecyclerView, statusBarHeight);
                    break;
                }
            // FULL and START fall through to here when the padding test fails.
            default:
                ViewUtils.setPaddingEnd(this.shareRecyclerView, 0);
        }
    }

    /**
     * Sets the panel's bottom and top margins from the two hooks below, which both return 0 unless
     * a subclass overrides them.
     */
    private void applyWindowInsets() {
        // 设置 shareWindow 距底部距离
        ViewUtils.setMarginBottom(this.shareWindow, getShareWindowPaddingBottom());
        // 设置 shareWindow 距顶部的距离
        ViewUtils.setMarginTop(this.shareWindow, getShareWindowPaddingTop());
    }

    /**
     * 设置 shareWindow 距顶部的距离
     */
    protected int getShareWindowPaddingTop() {
        return 0;
    }

    /**
     * 设置 shareWindow 距底部距离
     */
    protected int getShareWindowPaddingBottom() {
        return 0;
    }

    /**
     * Runs the overlay fade and the panel slide together for 200 ms, swapping the start and end
     * values by direction. With shareWindowHeight 300, showing slides 300 to 0 and fades
     * transparent to dim; hiding does the reverse.
     */
    final void setShareVisible(boolean visible) {
        isShareShowing = visible;

        int fromColor = visible ? transparentColor : dimColor;
        int toColor = visible ? dimColor : transparentColor;
        ColorListener colorListener = color -> Optional.ofNullable(shadowView)
                .ifPresent(it -> it.setBackgroundColor(color));
        ValueAnimator bgAnimator = ValueAnimator.ofArgb(fromColor, toColor)
                .setDuration(200);
        bgAnimator.addUpdateListener(animation ->
                Optional.ofNullable(colorListener).ifPresent(listener ->
                        listener.setColor(NumberUtils.toInt(animation.getAnimatedValue()))));

        int fromTranslation = visible ? shareWindowHeight : 0;
        int toTranslation = visible ? 0 : shareWindowHeight;
        ValueAnimator winAnimator = ValueAnimator.ofInt(fromTranslation, toTranslation)
                .setDuration(200);
        winAnimator.addUpdateListener(animation ->
                Optional.ofNullable(shareWindow).ifPresent(it ->
                        it.setTranslationY(NumberUtils.toInt(animation.getAnimatedValue()))));

        AnimatorSet animator = new AnimatorSet();
        animator.play(bgAnimator).with(winAnimator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationStart(Animator animation) {
                // When showing, the views become visible before the first frame so the slide-in
                // can be seen. In both directions the overlay ignores taps until the animation
                // ends.
                if (isShareShowing) {
                    // 设置 shareWindow、shadowView 可见
                    Optional.ofNullable(shareWindow).ifPresent(it ->
                            it.setVisibility(View.VISIBLE));
                    Optional.ofNullable(shadowView).ifPresent(it ->
                            it.setVisibility(View.VISIBLE));
                }
                // 设置 shadowView 不能点击
                Optional.ofNullable(shadowView).ifPresent(it -> it.setEnabled(false));
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                // When hiding, the views become GONE only after the slide-out ends, and the
                // dismiss listener then runs.
                if (!isShareShowing) {
                    // 设置 shareWindow、shadowView 不可见
                    Optional.ofNullable(shareWindow).ifPresent(it ->
                            it.setVisibility(View.GONE));
                    Optional.ofNullable(shadowView).ifPresent(it ->
                            it.setVisibility(View.GONE));

                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
                // 设置 shadowView 能点击
                Optional.ofNullable(shadowView).ifPresent(it -> it.setEnabled(true));
            }
        });

        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is open, Back closes it and consumes the key instead of leaving the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isShareShowing) {
            setShareVisible(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化微信分享 API
     */
    protected final void initWeChatIfChina() {
        // On non-domestic ROMs wxApi is left as it is, since show uses the system chooser there.
        if (isChinaRom) {
            initWeChat();
        }
    }

    /**
     * register with WeChat to activate apps
     */
    private void initWeChat() {
        try {
            // If createWXAPI throws, wxApi keeps its earlier value. If registerApp throws, the new
            // instance is already stored.
            wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "WECHAT_APP_ID", false);
            wxApi.registerApp("WECHAT_APP_ID");
            LogUtils.i(TAG, "weChat init success");
        } catch (IllegalStateException e) {
            LogUtils.e(TAG, "weChat init exception");
        }
    }

    /**
     * 获取当前已安装应用
     */
    private void refreshInstalledApps() {
        // Clears the list and checks each preset with getPackageInfo; NameNotFoundException leaves
        // that item out. Then sorts and refreshes the adapter if it exists.
        availableShareItems.clear();
        for (ShareItem shareItem : presetShareItems) {
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(shareItem.packageName, 0);
                LogUtils.i(TAG, String.valueOf(packageInfo));
                if (packageInfo != null) {
                    shareItem.firstInstallTime = packageInfo.firstInstallTime;
                    availableShareItems.add(shareItem);
                }
            } catch (PackageManager.NameNotFoundException se) {
                LogUtils.e(TAG, shareItem.packageName + " no exists!");
            }
        }

        // 按安装时间升序处理
        sortByInstallTime();
        Optional.ofNullable(shareAdapter).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
    }

    /**
     * Bubble sort, ascending by firstInstallTime, that swaps only when a time is strictly larger,
     * so equal times keep their order. The two WeChat entries therefore stay chat first, timeline
     * second. Example: times [5,2,9] become [2,5,9] after the first pass.
     */
    static void sortByInstallTime() {
        if (availableShareItems.size() > 1) {
            for (int i = 0; i < availableShareItems.size() - 1; i++) {
                for (int j = 0; j < availableShareItems.size() - i - 1; j++) {
                    ShareItem shareItem = availableShareItems.get(j);
                    ShareItem nextItem = availableShareItems.get(j + 1);
                    if (shareItem.firstInstallTime > nextItem.firstInstallTime) {
                        // 默认升序处理
                        Collections.swap(availableShareItems, j, j + 1);
                    }
                }
            }
        }
    }

    /**
     * Finds every activity that takes a text/plain send and leaves out packages already shown in
     * the panel, so no target appears twice. Each remaining one gets an explicit intent with the
     * title line and URL. If no activity is found, or all are left out, nothing is launched.
     */
    final void shareWithSystemChooser(Context activity) {
        String appName = String.format(activity.getString(R.string.app_name_huawei_colon), shareTitle);
        String shareContent = appName + System.lineSeparator() + shareUrl;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!resInfo.isEmpty()) {
            List<Intent> targetIntents = new ArrayList<>(resInfo.size());
            for (ResolveInfo info : resInfo) {
                Intent targetIntent = new Intent(Intent.ACTION_SEND);
                targetIntent.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;
                boolean outShare = true;
                for (ShareItem shareItem : availableShareItems) {
                    if (shareItem.packageName.equals(activityInfo.packageName)) {
                        outShare = false;
                        break;
                    }
                }
                if (outShare) {
                    targetIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                    targetIntent.setPackage(activityInfo.packageName);
                    targetIntent.setClassName(activityInfo.packageName, info.activityInfo.name);
                    targetIntents.add(targetIntent);
                }
            }
            if (!targetIntents.isEmpty()) {
                // After reversing, the first intent becomes the chooser's main target and the rest
                // go in as initial intents. Example: resolvers A, B and WeChat, with WeChat in the
                // panel, give [B, A], so B is the main target and A is an extra.
                Collections.reverse(targetIntents);
                Optional.ofNullable(Intent.createChooser(targetIntents.remove(0), shareTitle)).ifPresent(it -> {
                    it.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[0]));
                    DeviceUtils3.safeStartActivity(activity, it);
                });
            }
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Shows every available item plus one last cell, so the count is one more than the list size,
     * even when that list is empty.
     */
    private final class ShareAdapter extends RecyclerView.Adapter {
        private Context context;
        private ItemClickListener itemClickListener;

        ShareAdapter(Context context) {
            this.context = context;
        }

        public final void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        final class ShareViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView titleView;

            ShareViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.view_share_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
            ShareItem shareItem;
            // The last position always binds the last preset entry; every earlier position reads
            // availableShareItems by index.
            if (position == getItemCount() - 1) {
                shareItem = presetShareItems.get((presetShareItems.size() - 1));
            } else {
                shareItem = availableShareItems.get(position);
            }
            // The listener keeps the item bound at bind time, so a list change needs
            // notifyDataSetChanged before clicks match the new items.
            shareViewHolder.itemView.setOnClickListener(view -> notifyItemClick(shareItem));
            shareViewHolder.iconView.setImageResource(shareItem.iconResId);
            shareViewHolder.titleView.setText(shareItem.titleResId);
        }

        final void notifyItemClick(ShareItem shareItem) {
            if (itemClickListener != null) {
                itemClickListener.onItemSelected(shareItem);
            }
        }

        @Override
        public final int getItemCount() {
            return availableShareItems.size() + 1;
        }
    }

    /**
     * 监听应用安装
     */
    public class AppReceiver extends BroadcastReceiver {
        /**
         * Does nothing if the intent, list, adapter, action or data is missing, and reads the
         * package name from the URI. An added package appends each matching preset not already
         * listed, at the end and without sorting; a removed package drops every match.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtils.d(TAG, "App Installation intent is Null");
                return;
            }
            if (shareRecyclerView == null) {
                return;
            }
            RecyclerView.Adapter adapter = shareRecyclerView.getAdapter();
            if (adapter == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            String packageName = data.getSchemeSpecificPart();
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                    for (ShareItem shareItem : presetShareItems) {
                        if (shareItem.packageName.equals(packageName)) {
                            // 安装对应的包, 用来更新图标
                            if (!availableShareItems.contains(shareItem)) {
                                availableShareItems.add(shareItem);
                                Optional.ofNullable(shareAdapter).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
                            }
                        }
                    }
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    for (ShareItem shareItem : presetShareItems) {
                        if (shareItem.packageName.equals(packageName)) {
                            // 卸载对应的包
                            availableShareItems.remove(shareItem);
                            Optional.ofNullable(shareAdapter).ifPresent(RecyclerView.Adapter::notifyDataSetChanged);
                        }
                    }
                    break;
                default:
                    // Other actions return before the delayed refresh below.
                    return;
            }
            // 重新 invalidate
            if (isShareShowing) {
                // While the panel is open, the adapter is refreshed again 100 ms later on the main
                // thread, as long as the list view still exists.
                mHandler.postDelayed(() -> {
                    if (shareRecyclerView != null) {
                        adapter.notifyDataSetChanged();
                    }
                }, 100);
            }

        }
    }

    /**
     * Takes Object, so the click handler checks that the item is a ShareItem before using it.
     */
    interface ItemClickListener {
        void onItemSelected(Object item);
    }

    private static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect here. The input bitmap is
        // recycled afterwards and cannot be drawn again.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        bitmap.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException ioException) {
            LogUtils.e(TAG, "close Exception");
        }
        return result;
    }

    /**
     * Each builder is an inner instance bound to this activity; it writes to the activity's fields
     * only when show runs.
     */
    protected final ShareBuilder createShareBuilder() {
        return new ShareBuilder();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume after a chooser launched from show fires the dismiss listener once, so
        // callers are told the share flow has ended.
        if (shareResultPending) {
            Optional.ofNullable(dismissListener).ifPresent(DismissListener::onDismiss);
            shareResultPending = false;
        }

        paused = false;
    }

    public final class ShareBuilder {
        private String url;
        private String title;
        private int sourceType;
        private DismissListener dismissListener;
        /**
         * addParam with a key already present overwrites that key's value.
         */
        private Map<String, String> params = new HashMap<>(4);

        public final ShareBuilder setSource1041() {
            this.sourceType = 1041;
            return this;
        }

        public final ShareBuilder setSource1040() {
            this.sourceType = 1040;
            return this;
        }

        /**
         * Source 1052 also adds the srctype pair at the front of the analytics event.
         */
        public final ShareBuilder setSubjectSource() {
            this.sourceType = 1052;
            return this;
        }

        public final ShareBuilder setSource1042() {
            this.sourceType = 1042;
            return this;
        }

        public final ShareBuilder addParam(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        public final ShareBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public final ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public final ShareBuilder setDismissListener(DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Adds share=domestic or share=oversea to the URL through UrlUtils.appendParams, then
         * copies the builder's values into the activity. Domestic ROMs show the panel, or the
         * chooser if no preset target is installed; other ROMs always open a plain chooser.
         */
        public final void show() {
            String shareTag;
            shareTag = isChinaRom ? "domestic" : "oversea";
            Map<String, String> extras = new HashMap<>(20);
            extras.put("share", shareTag);
            BaseShareActivity.this.shareUrl = UrlUtils.appendParams(url, extras);
            BaseShareActivity.this.shareTitle = title;
            BaseShareActivity.this.shareSourceType = sourceType;
            if (!params.isEmpty()) {
                BaseShareActivity.this.extraParams.clear();
                BaseShareActivity.this.extraParams.putAll(params);
            }
            // Replaced on every show, even with null, so an earlier listener never fires for a
            // later share.
            BaseShareActivity.this.dismissListener = dismissListener;
            if (!isChinaRom) {
                String appName = String.format(getString(R.string.app_name_huawei_colon), shareTitle);
                String shareContent = appName + System.lineSeparator() + shareUrl;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                Optional.ofNullable(Intent.createChooser(shareIntent, shareTitle)).ifPresent(it -> DeviceUtils3.safeStartActivity(BaseShareActivity.this, it));
                BaseShareActivity.this.shareResultPending = true;
            } else {
                refreshInstalledApps();
                // If no preset package is installed, the chooser is used and the pending flag
                // makes onResume call the dismiss listener.
                if (availableShareItems.isEmpty()) {
                    shareWithSystemChooser(BaseShareActivity.this);
                    BaseShareActivity.this.shareResultPending = true;
                } else {
                    // Skips the animation if the panel is already open, so a second show only
                    // updates the share data.
                    if (!isShareShowing) {
                        applyWindowInsets();
                        setShareVisible(true);
                    }
                }
            }

        }
    }
}
