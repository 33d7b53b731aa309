/*
 * Keeps one lazily created VoiceTips model, filled by TipLoader when the manager is first built,
 * and answers tip queries from it. The full list is sorted by ManualTipComparator and cut to six
 * tips that have icons; the related list gives up to three tips linked to a target. Every lookup
 * through getManualTip raises that tip's read count, so tips that are asked for often move later
 * in the sorted full list.
 */
package com.huawei.android.tips.hivoice.service;

import android.text.TextUtils;

import com.huawei.android.tips.hivoice.entity.ManualTip;
import com.huawei.android.tips.hivoice.entity.VoiceTips;
import com.huawei.android.tips.loader.TipLoader;
import com.huawei.android.tips.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ManualTipsManager {
    private static final String TAG = "ManualTipsManager";
    private static ManualTipsManager mInstance = null;
    private VoiceTips mTips = new VoiceTips();
    private final Comparator<ManualTip> mComparator;

    /**
     * All TipLoader steps run in the constructor in this order, so the first getInstance call pays
     * for the download and model build.
     */
    private ManualTipsManager() {
        TipLoader mTipLoader = TipLoader.getInstance();
        mTipLoader.downLoadVoiceTips();
        mTipLoader.consVoiceTips(mTips);
        mTipLoader.loadMenu();
        mTipLoader.consLangSet();
        mTipLoader.consVoiceMenu(mTips);

        mComparator = new ManualTipComparator();

        LogUtils.d(TAG, "ManualTipsManager mTips = " + mTips.toString());
    }

    public static ManualTipsManager getInstance() {
        if (null == mInstance) {
            mInstance = new ManualTipsManager();
        }

        return mInstance;
    }

    public List<ManualTip> getManualTipsList() {
        LogUtils.i(TAG, "getManualTipsList");
        // 获取全量ManualTip列表，根据读取次数和列表顺序排序返回
        Map<String, ManualTip> tipMap = mTips.getTips();
        ArrayList<ManualTip> tipList = new ArrayList<ManualTip>(tipMap.values());
        Collections.sort(tipList, mComparator);

        List<ManualTip> manualTips = new ArrayList<ManualTip>();
        ManualTip manualTip;
        int sizeTips = tipList.size();
        // Tips whose icon cannot be built are skipped, and the loop stops once six are collected;
        // with ten sorted tips where only the second lacks an icon, the result is tips 1, 3, 4, 5,
        // 6 and 7.
        for (int nLop = 0; nLop < sizeTips; nLop++) {
            manualTip = tipList.get(nLop);
            boolean mhavePic = TipLoader.getInstance().consVoiceTipIcon(manualTip);
            if (mhavePic) {
                manualTips.add(manualTip);
                if (manualTips.size() >= 6) {
                    break;
                }
            } else {
                LogUtils.e(TAG, "getManualTipsList consVoiceTipIcon fail! target = " + manualTip.getTarget());
            }
        }

        LogUtils.d(TAG, "getManualTipsList tips = " + manualTips.toString());
        return manualTips;
    }

    /**
     * Returns null for an empty or unknown target. Otherwise it returns the related tips in
     * relation order, leaving out the target itself (compared ignoring case) and unknown names,
     * and keeps only the first three. Each lookup also raises the read count of the target and of
     * every related tip it finds.
     */
    public List<ManualTip> getManualTipsList(String target) {
        LogUtils.i(TAG, "getManualTipsList target = " + target);
        ManualTip tip = getManualTip(target);
        if (null == tip) {
            LogUtils.e(TAG, "getManualTipsList tip == null");
            return null;
        }

        //获取相关联ManualTip
        ArrayList<ManualTip> tips = new ArrayList<ManualTip>();
        ArrayList<String> relation = tip.getRelation();
        ManualTip tipRelation;

        int sizeRelation = relation.size();
        for (int nLop = 0; nLop < sizeRelation; nLop++) {
            String targetRelation = relation.get(nLop);
            if (!target.equalsIgnoreCase(targetRelation)) {
                tipRelation = getManualTip(targetRelation);
                if (tipRelation != null) {
                    tips.add(tipRelation);
                }
            }
        }

        // 只显示三个提示词
        int nTotal = 3;
        int sizeList = tips.size();
        nTotal = sizeList > nTotal ? nTotal : sizeList;

        // subList returns a view backed by tips, so changes to either list show in the other.
        List<ManualTip> manualTips = tips.subList(0, nTotal);

        LogUtils.d(TAG, "getManualTipsList tips = " + tips.toString());
        return manualTips;
    }

    /**
     * Returns null for a null or empty target or for a name the model does not know; a successful
     * lookup always raises the tip's read count.
     */
    public ManualTip getManualTip(String target) {
        // 判断target安全性
        if (TextUtils.isEmpty(target)) {
            return null;
        }

        LogUtils.i(TAG, "getManualTip target = " + target);
        ManualTip tip = mTips.getTip(target);
        if (tip == null) {
            LogUtils.e(TAG, "getManualTip tip == null");
            return null;
        }

        // save read times
        tip.addTipRead();

        LogUtils.d(TAG, "getManualTip ManualTip = " + tip.toString());
        return tip;
    }

    public String getSearchAll() {
        return mTips.getSearchAll();
    }

    public String getSearchStr() {
        return mTips.getSearchStr();
    }

    public String getGuessStr() {
        return mTips.getGuessStr();
    }

    /**
     * The model's jump string is used as a String.format pattern with the tip title as its only
     * argument; an unknown target returns an empty string, and a known one raises its read count.
     */
    public String getJumpStr(String target) {
        String jumpStr = mTips.getJumpStr();
        ManualTip tip = getManualTip(target);
        if (tip == null) {
            LogUtils.e(TAG, "getManualTipFull tip == null");
            return "";
        }

        String title = tip.getTitle();
        return String.format(jumpStr, title);
    }

}
