/*
 * Shows a swipeable set of highlight pages built from a zip archive found in a fixed system
 * directory, with a dot indicator and two exit buttons. onCreate locates the archive and unpacks
 * it on a worker thread. Back on the UI thread, it builds one page view per unpacked entry, fills
 * each page with its bitmap and the title and text for the current language, and then builds the
 * dots. An int "status" in SharedPreferences is kept across launches: on the first launch a
 * Handler-driven progress bar runs before the buttons appear, and later launches show the buttons
 * at once. Leaving through Back or the home key posts a one-time notification, whose actions are
 * handled by NotificationBroadcastReceiver.
 */
package com.huawei.android.tips;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.adapter.LightspotPagerAdapter;
import com.huawei.android.tips.model.Concept;
import com.huawei.android.tips.model.LightspotPageInfo;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.RemoteReporter;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.UnCompressZip;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.view.LightspotRecommendView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LightspotRecommendActivity extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "LightspotRecommendActivity";

    /**
     * Read once when the class loads from a boolean system property, defaulting to false; it
     * decides which concept variants loadContentResource applies.
     */
    private static final boolean IS_EMUI_LITE = SystemPropertiesEx.getBoolean("ro.build.hw_emui_lite.enable", false);

    private ViewPager mViewPager;

    private LightspotPagerAdapter mViewPagerAdapter;

    private List<LightspotRecommendView> mViews;

    private ImageView[] mDots;

    /**
     * Index of the dot currently drawn disabled; setCurDot keeps it in step with the selected
     * page.
     */
    private int mCurrentIndex;

    /**
     * Number of unpacked page entries; it sizes mViews and mDots and bounds the page loops, and
     * stays 0 until the unzip finishes.
     */
    private int mPageInfoMapSize;

    private UnCompressZip mUnCompressZip;

    public Button mGetMore;

    public Button mImmediateExpreience;

    private ProgressBar mProgressBar;

    private TextView mProgressTip;

    /**
     * Counter for the fake progress bar; each queued message carries its current value in arg1 and
     * then increments it.
     */
    private int mProgressValue = 0;

    private SharedPreferences mSharedPreferences;

    private HomeWatcherReceiver mHomeKeyReceiver = null;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The end check runs before the update, so the final message does not redraw the bar;
            // it only hides it.
            if (mProgressValue > 100) {
                cancleMessages(2);
                setGetMoreButtonVisibility(true);
                disAbleProgressBar();
                return;
            }
            updateProgressBar(msg);

            Message tempMsg = Message.obtain();
            tempMsg.arg1 = mProgressValue++;
            tempMsg.what = 2;
            sendMessageDelayed(tempMsg, 200);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, otherwise the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lightspot);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        // Registered here and unregistered in onDestroy; the receiver finishes this activity when
        // the home key is pressed.
        registerHomeKeyReceiver(this);

        mSharedPreferences = getSharedPreferences("com.huawei.android.tips.lightspot", MODE_PRIVATE);
        initExperence();
        // Runs after initExperence because a failed unzip can finish the activity, and after the
        // views are bound because the success path uses them.
        prepareForPages();
        findProgressBar();

        // -1 means nothing stored yet, which is treated as the first launch; 3 marks that the
        // progress bar has run; 4 marks that the notification has been posted.
        int hasShowProgressBar = mSharedPreferences.getInt("status", -1);
        if (hasShowProgressBar == -1) {
            initProgressBar();
            keepStatus(3);
        } else {
            setGetMoreButtonVisibility(true);
        }
    }

    /**
     * Writes the status synchronously with commit(), so the value is on disk before later reads in
     * this or a new activity instance.
     */
    private void keepStatus(int status) {
        if (mSharedPreferences != null) {
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putInt("status", status);
            edit.commit();
        }
    }

    /**
     * Posts the reminder notification at most once: after it is posted the status becomes 4 and
     * later calls only stop the progress messages.
     */
    private void cancleMessageAndSendNotification() {
        cancleMessages(2);
        if (mSharedPreferences != null) {
            int showNotice = mSharedPreferences.getInt("status", -1);
            if (showNotice != 4) {
                setNotificationMessage();
                keepStatus(4);
            }
        }
    }

    private void initExperence() {
        mGetMore = (Button) findViewById(R.id.get_more);
        mGetMore.setOnClickListener(this);
        mImmediateExpreience = (Button) findViewById(R.id.immediate_expreience);
        mImmediateExpreience.setOnClickListener(this);
    }

    /**
     * Both buttons toggle together; INVISIBLE keeps their layout space, so the screen does not
     * shift when they appear.
     */
    public void setGetMoreButtonVisibility(boolean ifVisibility) {
        if (ifVisibility) {
            mGetMore.setVisibility(View.VISIBLE);
            mImmediateExpreience.setVisibility(View.VISIBLE);
        } else {
            mGetMore.setVisibility(View.INVISIBLE);
            mImmediateExpreience.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference does not stop a worker thread already unzipping; that thread's UI
        // callback checks isDestroyed before touching views.
        if (mUnCompressZip != null) {
            mUnCompressZip = null;
        }
        // Removes pending progress messages so the Handler does not keep posting to a destroyed
        // activity.
        cancleMessages(2);
        unregisterHomeKeyReceiver(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity; it stops the progress
        // loop and may post the notification.
        cancleMessageAndSendNotification();
    }

    private void setNotificationMessage() {
        Resources res = getResources();
        Intent tempIntent = new Intent(this, LightspotRecommendActivity.class);
        // The notification tap reopens this activity, and the two action buttons go to
        // NotificationBroadcastReceiver.
        Notification.Builder builder = new Notification.Builder(this, "notification_channel_HwEmuiManual_app")
                .setSmallIcon(R.drawable.small_icon).setColor(Color.TRANSPARENT)
                .setContentTitle(res.getString(R.string.lightspot_notification_title))
                .setContentText(res.getString(R.string.lightspot_notification_content))
                .setContentIntent(PendingIntent.getActivity(this, 0, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);

        // Both broadcast PendingIntents use request code 0, but their actions differ, so the
        // system treats them as separate intents and FLAG_CANCEL_CURRENT on one does not cancel
        // the other.
        Intent undoIntent = new Intent(this, NotificationBroadcastReceiver.class);
        undoIntent.setAction("com.huawei.tips.DELNOTIFICATION");
        PendingIntent undoPendingIntent = PendingIntent.getBroadcast(this, 0, undoIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Action.Builder undoActionBuilder = new Notification.Action.Builder(null,
                res.getString(R.string.lightspot_notification_remove), undoPendingIntent);
        builder.addAction(undoActionBuilder.build());

        Intent enterIntent = new Intent(this, NotificationBroadcastReceiver.class);
        enterIntent.setAction("com.huawei.tips.ENTERNOTIFICATION");
        enterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent enterPendingIntent = PendingIntent.getBroadcast(this, 0, enterIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Action.Builder enterActionBuilder = new Notification.Action.Builder(null,
                res.getString(R.string.lightspot_notification_enter), enterPendingIntent);
        builder.addAction(enterActionBuilder.build());

        NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 must match the id NotificationBroadcastReceiver cancels.
        int notificationId = 1;
        notificationMgr.notify(notificationId, builder.build());
    }

    /**
     * Handles both notification actions: it always removes notification 1 and collapses the status
     * bar, and only the enter action then opens HomePageActivity; the remove action just
     * dismisses.
     */
    public static class NotificationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            NotificationManager notificationMgr =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationMgr.cancel(1);
            Utils.collapseStatusBar(context);
            String action = intent.getAction();
            if ("com.huawei.tips.ENTERNOTIFICATION".equals(action)) {
                Intent enterIntent = new Intent(context, HomePageActivity.class);
                // A broadcast receiver has no activity task, so a new task is required to start an
                // activity from here.
                enterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(enterIntent);
            }
        }
    }

    private void registerHomeKeyReceiver(Context context) {
        if (mHomeKeyReceiver == null) {
            mHomeKeyReceiver = new HomeWatcherReceiver();
        }
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The permission argument limits delivery to broadcasters holding INJECT_EVENTS.
        context.registerReceiver(mHomeKeyReceiver, homeFilter, Manifest.permission.INJECT_EVENTS, null);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        if (null != mHomeKeyReceiver) {
            // Clearing the field after unregistering makes a second call a no-op instead of an
            // unregister of an unknown receiver.
            context.unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
    }

    /**
     * Inner, not static, so it can finish the enclosing activity and reach its notification logic.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                // The close-system-dialogs broadcast has several reasons; only "homekey" ends the
                // screen, and other reasons are ignored.
                if ("homekey".equals(reason)) {
                    LightspotRecommendActivity.this.finish();
                    cancleMessageAndSendNotification();
                }
            }
        }
    }

    private void findProgressBar() {
        mProgressTip = (TextView) findViewById(R.id.progressbar_tips);
        mProgressTip.setAlpha(0.5F);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    private void disAbleProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Only messages with what == 2 are ever queued, so cancelling that code stops the progress
     * loop.
     */
    private void cancleMessages(int what) {
        mHandler.removeMessages(what);
    }

    private void updateProgressBar(Message msg) {
        mProgressBar.setProgress(msg.arg1);
        mProgressBar.setSecondaryProgress(msg.arg1);
    }

    /**
     * Sends the first message with arg1 0 and leaves mProgressValue at 1; mHandler keeps the loop
     * going from there.
     */
    private void initProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressTip.setVisibility(View.VISIBLE);
        Message message = mHandler.obtainMessage();
        message.arg1 = mProgressValue++;
        message.what = 2;
        mHandler.sendMessageDelayed(message, 200);
    }

    /**
     * Pages are created empty and tagged with their index; displayPage fills them afterwards, so
     * it must run after this method.
     */
    private void initPages() {
        mViews = new ArrayList<LightspotRecommendView>();
        for (int i = 0; i < mPageInfoMapSize; i++) {
            LightspotRecommendView tempPage = (LightspotRecommendView) View.inflate(
                    this, R.layout.lightspot_pager, null);
            tempPage.setTag(i);
            mViews.add(tempPage);
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPagerAdapter = new LightspotPagerAdapter(mViews);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        initDots();
    }

    /**
     * Returns the path of the first regular file in dirPath whose path contains pathPart. It
     * returns "" when the directory cannot be listed or nothing matches; subdirectories are not
     * searched, and the order follows listFiles.
     */
    private String getFiles(String dirPath, String pathPart) {
        String realPath = "";
        File[] files = new File(dirPath).listFiles();
        if (null != files) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isFile()) {
                    if (f.getPath().indexOf(pathPart) != -1) {
                        realPath = f.getPath();
                        break;
                    }
                }
            }
        }
        return realPath;
    }

    private void prepareForPages() {
        final String path = getFiles("data/hw_init/product/ota_tips", "rom_function_guide");
        mUnCompressZip = new UnCompressZip();
        new Thread() {
            @Override
            public void run() {
                // Runs off the UI thread because unpacking and decoding the archive can be slow;
                // only the boolean result and mPageInfoMap are used afterwards.
                final boolean success = mUnCompressZip.unZipAndCacheData(new File(path));
                UiUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been closed while unzipping, for example by Back
                        // or the home key, so the views are not touched then.
                        if (isFinishing() || isDestroyed()) {
                            LogUtils.e(TAG, "Activity isFinishing or isDestroyed");
                            return;
                        }
                        if (!success && !isFinishing()) {
                            finish();
                            LogUtils.e(TAG, "Unzip the folder failed");
                            return;
                        } else {
                            // Page count comes from the number of unpacked entries, which must be
                            // known before initPages creates views and dots.
                            mPageInfoMapSize = mUnCompressZip.mPageInfoMap.size();
                            LogUtils.i(TAG, "mPageInfoMapSize = " + mPageInfoMapSize);
                            initPages();
                            displayPage();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Places each unpacked entry by its file id rather than by map order. For example, an entry
     * whose id is "03" goes to mViews index 2, and "10" goes to index 9. An id that matches no
     * index below mPageInfoMapSize leaves its data unused, and a page no id matches stays empty.
     */
    private void displayPage() {
        Iterator<Map.Entry<String, LightspotPageInfo>> iterator = mUnCompressZip.mPageInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LightspotPageInfo> entry = iterator.next();
            String key = entry.getKey();
            LightspotPageInfo value = entry.getValue();
            String realPngName = mUnCompressZip.getRealPngName(key);
            String realPngID = mUnCompressZip.getRealFileID(realPngName);
            for (int page = 0; page < mPageInfoMapSize; page++) {
                // Page file ids are two-digit, 1-based numbers ("01", "02", ...)
                String tempPage;
                if (page < 9) {
                    tempPage = "0" + (page + 1);
                } else {
                    tempPage = "" + (page + 1);
                }
                if (realPngID.equals(tempPage)) {
                    // A failure on one page is logged and the loop continues, so the other pages
                    // still load.
                    try {
                        mViews.get(page).setImageBitmap(value.getBitmap());
                        displayLanguage(mViews.get(page), value.getConcepts());
                    } catch (Exception e) {
                        LogUtils.e(TAG, "Exception = " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Applies every concept whose language tag exactly equals the device locale string, in list
     * order. Only when none matches does it fall back to the "en-us" concepts. number counts
     * applied candidates from 1, so loadContentResource can tell the first from later ones.
     */
    private void displayLanguage(LightspotRecommendView pageInfo, List<Concept> concepts) {
        String currentLanguage = UiUtils.getLocalLang();
        int number = 0;
        boolean match = false;
        for (Concept concept : concepts) {
            String tempLang = concept.getLang();
            LogUtils.i(TAG, "currentLanguage = " + currentLanguage + ", tempLang = " + tempLang);
            if (tempLang.equals(currentLanguage)) {
                match = true;
                number++;
                loadContentResource(concept, pageInfo, number);
            }
        }

        if (!match) {
            for (Concept concept : concepts) {
                if (concept.getLang().equals("en-us")) {
                    number++;
                    loadContentResource(concept, pageInfo, number);
                }
            }
        }
    }

    /**
     * On lite builds the first candidate is always applied and later ones only if their id
     * contains "lite"; because each apply overwrites the title and text, a lite variant placed
     * after the regular one wins. On other builds ids containing "lite" are skipped and the last
     * remaining candidate wins.
     */
    private void loadContentResource(Concept concept, LightspotRecommendView pageInfo, int number) {
        if (IS_EMUI_LITE) {
            if (number > 1) {
                if (concept.getId().indexOf("lite") != -1) {
                    setContentResource(concept, pageInfo);
                }
            } else {
                setContentResource(concept, pageInfo);
            }
        } else {
            if (concept.getId().indexOf("lite") == -1) {
                setContentResource(concept, pageInfo);
            }
        }
    }

    /**
     * Joins the body lines with "\n" and adds no trailing newline, so ["a", "b"] becomes "a\nb",
     * and an empty list gives an empty text under the title.
     */
    private void setContentResource(Concept concept, LightspotRecommendView pageInfo) {
        List<String> concepts = concept.getConBodys();
        int size = concepts.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (i < size - 1) {
                sb.append(concepts.get(i));
                sb.append("\n");
            } else {
                sb.append(concepts.get(i));
            }
        }
        pageInfo.setTitleText(concept.getTitle());
        pageInfo.setContentText(sb.toString());
    }

    private void initDots() {
        LinearLayout pointContainer = (LinearLayout) findViewById(R.id.dot_container);
        mDots = new ImageView[mPageInfoMapSize];
        // One LayoutParams object is shared by every dot after the first; the first dot keeps
        // default params so the row has no leading gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mPageInfoMapSize > 0) {
            params.leftMargin = Utils.dp2px(this, 6.0F);
        }
        for (int i = 0; i < mPageInfoMapSize; i++) {
            ImageView view = new ImageView(this);
            view.setBackgroundResource(R.drawable.selector);
            view.setTag(i);
            if (i != 0) {
                view.setLayoutParams(params);
            }
            pointContainer.addView(view);
            // Every dot starts enabled, and the one for the current page is then disabled; the
            // selector drawable draws the two states differently.
            view.setEnabled(true);
            mDots[i] = view;
        }
        mCurrentIndex = 0;

        // Guard for zero pages, where mDots is empty and index 0 would throw.
        if (mDots.length > 0) {
            mDots[mCurrentIndex].setEnabled(false);
        }
    }

    /**
     * Ignores out-of-range positions, an unset dot array and reselecting the same page; otherwise
     * it swaps which dot is disabled and records the new index.
     */
    private void setCurDot(int position) {
        if (decideSetDotsPosition(position) || decideSetDotsPosition(mCurrentIndex)
                || position == mCurrentIndex) {
            return;
        }
        mDots[position].setEnabled(false);
        mDots[mCurrentIndex].setEnabled(true);
        mCurrentIndex = position;
    }

    private boolean decideSetDotsPosition(int position) {
        return mDots == null || position < 0 || position > mDots.length - 1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        setCurDot(page);
        // Reports once the last page is selected; with no pages the target is -1, which no page
        // matches.
        if (page == mPageInfoMapSize - 1) {
            RemoteReporter.reportEventMessage(this, 204, "expreience");
        }
    }

    @Override
    public void onClick(View view) {
        // "Get more" opens HomePageActivity, reports, and closes this screen; the other button
        // only closes it. Neither button goes through cancleMessageAndSendNotification, so no
        // notification is posted on these paths.
        switch (view.getId()) {
            case R.id.get_more:
                Intent intent = new Intent();
                intent.setClass(this, HomePageActivity.class);
                startActivity(intent);
                RemoteReporter.reportEventMessage(this, 203, "getmore");
                finish();
                break;
            case R.id.immediate_expreience:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.i(TAG, "OnTouch");
        // Returning false does not consume the event, so the touched view's normal handling still
        // runs.
        return false;
    }
}
