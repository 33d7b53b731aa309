/*
 * Hands out reader and editor objects from PrefsManager for two separate stores, the regular one
 * named by AppPropertyUtils.APP_SP_NAME and the permanent one named by APP_SP_NAME_PERMANENT. Each
 * call looks up the manager with the application context from AppGlobal instead of holding a
 * reference. clean works only on the regular store, so anything written through the permanent
 * editor is outside its reach. Keys collects the key strings that callers pass to these readers
 * and editors.
 */
package com.huawei.android.tips.common.utils;

import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.prefs.PrefsManager;
import com.huawei.android.tips.base.prefs.PrefsReader;
import com.huawei.android.tips.common.AppGlobal;

/**
 * SharedPreferences工具类
 */
public final class SpUtils {
    private SpUtils() {
    }

    /**
     * 清空存储
     */
    public static void clean() {
        // Calls clear on the regular store's editor only; the permanent store is never touched by
        // this method.
        PrefsManager.getInstance(AppGlobal.getContext()).getEditor(AppPropertyUtils.APP_SP_NAME).clear();
    }

    /**
     * 获取编辑器
     *
     * @return PrefsEditor
     */
    public static PrefsEditor getEditor() {
        // Writes here go to the same store that getQuery reads and that clean clears.
        return PrefsManager.getInstance(AppGlobal.getContext()).getEditor(AppPropertyUtils.APP_SP_NAME);
    }

    /**
     * 获取编辑器
     *
     * @return PrefsEditor
     */
    public static PrefsEditor getEditorPermanent() {
        // Writes here go to the same store that getQueryPermanent reads; clean does not target
        // this store.
        return PrefsManager.getInstance(AppGlobal.getContext()).getEditor(AppPropertyUtils.APP_SP_NAME_PERMANENT);
    }

    /**
     * 获取查询器
     *
     * @return PrefsReader
     */
    public static PrefsReader getQuery() {
        // Reads the regular store written by getEditor; values disappear from here after clean
        // clears that store.
        return PrefsManager.getInstance(AppGlobal.getContext()).getReader(AppPropertyUtils.APP_SP_NAME);
    }

    /**
     * 获取查询器
     *
     * @return PrefsReader
     */
    public static PrefsReader getQueryPermanent() {
        // Reads the permanent store written by getEditorPermanent.
        return PrefsManager.getInstance(AppGlobal.getContext()).getReader(AppPropertyUtils.APP_SP_NAME_PERMANENT);
    }

    /**
     * SharedPreferences键集合
     */
    public static final class Keys {
        /**
         * 搜索历史记录
         */
        public static final String SEARCH_HISTORY = "search_history";

        /**
         * The value ends with an underscore, so it is meant to be joined with more text to form
         * the full key.
         */
        public static final String CHECK_UPDATE_TIME_SUFFIX = "checkUpdateTime_";

        /**
         * 是否显示红点标志
         */
        public static final String IS_SHOW_ME_RED_DOT = "is_show_me_red_dot";

        /**
         * 是否显示专题tab
         */
        public static final String IS_SUBJECT_SHOW_TAB = "is_subject_show_tab";

        /**
         * 是否展示专题页面红点
         */
        public static final String IS_SUBJECT_SHOW_RED_DOT = "is_subject_show_red_dot";

        /**
         * app 版本号
         */
        public static final String APP_VERSION_CODE = "app_version_code";

        /**
         * app 是否须要更新
         */
        public static final String IS_APP_NEED_UPDATE = "is_app_need_update";

        /**
         * app 是否须要强制更新
         */
        public static final String IS_APP_MUST_UPDATE = "is_app_must_update";

        /**
         * app更新dialog的显示时间
         */
        public static final String APP_UPDATE_DIALOG_SHOW_TIME = "app_update_dialog_show_time";

        /**
         * 本地配置
         */
        public static final String LOCAL_CONFIG = "local_config";

        /**
         * 专题页面红点数
         */
        public static final String SUBJECT_RED_DOT_NUM = "subject_red_dot_num";

        /**
         * 专题页面上次红点数
         */
        public static final String LAST_SUBJECT_RED_DOT_NUM = "last_subject_red_dot_num";

        /**
         * 检查更新的响应
         */
        public static final String SP_NAME_CHECK_UPDATE_RESPONSE = "checkUpdateResponse";

        /**
         * sp文件里保存是否已显示过二级页面引导tips
         */
        public static final String KEY_HAS_SHOW_SUBJECT_GUIDE_TIPS = "has_show_subject_guide_tips";

        /**
         * Key string only; its stored value type is fixed by the code that reads and writes it,
         * and which store it goes in depends on whether a caller uses the regular or permanent
         * accessor.
         */
        public static final String RESOURCE_TYPE_MAPPING = "resource_type_mapping";

        public static final String DOC_LANG = "doc_language";

        /**
         * Holds the group red dot count, alongside the previous count in the key below, in the
         * same way as the subject red dot pair above.
         */
        public static final String GROUP_RED_DOT_NUM = "group_red_dot_num";
        public static final String LAST_GROUP_RED_DOT_NUM = "last_group_red_dot_num";

        /**
         * hicar类型
         */
        public static final String DRALERIA_TYPE = "draleria_type";

        /**
         * 车机深色模式
         */
        public static final String DRALERIA_DARK_MODE = "draleria_dark_mode";

        /**
         * 车机进行中的卡片id
         */
        public static final String DRALERIA_ONGOING_CARD_ID = "draleria_ongoing_card_id";

        /**
         * hicar是否忽略进入全屏
         */
        public static final String DRALERIA_IGNORE_ENTER_FULLSCREEN = "draleria_ignore_enter_fullscreen";

        /**
         * hicar是否忽略退出全屏
         */
        public static final String DRALERIA_IGNORE_QUIT_FULLSCREEN = "draleria_ignore_quit_fullscreen";

        /**
         * hicar是否支持浅深色模式切换
         */
        public static final String DRALERIA_SUPPORT_THEME_SWITCH = "draleria_support_theme_switch";

        /**
         * hicar连接统计数量
         */
        public static final String DRALERIA_CONNECTION_COUNT = "draleria_connection_count";
    }
}
