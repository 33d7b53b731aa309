/*
 * Frame that stacks four page layouts (loading, error, none and success) and shows the one picked
 * by mCurrentState, whose values follow LoadResult. A caller sets the state and calls showLayout,
 * which may turn an error into "none" and toggles the pages. showLayout then hands the data to
 * fillResultView, which fills the success page and reports to the hosting context through
 * IAnimationUpdate. The hosting context must implement that interface, since every callback casts
 * it. Retry taps go through the handler to the host, and the favourite flag is kept in shared
 * preferences keyed by the tip summary.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.model.Tip;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.RemoteReporter;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;

import java.util.List;

/**
 * 动画布局
 */
public class LoadingPage extends FrameLayout {
    // 加载中状态布局
    private View mLoadingLayout;
    // 加载失败布局
    private View mErrorLayout;
    // 加载没有内容布局
    private View mNoneLayout;
    // 加载成功布局
    private View mSuccessView;
    // 图片
    private ImageView mImageView;
    /**
     * Favourite icon; its drawable always matches mIsLike.
     */
    private ImageView mImgLike;
    // 总结
    private TextView mSummaryTv;
    // 内容
    private TextView mContextTv;
    // 点赞与鄙视
    private View mImgLikeLayout;
    /**
     * Like and dislike are hidden together after either is tapped, and reset shows them again.
     */
    private View mLikeLayout;
    private View mDislikeLayout;
    /**
     * Link that opens the tip's app. setTextViewByTip shows it only when that app can be launched.
     */
    private TextView mToExperience;
    // 当前状态，取值见LoadResult
    public int mCurrentState = 0;

    /**
     * Whether the current summary is saved as a favourite. fillResultView sets it from
     * preferences, and the favourite tap flips it.
     */
    private boolean mIsLike = false;
    /**
     * Last data filled into the success page. Its summary is the preference key used by the
     * favourite toggle.
     */
    private TipData mTipData;

    public LoadingPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Each page is inflated once with the Emui theme and added in the order loading, error,
        // none, success, so later pages sit above earlier ones. The null checks inflate only pages
        // that are still missing.
        int themeID = getResources().getIdentifier("androidhwext:style/Theme.Emui", null, null);
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(UiUtils.getContext(), themeID);
        if (mLoadingLayout == null) {
            mLoadingLayout = View.inflate(themeWrapper, R.layout.guide_flash_layout, null);
            addView(mLoadingLayout);
        }

        if (mErrorLayout == null) {
            mErrorLayout = View.inflate(themeWrapper, R.layout.page_error, null);
            ImageView imageView = (ImageView) mErrorLayout.findViewById(R.id.iv_error);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a retry is already queued, so repeated taps produce
                    // one retry at a time.
                    if (!mHandler.hasMessages(1)) {
                        // 重置布局
                        reset();
                        // 有网络立即重试，无网络延时重试
                        if (UiUtils.isNetWorkActive()) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            // Without a network, the retry waits 2 seconds before asking the host
                            // to reload.
                            mHandler.sendEmptyMessageDelayed(1, 2000L);
                        }
                    }
                }
            });
            Button button = (Button) mErrorLayout.findViewById(R.id.action_button);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("LoadingPage", "load error set network");
                    Utils.openWifiOrDataSettings(getContext());
                }
            });
            addView(mErrorLayout);
        }

        if (mNoneLayout == null) {
            mNoneLayout = View.inflate(themeWrapper, R.layout.page_none, null);
            addView(mNoneLayout);
        }

        if (mSuccessView == null) {
            mSuccessView = View.inflate(themeWrapper, R.layout.page_success, null);
            mImageView = (ImageView) mSuccessView.findViewById(R.id.page_image);
            mSummaryTv = (TextView) mSuccessView.findViewById(R.id.page_tv_summary);
            mContextTv = (TextView) mSuccessView.findViewById(R.id.page_tv_content);
            addView(mSuccessView);
        }

        if (null != mSuccessView) {
            mLikeLayout = mSuccessView.findViewById(R.id.like_layout);
            mDislikeLayout = mSuccessView.findViewById(R.id.dislike_layout);
            mImgLike = (ImageView) mSuccessView.findViewById(R.id.img_like);
            mImgLikeLayout = mSuccessView.findViewById(R.id.img_like_layout);
            // Returning early here also skips the showLayout call at the end of initView, leaving
            // all four pages at their inflated visibility.
            if (null == mLikeLayout || null == mDislikeLayout || null == mImgLike) {
                return;
            }

            // Outside China ROM the vote and favourite controls are hidden, but their listeners
            // are still attached below.
            if (!Utils.isChinaROM()) {
                mLikeLayout.setVisibility(GONE);
                mDislikeLayout.setVisibility(GONE);
                mImgLikeLayout.setVisibility(GONE);
            }
            mLikeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either vote hides both buttons, so only one vote is sent until reset shows
                    // them again.
                    mLikeLayout.setVisibility(GONE);
                    mDislikeLayout.setVisibility(GONE);
                    RemoteReporter.reportEventMessage(getContext(), 201, "like");
                }
            });

            mDislikeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLikeLayout.setVisibility(GONE);
                    mDislikeLayout.setVisibility(GONE);
                    RemoteReporter.reportEventMessage(getContext(), 202, "dislike");
                }
            });

            mImgLikeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtils.i("LoadingPage", "mImgLikeLayout  click ---");
                    // The title stays empty until fillResultView has stored a TipData.
                    String title = "";
                    if (null != mTipData) {
                        title = mTipData.mSummary;
                    }
                    // A favourite is stored with the summary as both key and value; fillResultView
                    // compares the stored value with the summary.
                    SharedPreferences sp = getContext().getSharedPreferences("HwEmuiManual", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = sp.edit();
                    if (!mIsLike) {
                        mImgLike.setImageResource(R.drawable.imglike);
                        editor.putString(title, title);
                        // commit writes before returning, so the change is on disk when
                        // fillResultView next reads it.
                        editor.commit();
                        mIsLike = true;
                        // Only adding a favourite reports an event; removing one reports nothing.
                        RemoteReporter.reportEventMessage(getContext(), 205, title);
                    } else {
                        mImgLike.setImageResource(R.drawable.imglikeun);
                        editor.remove(title);
                        editor.commit();
                        mIsLike = false;
                    }

                }
            });

            mToExperience = (TextView) mSuccessView.findViewById(R.id.to_experience);
            if (null != mToExperience) {
                mToExperience.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpByTip(view);
                    }
                });
            }
        }
        showLayout(null);
    }

    /**
     * 跳转到对应页面
     * @param view view
     */
    private void jumpByTip(View view) {
        // Launches the tip's app only when the tag is a Tip with experience support 1, a non-empty
        // package and a launch intent. Each missing piece is logged and the method returns.
        if (null == view) {
            LogUtils.e("LoadingPage", "view is null");
            return;
        }
        Object tag = getTag();
        if (null == tag) {
            LogUtils.e("LoadingPage", "tag is null");
            return;
        }
        Context context = view.getContext();
        if (null == context) {
            LogUtils.e("LoadingPage", "context is null");
            return;
        }
        LogUtils.d("LoadingPage", "tag = " + tag.toString());
        if (tag instanceof Tip) {
            Tip tip = (Tip) tag;
            if (1 == tip.getSupportExperience()) {
                String pkg = tip.getPackage();
                String action = tip.getAction();
                if (TextUtils.isEmpty(pkg)) {
                    LogUtils.e("LoadingPage", "package is empty");
                    return;
                }
                PackageManager pm = context.getPackageManager();
                if (null == pm) {
                    LogUtils.e("LoadingPage", "pm is null");
                    return;
                }
                Intent intent = pm.getLaunchIntentForPackage(pkg);
                if (null == intent) {
                    LogUtils.e("LoadingPage", "intent is empty");
                    return;
                }
                // Setting the package keeps resolution inside pkg, while the optional action
                // replaces the launcher action.
                intent.setPackage(pkg);
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                // NEW_TASK lets the launch work from a non-activity context, and CLEAR_TASK clears
                // any existing task of that app first.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    // If the altered intent cannot be started, the exception is caught and logged,
                    // and the report event is skipped.
                    context.startActivity(intent);
                    RemoteReporter.reportEventMessage(context, 208, "");
                } catch (Exception e) {
                    LogUtils.e("LoadingPage", "start activity fail");
                }
            }
        }
    }

    /**
     * 显示布局
     * @param itemPage 条目信息
     */
    public void showLayout(TipData itemPage) {
        // 空闲或加载中时显示加载布局
        boolean isVisible = 0 == mCurrentState || 1 == mCurrentState;
        // States 0 (idle) and 1 (load) both show the loading page.
        mLoadingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // 获取网络活动状态
        boolean isNetworkActive = UiUtils.isNetWorkActive();
        // 加载失败时按条件改为无数据状态
        if (2 == mCurrentState && !UiUtils.isMenuCache() && isNetworkActive) {
            mCurrentState = 3;
        }
        if (2 == mCurrentState && UiUtils.isMenuCache() && !UiUtils.getMapLangState()) {
            mCurrentState = 3;
        }
        isVisible = 2 == mCurrentState;
        mErrorLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        isVisible = 3 == mCurrentState;
        mNoneLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        isVisible = 4 == mCurrentState;
        // A state outside 0 to 4 leaves all four pages hidden.
        mSuccessView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // This call is made even with null data, in which case fillResultView only logs and
        // returns.
        fillResultView(itemPage);
    }

    /**
     * 填充布局
     * @param itemPage 要加载的数据
     */
    private void fillResultView(TipData itemPage) {
        if (null == itemPage) {
            LogUtils.e("LoadingPage", "itemPage is null");
            return;
        }
        // The page is filled only when the success page is visible, so data passed in any other
        // state is not kept in mTipData.
        if (mSuccessView.getVisibility() == View.VISIBLE) {
            mImageView.setImageBitmap(itemPage.mBitmap);
            mSummaryTv.setText(itemPage.mSummary);
            mContextTv.setText(itemPage.mContent);
            mTipData = itemPage;
            SharedPreferences sp = getContext().getSharedPreferences("HwEmuiManual", Context.MODE_PRIVATE);
            String title = sp.getString(itemPage.mSummary, "");
            // The favourite toggle stores the summary under itself, so a match restores the liked
            // icon and flag.
            if (title.equals(itemPage.mSummary)) {
                mImgLike.setImageResource(R.drawable.imglike);
                mIsLike = true;
            } else {
                mImgLike.setImageResource(R.drawable.imglikeun);
                mIsLike = false;
            }
            ((IAnimationUpdate) getContext()).update(itemPage);
        }

        // Both the error and none pages report loadError, so the host gets the same call for
        // either.
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            ((IAnimationUpdate) getContext()).loadError(itemPage);
        }
        if (mNoneLayout.getVisibility() == View.VISIBLE) {
            ((IAnimationUpdate) getContext()).loadError(itemPage);
        }
        // Runs for all non-null data, whichever page is visible.
        setTextViewByTip();
    }

    /**
     * 根据tip判断是否需要到体验指南
     */
    private void setTextViewByTip() {
        if (null == mToExperience) {
            return;
        }
        Object tag = getTag();
        LogUtils.d("LoadingPage", "----tag = " + tag.toString());
        if (tag instanceof Tip) {
            Tip tip = (Tip) tag;
            // The link needs experience support 1, a resolvable activity and a non-empty package.
            // If the tag is not a Tip, the link keeps its current visibility.
            if (1 == tip.getSupportExperience() && isAppExist(tip) && !TextUtils.isEmpty(tip.getPackage())) {
                mToExperience.setVisibility(View.VISIBLE);
            } else {
                mToExperience.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断应用是否存在
     * @param tip 包含待判断包名的tip
     * @return true存在，false不存在
     */
    private boolean isAppExist(Tip tip) {
        String pkg = tip.getPackage();
        Intent intent = null;
        final Context context = getContext();
        final PackageManager pm = context.getPackageManager();
        // With a package, that package's launch intent must exist. Without one, a bare intent
        // carrying only the action is resolved, so any app handling that action counts.
        if (!TextUtils.isEmpty(pkg)) {
            intent = pm.getLaunchIntentForPackage(pkg);
        } else {
            intent = new Intent();
        }
        if (null != intent) {
            String action = tip.getAction();
            intent.setAction(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which is
            // what startActivity resolves.
            List<ResolveInfo> activityList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (activityList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * reset布局
     */
    public void reset() {
        // With the tag cleared, jumpByTip finds no Tip until the caller sets a new one.
        setTag(null);
        // State 0 shows the loading page.
        mCurrentState = 0;
        showLayout(null);
        // The votes reappear only on China ROM, matching initView, which hides them elsewhere.
        if (null != mDislikeLayout && null != mLikeLayout && Utils.isChinaROM()) {
            mLikeLayout.setVisibility(VISIBLE);
            mDislikeLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any queued retry, so the host is not asked to reload after the view has left the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 加载状态
     */
    public enum LoadResult {
        // 空闲状态
        IDLE(0),
        // 加载状态
        LOAD(1),
        // 加载失败
        ERROR(2),
        // 无数据
        NONE(3),
        // 加载成功
        SUCC(4);

        /**
         * Holds the same numbers that mCurrentState uses directly; showLayout compares those ints,
         * not the enum.
         */
        private int mState;

        /**
         * 构造函数
         * @param state 状态码
         */
        LoadResult(int state) {
            this.mState = state;
        }
    }

    /**
     * Plain holder the host passes into showLayout. mSummary also serves as the favourite
     * preference key.
     */
    public static class TipData {
        // 总结
        public String mSummary;
        // 内容
        public String mContent;
        // 图片资源
        public Bitmap mBitmap;
    }

    /**
     * 界面更新代理接口
     */
    public interface IAnimationUpdate {

        /**
         * 更新view
         * @param itemPage 更新对象
         */
        void update(final TipData itemPage);

        /**
         * 加载失败
         * @param itemPage 更新对象
         */
        void loadError(final TipData itemPage);

        /**
         *  控件点击重试请求更多数据
         */
        void loadRetry();
    }

    /**
     * Message what 1 is the retry queued by a tap on the error image. It is handled on the looper
     * of the thread that built this view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 重试加载
            if (msg.what == 1) {
                ((IAnimationUpdate) getContext()).loadRetry();
            }
        }
    };
}
