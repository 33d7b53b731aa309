/*
 * Builds the list of JSON reply strings for a voice-assistant tips request. Each request carries
 * an action ("guess" or "jump"), a target and a message id, and each reply is one serialized
 * entity: a robot text message, a hyperlink, a device-manual web card, a tips list or a set of
 * capsule buttons. Texts, titles and tip lists come from the ManualTipsManager singleton, and web
 * card URLs come from DBDataManager plus the UrlManager host. Both getManualJsonString overloads
 * clear one shared list, fill it and return it. Any failure goes to jsonDateException, which
 * replaces the whole list with a single error reply.
 */
package com.huawei.android.tips.hivoice.ManualJson;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.android.tips.data.manager.DBDataManager;
import com.huawei.android.tips.data.model.TipEntity;
import com.huawei.android.tips.hivoice.entity.CapsuleTipsJson;
import com.huawei.android.tips.hivoice.entity.DeviceManualJson;
import com.huawei.android.tips.hivoice.entity.HyperLinkJson;
import com.huawei.android.tips.hivoice.entity.ManualTip;
import com.huawei.android.tips.hivoice.entity.ManualTipsJson;
import com.huawei.android.tips.hivoice.entity.RobotMessageJson;
import com.huawei.android.tips.hivoice.service.ManualTipsManager;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.RemoteReporter;
import com.huawei.android.tips.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ManualJsonManager {
    /**
     * May be null; then setFirstStart skips the preference read, processJump answers with error 1,
     * and getScreenHeight falls back to 800.
     */
    private Context mContext;
    /**
     * Returned to callers by reference. The next request clears and refills this same instance, so
     * a caller still holding an earlier result sees it change.
     */
    private List<String> mManualJsonStrList;
    /**
     * Starts true and is overwritten only once, in the constructor, from the stored preference.
     * While it is true, processActionTarget answers every action with the consent prompt alone.
     */
    private boolean mFirstFlg = true;
    /**
     * Stamped into every reply built. It is set only by the three-argument getManualJsonString, so
     * the no-argument overload reuses the last id, which is null before any such call.
     */
    private String mMsgId;
    /**
     * Filled by setWebViewHeight and copied into the device-manual card. Both stay 0 until that
     * method runs, and on phones the landscape value is always 0.
     */
    private int mWebViewPortraitHeight = 0;
    private int mWebViewLandscapeHeight = 0;

    /**
     * A fresh entity is made for each reply. The list and capsule entities are filled over several
     * steps before their create method serializes them.
     */
    private CapsuleTipsJson mCapsuleTipsJson;
    private ManualTipsJson mManualTipsJson;
    private DeviceManualJson mDeviceManualJson;
    private HyperLinkJson mHyperLinkJson;
    private RobotMessageJson mRobotMessageJson;

    public ManualJsonManager(Context context) {
        this.mContext = context;
        mManualJsonStrList = new ArrayList<>();
        // Must follow the mContext assignment, because the preference is read through the context.
        setFirstStart();
    }

    private void setFirstStart() {
        if (mContext != null && mFirstFlg) {
            // A missing preference reads as true, so a device with no stored value is treated as
            // not yet having accepted the terms.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("show_guide_dialog",
                    Context.MODE_MULTI_PROCESS);
            mFirstFlg = sharedPreferences.getBoolean("show_guide_dialog", true);
        }
    }

    /**
     * Builds the fixed closing reply: an acknowledgement message marked unfinished, then a
     * finished hyperlink that opens the tips home page. Both carry the message id of the last
     * three-argument call.
     */
    public List<String> getManualJsonString() {
        LogUtils.i("ManualJsonManager", "getManualJsonString");
        if (mManualJsonStrList.size() != 0) {
            mManualJsonStrList.clear();
        }
        String strPromptone = "好的";
        // Only the final message of a reply gets isFinish true. The consent, jump, list and error
        // paths follow the same pattern.
        mManualJsonStrList.add(createRobotMessageJson(false, strPromptone, strPromptone, 0, mMsgId));
        String strPrompttwo = "您也可以点击进入玩机技巧, 继续查看手机特色功能";
        String strPromptlink = "点击进入玩机技巧";
        mManualJsonStrList.add(createHyperLinkJson(true, strPrompttwo, strPrompttwo, 0, mMsgId, "", strPromptlink, "",
                "com.huawei.android.tips.HomePageActivity", "com.huawei.emuimanual.ACTION_VIEW_TIPS",
                "com.huawei.android.tips"));
        return mManualJsonStrList;
    }

    /**
     * get json string.
     *
     * @param strAction Action.
     * @param strTarget Target.
     * @param strMsgId msgId.
     * @return json String
     */
    public List<String> getManualJsonString(String strAction, String strTarget, String strMsgId) {
        // Stored before processing, because every create method reads the id from mMsgId rather
        // than from a parameter.
        mMsgId = strMsgId;
        processActionTarget(strAction, strTarget);
        return mManualJsonStrList;
    }

    private void processActionTarget(String strAction, String strTarget) {
        LogUtils.i("ManualJsonManager", "getManualJsonString strAction = " + strAction + ", strTarget = " + strTarget);
        if (mManualJsonStrList.size() != 0) {
            mManualJsonStrList.clear();
        }
        // The consent check runs before action dispatch, so no tip lookup happens while the flag
        // is set. The reply links to the declaration activity with the license action.
        if (mFirstFlg) {
            String strText = "我要通过使用网络权限才能找到手机特色功能";
            mManualJsonStrList.add(createRobotMessageJson(false, strText, strText, 0, mMsgId));
            String strText1 = "需要您点击同意玩机技巧服务条款";
            String strHighLightText = "点击同意玩机技巧服务条款";
            mManualJsonStrList.add(createHyperLinkJson(true, strText1, strText1, 0, mMsgId, "", strHighLightText, "",
                    "com.huawei.android.tips.UserDeclarationDiagActivity", "com.huawei.emuimanual.ACTION_LISENCE",
                    "com.huawei.android.tips"));
            return;
        }
        // The two checks are independent, but the action strings differ, so at most one runs. Any
        // other action leaves the list empty and the caller gets an empty list.
        if ("guess".equals(strAction)) {
            processGuess(strTarget);
        }
        if ("jump".equals(strAction)) {
            processJump(strTarget);
        }
    }

    private void processGuess(String strTarget) {
        if (TextUtils.isEmpty(strTarget)) {
            jsonDateException(2);
            return;
        }
        // The string from getSearchAll serves as the target meaning the whole list. An exact
        // equals match picks the list reply; any other target is looked up as a single tip.
        String strGuessAllTips = ManualTipsManager.getInstance().getSearchAll();
        if (TextUtils.isEmpty(strGuessAllTips)) {
            jsonDateException(1);
            return;
        }
        LogUtils.i("ManualJsonManager", "strGuessAllTips = " + strGuessAllTips);
        if (strTarget.equals(strGuessAllTips)) {
            guessListtips(strTarget);
        } else {
            guessOneTips(strTarget);
        }
    }

    /**
     * getGuessStr is used as a String.format pattern, with the fixed link text substituted in and
     * also set as the highlighted part. For example, a pattern "Try %s" gives "Try " followed by
     * the link text. A pattern without a placeholder is returned unchanged and the argument is
     * ignored.
     */
    private void guessListtips(String strTarget) {
        String strText = ManualTipsManager.getInstance().getGuessStr();
        LogUtils.i("ManualJsonManager", "guessListtips strText = " + strText);
        if (TextUtils.isEmpty(strText)) {
            jsonDateException(2);
            return;
        }
        String strlink = "手机特色";
        String strText1 = String.format(strText, strlink);
        LogUtils.i("ManualJsonManager", "guessListtips strText2 = " + strText1);
        mManualJsonStrList.add(createHyperLinkJson(true, strText1, strText1, 0, mMsgId, strTarget, strlink, "", "",
                "com.huawei.emuimanual.ACTION_VIEW_TIPS", "com.huawei.android.tips"));
    }

    /**
     * Works like guessListtips, but the substituted and highlighted text is the title of the tip
     * found for the target, and the link uses the single-tip action. A target with no matching tip
     * gives error 2.
     */
    private void guessOneTips(String strTarget) {
        String strText = ManualTipsManager.getInstance().getGuessStr();
        if (TextUtils.isEmpty(strText)) {
            jsonDateException(2);
            return;
        }
        ManualTip manualTip = ManualTipsManager.getInstance().getManualTip(strTarget);
        if (manualTip != null) {
            String strlink = manualTip.getTitle();
            String strText1 = String.format(strText, strlink);
            mManualJsonStrList.add(createHyperLinkJson(true, strText1, strText1, 0, mMsgId, strTarget, strlink, "", "",
                    "com.huawei.emuimanual.ACTION_VIEW_SINGLE_TIPS", "com.huawei.android.tips"));
        } else {
            jsonDateException(2);
            return;
        }
    }

    /**
     * A null context or an empty target gives error 1 before any lookup. Both branches below use
     * mContext, for event reporting and for screen metrics.
     */
    private void processJump(String strTarget) {
        if (mContext == null) {
            jsonDateException(1);
            return;
        }
        if (TextUtils.isEmpty(strTarget)) {
            jsonDateException(1);
            return;
        }
        LogUtils.i("ManualJsonManager", "mFirstFlg = " + mFirstFlg + "strTarget= " + strTarget);
        String strAllTips = ManualTipsManager.getInstance().getSearchAll();
        if (TextUtils.isEmpty(strAllTips)) {
            jsonDateException(1);
            return;
        }
        LogUtils.i("ManualJsonManager", "strAllTips = " + strAllTips);
        if (strTarget.equals(strAllTips)) {
            // Event 701 is reported for a whole-list jump; loadOneTipFromCloud reports 702
            // together with the tip title.
            RemoteReporter.reportEventMessage(mContext, 701, "");
            loadTipsListFromCloud();
        } else {
            loadOneTipFromCloud(strTarget);
        }
    }

    /**
     * Adds three replies in order: the jump text message, the device-manual web card, and the
     * related-tip capsules. Any failure after the first add goes through jsonDateException, which
     * discards what was already added.
     */
    private void loadOneTipFromCloud(String target) {
        if (TextUtils.isEmpty(target)) {
            jsonDateException(2);
            return;
        }
        String strText = ManualTipsManager.getInstance().getJumpStr(target);
        LogUtils.i("ManualJsonManager", "LoadOneCardFromCloud strText= " + strText);
        if (TextUtils.isEmpty(strText)) {
            jsonDateException(2);
            return;
        }
        // Added before the tip lookups. If a later step fails, the list is cleared, so the caller
        // then receives only the error reply.
        mManualJsonStrList.add(createRobotMessageJson(false, strText, strText, 0, mMsgId));
        ManualTip manualTip = ManualTipsManager.getInstance().getManualTip(target);
        if (manualTip == null) {
            LogUtils.i("ManualJsonManager", "manualTip is null!");
            jsonDateException(2);
            return;
        } else {
            String mtitle = manualTip.getTitle();
            if (TextUtils.isEmpty(mtitle)) {
                jsonDateException(2);
                return;
            }
            // Must run before createDeviceManualJson, which copies both height fields. Without it
            // the card would carry zeros or the heights from an earlier request.
            setWebViewHeight();
            String webViewUrl = getWebViewUrl(target);
            if (TextUtils.isEmpty(webViewUrl)) {
                jsonDateException(2);
                LogUtils.i("ManualJsonManager", "getWebViewUrl webViewUrl=null");
                return;
            }
            RemoteReporter.reportEventMessage(mContext, 702, mtitle);
            // Text and speech are empty and isFinish is false because the capsule reply follows.
            // The action and package are fixed inside createDeviceManualJson.
            mManualJsonStrList.add(createDeviceManualJson(false, "", "", 0, mMsgId, target, mtitle, "", "", "", webViewUrl,
                    ""));
            loadCapsulesFromCloud(target);
        }
    }

    /**
     * get HTTP url
     *
     * @param target Target
     * @return wanted url string
     */
    public String getWebViewUrl(String target) {
        // Resolves the target to a tip and uses its file name as the feature id for the database
        // lookup. The URL is the host followed by the stored tip path, with an appType query
        // appended every time.
        ManualTip manualTip = ManualTipsManager.getInstance().getManualTip(target);
        String keyId = "";
        if (manualTip != null) {
            keyId = manualTip.getFileName();
            LogUtils.i("ManualJsonManager", "getWebViewUrl keyId=" + keyId);
        }
        TipEntity tipEntity = DBDataManager.getTipByFeatureId(keyId);
        // A missing entry returns null, which loadOneTipFromCloud turns into error 2.
        if (tipEntity == null) {
            LogUtils.e("ManualJsonManager", "tipEntity = null");
            return null;
        }
        String webUrl = UrlManager.getHost() + tipEntity.getTipUrl();
        LogUtils.i("ManualJsonManager", "getWebViewUrl tipUrl= " + webUrl);
        return webUrl + "?appType=HiVoice";
    }

    /**
     * set height for webview in hivoice.
     */
    public void setWebViewHeight() {
        // Heights are fractions of the screen's long side, so they do not depend on the current
        // orientation. Tablets get 20/65 of it for portrait and 20/68 for landscape; phones get
        // 560/1000 for portrait and 0 for landscape. Integer division truncates: a 2560-pixel
        // tablet gives 787 and 752, and a 2340-pixel phone gives 1310.
        int screenHeightMax = getScreenHeight(mContext);
        if (Utils.isTablet()) {
            mWebViewPortraitHeight = (screenHeightMax * 20) / 65;
            mWebViewLandscapeHeight = (screenHeightMax * 20) / 68;
        } else {
            mWebViewPortraitHeight = (screenHeightMax * 560) / 1000;
            mWebViewLandscapeHeight = 0;
        }
        LogUtils.i("ManualJsonManager", "screenHeightMax = " + screenHeightMax);
        LogUtils.i("ManualJsonManager",
                "mWebViewPortraitHeight = " + mWebViewPortraitHeight + "mWebViewLandscapeHeight= "
                        + mWebViewLandscapeHeight);
    }

    /**
     * get screen height.
     *
     * @param context context
     * @return int
     */
    public static int getScreenHeight(Context context) {
        // Fallback height used when there is no context to read display metrics from.
        int result = 800;
        if (context == null) {
            return result;
        }
        DisplayMetrics currentDisplay = context.getResources().getDisplayMetrics();
        // The long side is used, so the result is the same in portrait and landscape.
        return Math.max(currentDisplay.heightPixels, currentDisplay.widthPixels);
    }

    /**
     * Builds one capsule reply from the tips related to the target, followed by a fixed capsule
     * for the whole list. This reply marks the end of the single-tip answer.
     */
    private void loadCapsulesFromCloud(String target) {
        List<ManualTip> tips = ManualTipsManager.getInstance().getManualTipsList(target);
        if (mCapsuleTipsJson != null) {
            mCapsuleTipsJson = null;
        }
        mCapsuleTipsJson = new CapsuleTipsJson();
        // A null list is an error. An empty list still yields a reply holding only the final
        // whole-list capsule.
        if (tips == null) {
            LogUtils.i("ManualJsonManager", "LoadCapsuleFromCloud tips is null!");
            jsonDateException(2);
            return;
        }
        int mtipsize = tips.size();
        // Stops at the first tip missing a title or target, so later tips are left out even when
        // they are complete.
        for (int i = 0; i < mtipsize; i++) {
            String mtitle = tips.get(i).getTitle();
            String mtarget = tips.get(i).getTarget();
            if (!TextUtils.isEmpty(mtitle) && !TextUtils.isEmpty(mtarget)) {
                mCapsuleTipsJson.insertCapsuleTips(mtitle, mtarget, "", "com.huawei.emuimanual.ACTION_VIEW_SINGLE_TIPS",
                        "com.huawei.android.tips");
            } else {
                break;
            }
        }
        // The last capsule targets the getSearchAll value, which processJump maps to the
        // whole-list reply.
        String strTarget = ManualTipsManager.getInstance().getSearchAll();
        mCapsuleTipsJson.insertCapsuleTips("手机特色功能", strTarget, "", "com.huawei.emuimanual.ACTION_VIEW_SINGLE_TIPS",
                "com.huawei.android.tips");
        mManualJsonStrList.add(createCapsuleTipsJson(true, "", "", 0, mMsgId));
    }

    /**
     * Adds the search text message, then one finished list reply holding a title, an icon URI
     * string and a target for each leading complete tip.
     */
    private void loadTipsListFromCloud() {
        LogUtils.i("ManualJsonManager", "LoadCardListFromCloud!!!");
        String strFeatureList = ManualTipsManager.getInstance().getSearchStr();
        if (TextUtils.isEmpty(strFeatureList)) {
            jsonDateException(1);
            return;
        }
        mManualJsonStrList.add(createRobotMessageJson(false, strFeatureList, strFeatureList, 0, mMsgId));
        List<ManualTip> tips = ManualTipsManager.getInstance().getManualTipsList();
        // An empty list gives error 1, which also discards the search text message added above.
        if (tips.isEmpty()) {
            LogUtils.i("ManualJsonManager", "LoadCardListFromCloud tips is empty!");
            jsonDateException(1);
            return;
        }
        if (mManualTipsJson != null) {
            mManualTipsJson = null;
        }
        mManualTipsJson = new ManualTipsJson();
        int size = tips.size();
        for (int i = 0; i < size; i++) {
            String mtitle = tips.get(i).getTitle();
            Uri muri = tips.get(i).getIconUri();
            String mtarget = tips.get(i).getTarget();
            LogUtils.i("ManualJsonManager", "mtitle= " + mtitle + "muri= " + muri + "mtarget= " + mtarget);
            // A tip also needs an icon URI. The first tip lacking a title, target or icon ends the
            // loop, so every tip after it is left out.
            if (!TextUtils.isEmpty(mtitle) && !TextUtils.isEmpty(mtarget) && muri != null) {
                mManualTipsJson.insertManualTips(mtitle, muri.toString(), mtarget, "",
                        "com.huawei.emuimanual.ACTION_VIEW_SINGLE_TIPS", "com.huawei.android.tips");
            } else {
                break;
            }
        }
        // Added even if the loop stopped at the first tip; the list reply then has no entries.
        mManualJsonStrList.add(createManualTipsJson(true, "", "", 0, mMsgId));
    }

    /**
     * Replaces the hyperlink entity with a new one on each call, so no field from an earlier link
     * carries into the next. The result is the entity's serialized form at the time of the call.
     */
    private String createHyperLinkJson(boolean bisFinishFlg, String strText, String strTts, int nErrorcode,
            String msgid, String strTarget, String highLightText, String strUrl, String strExtra, String strAction,
            String strPackage) {
        if (mHyperLinkJson != null) {
            mHyperLinkJson = null;
        }
        mHyperLinkJson = new HyperLinkJson();
        mHyperLinkJson.setErrorCode(nErrorcode);
        mHyperLinkJson.setMsgId(msgid);
        mHyperLinkJson.setTextRsp(strText);
        mHyperLinkJson.setTtsRsp(strTts);
        mHyperLinkJson.setIsFinish(bisFinishFlg);
        mHyperLinkJson.setTarget(strTarget);
        mHyperLinkJson.setHighLightText(highLightText);
        mHyperLinkJson.setUrl(strUrl);
        mHyperLinkJson.setExtra(strExtra);
        mHyperLinkJson.setAction(strAction);
        mHyperLinkJson.setPackageName(strPackage);
        return mHyperLinkJson.getHyperLinkJsonStr();
    }

    private String createRobotMessageJson(boolean bisFinishFlg, String strText, String strTts, int nErrorcode,
            String msgid) {
        if (mRobotMessageJson != null) {
            mRobotMessageJson = null;
        }
        mRobotMessageJson = new RobotMessageJson();
        mRobotMessageJson.setErrorCode(nErrorcode);
        mRobotMessageJson.setMsgId(msgid);
        mRobotMessageJson.setTextRsp(strText);
        mRobotMessageJson.setTtsRsp(strTts);
        mRobotMessageJson.setIsFinish(bisFinishFlg);
        return mRobotMessageJson.getRobotMessageJsonStr();
    }

    /**
     * Requires mManualTipsJson to have been created and filled by loadTipsListFromCloud, which is
     * the only caller.
     */
    private String createManualTipsJson(Boolean bisFinishFlg, String strText, String strTts, int nErrorcode,
            String msgid) {
        mManualTipsJson.setErrorCode(nErrorcode);
        mManualTipsJson.setMsgId(msgid);
        mManualTipsJson.setTextRsp(strText);
        mManualTipsJson.setTtsRsp(strTts);
        mManualTipsJson.setIsFinish(bisFinishFlg);
        return mManualTipsJson.getManualTipsJsonStr();
    }

    /**
     * Requires mCapsuleTipsJson to have been created and filled by loadCapsulesFromCloud, which is
     * the only caller.
     */
    private String createCapsuleTipsJson(boolean bisFinishFlg, String strText, String strTts, int nErrorcode,
            String msgid) {
        mCapsuleTipsJson.setErrorCode(nErrorcode);
        mCapsuleTipsJson.setMsgId(msgid);
        mCapsuleTipsJson.setTextRsp(strText);
        mCapsuleTipsJson.setTtsRsp(strTts);
        mCapsuleTipsJson.setIsFinish(bisFinishFlg);
        return mCapsuleTipsJson.getCapsuleTipsJsonStr();
    }

    /**
     * Copies the current height fields into the card, so setWebViewHeight must already have run.
     * The action and package are always the single-tip ones.
     */
    private String createDeviceManualJson(boolean bisFinishFlg, String strText, String strTts, int nErrorcode,
            String msgid, String target, String title, String subTitle, String imgUri, String summary, String httpUrl,
            String extra) {
        if (mDeviceManualJson != null) {
            mDeviceManualJson = null;
        }
        mDeviceManualJson = new DeviceManualJson();
        mDeviceManualJson.setErrorCode(nErrorcode);
        mDeviceManualJson.setMsgId(msgid);
        mDeviceManualJson.setTextRsp(strText);
        mDeviceManualJson.setTtsRsp(strTts);
        mDeviceManualJson.setIsFinish(bisFinishFlg);
        mDeviceManualJson.setTarget(target);
        mDeviceManualJson.setTitle(title);
        mDeviceManualJson.setImgUri(imgUri);
        mDeviceManualJson.setSummary(summary);
        mDeviceManualJson.setHttpUrl(httpUrl);
        mDeviceManualJson.setWebViewLandscape(mWebViewLandscapeHeight);
        mDeviceManualJson.setWebViewPortrait(mWebViewPortraitHeight);
        mDeviceManualJson.setExtra(extra);
        mDeviceManualJson.setAction("com.huawei.emuimanual.ACTION_VIEW_SINGLE_TIPS");
        mDeviceManualJson.setPackageName("com.huawei.android.tips");
        return mDeviceManualJson.getDeviceManualJsonStr();
    }

    /**
     * Clears everything added so far and leaves one finished reply carrying the given code. Codes
     * 1 and 2 become hyperlinks to the tips home page: 1 says no features could be found and 2
     * says this feature could not be found. Code 3 is a plain network-timeout message, and any
     * other code leaves the list empty.
     */
    private void jsonDateException(int errorCode) {
        LogUtils.i("ManualJsonManager", "jsonDateException errorCode" + errorCode);
        if (mManualJsonStrList.size() != 0) {
            mManualJsonStrList.clear();
        }
        switch (errorCode) {
            case 1:
                String strError1Msg = "我暂时找不到手机特色功能, 您可以点击进入玩机技巧看看";
                String strError1MsgLink = "点击进入玩机技巧";
                mManualJsonStrList.add(createHyperLinkJson(true, strError1Msg, strError1Msg, 1, mMsgId, "",
                        strError1MsgLink, "", "com.huawei.android.tips.HomePageActivity",
                        "com.huawei.emuimanual.ACTION_VIEW_TIPS", "com.huawei.android.tips"));
                break;
            case 2:
                String strError2Msg = "我暂时找不到这个功能, 您可以点击进入玩机技巧看看";
                String strError2MsgLink = "点击进入玩机技巧";
                mManualJsonStrList.add(createHyperLinkJson(true, strError2Msg, strError2Msg, 2, mMsgId, "",
                        strError2MsgLink, "", "com.huawei.android.tips.HomePageActivity",
                        "com.huawei.emuimanual.ACTION_VIEW_TIPS", "com.huawei.android.tips"));
                break;
            case 3:
                String strNetworkTimeout = "对不起, 网络连接超时, 请稍候再试";
                mManualJsonStrList.add(createRobotMessageJson(true, strNetworkTimeout, strNetworkTimeout, 3, mMsgId));
                break;
            default:
                break;
        }
    }
}
