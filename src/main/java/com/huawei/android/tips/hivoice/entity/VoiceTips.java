/*
 * Groups voice tips in a map keyed by each tip's target and kept in insertion order, alongside
 * several prompt strings. Tips are looked up by target directly, or by matching a voice url
 * against each tip's file name. The map is public and getTips returns the map itself, so outside
 * changes affect every lookup.
 */
package com.huawei.android.tips.hivoice.entity;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class VoiceTips {

    private String searchAll;

    private String searchStr;

    private String guessStr;

    private String jumpStr;

    private String howStr;

    /**
     * A second addTip with the same target replaces the tip but keeps its original position in
     * iteration order.
     */
    public final Map<String, ManualTip> tips = new LinkedHashMap<String, ManualTip>();

    public String getSearchAll() {
        return searchAll;
    }

    public void setSearchAll(String searchAll) {
        this.searchAll = searchAll;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getGuessStr() {
        return guessStr;
    }

    public void setGuessStr(String guessStr) {
        this.guessStr = guessStr;
    }

    public String getJumpStr() {
        return jumpStr;
    }

    public void setJumpStr(String jumpStr) {
        this.jumpStr = jumpStr;
    }

    public void setHowStr(String howStr) {
        this.howStr = howStr;
    }

    public Map<String, ManualTip> getTips() {
        return tips;
    }

    public void addTip(ManualTip tip) {
        this.tips.put(tip.getTarget(), tip);
    }

    public ManualTip getTip(String target) {
        return tips.get(target);
    }

    /**
     * <p>
     * 根据语音url，获取对应的语音tip
     * </p>
     *
     * @param url 语音url
     * @return 语音tip
     */
    public ManualTip getTipByFileName(String url) {
        ManualTip manualTip = null;

        if (TextUtils.isEmpty(url)) {
            return manualTip;
        }

        Set<Map.Entry<String, ManualTip>> entries = tips.entrySet();
        // Scans in insertion order and returns the first tip whose file name is a substring of
        // url; for example, a url ending in tip1.mp3 matches the file name tip1.mp3. getFileName
        // may load from the cache during the scan.
        for (Map.Entry<String, ManualTip> entry : entries) {
            ManualTip tip = entry.getValue();
            if (url.contains(tip.getFileName())) {
                manualTip = tip;
                break;
            }
        }

        return manualTip;
    }

    @Override
    public String toString() {
        return "VoiceTips{" + "searchAll='" + searchAll + '\'' + ", searchStr='" + searchStr + '\''
                + ", guessStr='" + guessStr + '\'' + ", jumpStr='" + jumpStr + '\'' + ", howStr='"
                + howStr + '\'' + ", tips=" + tips + '}';
    }
}
