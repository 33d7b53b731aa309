package com.huawei.android.tips.common.utils;

import com.huawei.android.tips.base.prefs.PrefsEditor;

/**
 * redDotSp工具类
 */
public class RedDotSpUtils {
    private RedDotSpUtils() {
    }

    /**
     * 查询group Tab显示的红点数量
     *
     * @return group Tab显示的红点数量
     */
    public static int getGroupRedDotNum() {
        // Returns 0 when never set. Current and "last_" counts use separate keys, so getters and
        // setters must use matching names.
        return SpUtils.getQuery().getInt("group_red_dot_num", 0);
    }

    /**
     * 查询上一次group Tab显示的红点数量
     *
     * @return 上次group Tab显示的红点数量
     */
    public static int getLastGroupRedDotNum() {
        return SpUtils.getQuery().getInt("last_group_red_dot_num", 0);
    }

    /**
     * 查询上一次Subject Tab显示的红点数量
     *
     * @return 上次subjectTab显示的红点数量
     */
    public static int getLastSubjectRedDotNum() {
        return SpUtils.getQuery().getInt("last_subject_red_dot_num", 0);
    }

    /**
     * 查询Subject Tab显示的红点数量
     *
     * @return subjectTab显示的红点数量
     */
    public static int getSubjectRedDotNum() {
        return SpUtils.getQuery().getInt("subject_red_dot_num", 0);
    }

    /**
     * 是否显示发现Tab
     *
     * @return hasSubjectTab
     */
    public static boolean hasSubjectTab() {
        // False by default, so the tab stays hidden until setSubjectTabState(true) is called.
        return SpUtils.getQuery().getBoolean("is_subject_show_tab", false);
    }

    /**
     * 是否显示发现Tab红点
     *
     * @return 是否显示
     */
    public static boolean isShowSubjectRedDot() {
        // This flag lives in the permanent store, unlike the other values here. Reads and writes
        // must both use the permanent query and editor or they will not see each other.
        return SpUtils.getQueryPermanent().getBoolean("is_subject_show_red_dot", false);
    }

    /**
     * 设置是否显示发现Tab红点
     *
     * @param show 是否要显示
     */
    public static void needShowSubjectRedDot(boolean show) {
        // Permanent editor, matching isShowSubjectRedDot.
        PrefsEditor spEditor = SpUtils.getEditorPermanent();
        spEditor.put("is_subject_show_red_dot", show);
        spEditor.apply();
    }

    /**
     * 设置当前group Tab显示的红点数量
     *
     * @param num group Tab显示的红点数量
     */
    public static void setGroupRedDotNum(int num) {
        // Regular store, the same one getGroupRedDotNum reads from.
        PrefsEditor spEditor = SpUtils.getEditor();
        spEditor.put("group_red_dot_num", num);
        spEditor.apply();
    }

    /**
     * 设置上一次group Tab显示的红点数量
     *
     * @param num group Tab显示的红点数量
     */
    public static void setLastGroupRedDotNum(int num) {
        PrefsEditor spEditor = SpUtils.getEditor();
        spEditor.put("last_group_red_dot_num", num);
        spEditor.apply();
    }

    /**
     * 设置上一次subject Tab显示的红点数量
     *
     * @param num subject Tab显示的红点数量
     */
    public static void setLastSubjectRedDotNum(int num) {
        PrefsEditor spEditor = SpUtils.getEditor();
        spEditor.put("last_subject_red_dot_num", num);
        spEditor.apply();
    }

    /**
     * 设置subject Tab显示的红点数量
     *
     * @param num subject Tab显示的红点数量
     */
    public static void setSubjectRedDotNum(int num) {
        PrefsEditor spEditor = SpUtils.getEditor();
        spEditor.put("subject_red_dot_num", num);
        spEditor.apply();
    }

    /**
     * 设置发现Tab状态
     *
     * @param hasSubjectTab 发现Tab状态
     */
    public static void setSubjectTabState(boolean hasSubjectTab) {
        PrefsEditor spEditor = SpUtils.getEditor();
        spEditor.put("is_subject_show_tab", hasSubjectTab);
        spEditor.apply();
    }
}
