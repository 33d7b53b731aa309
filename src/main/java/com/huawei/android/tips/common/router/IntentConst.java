package com.huawei.android.tips.common.router;

/**
 * Intent 相关的常量：包名、Action、Extra 参数
 */
public class IntentConst {
    /**
     * 包名归类
     */
    public static final class Package {
        /**
         * 换机包名
         */
        public static final String STARTUP_GUIDE = "com.huawei.hwstartupguide";

        /**
         * 华为搜索包名
         */
        public static final String HI_SEARCH = "com.huawei.search";

        /**
         * motion service 包名
         */
        public static final String SWING_MOTION = "com.huawei.motionservice";

        /**
         * hivoice
         */
        public static final String HI_VOICE_OLD = "com.huawei.vassistant";

        /**
         * hivoice
         */
        public static final String HI_VOICE_DOMESTIC = "com.huawei.hiassistant.HiAssistantApp";

        /**
         * hivoice
         */
        public static final String HI_VOICE_OVERSEA = "com.huawei.hiassistantoversea";

        /**
         * 老版本图库包名
         */
        public static final String GALLERY_OLD = "com.android.gallery3d";

        /**
         * 图库包名
         */
        public static final String GALLERY = "com.huawei.photos";

        /**
         * SMART_TIPS
         */
        public static final String SMART_TIPS = "com.huawei.tips";

        /**
         * SETTINGS
         */
        public static final String SETTINGS = "com.android.settings";

        /**
         * DRALERIA
         */
        public static final String DRALERIA = "com.huawei.draleria";
    }

    /**
     * Action 归一
     */
    public static final class Action {
        /**
         * GLOBAL_SEARCH_CLICKED_ITEM
         */
        public static final String GLOBAL_SEARCH_CLICKED_ITEM = "com.huawei.android.tips.GLOBAL_SEARCH_CLICKED";

        /**
         * GLOBAL_SEARCH_MORE
         */
        public static final String GLOBAL_SEARCH_MORE = "com.huawei.android.tips.GLOBAL_SEARCH_MORE";
        
        /**
         * NEW_BANNER
         */
        public static final String NEW_BANNER = "com.huawei.android.tips.ACTION_JUMP_TO_NEW_BANNER";

        /**
         * DEEP_LINK
         */
        public static final String DEEP_LINK = "android.intent.action.VIEW";

        /**
         * DRALERIA_ONGOING
         */
        public static final String DRALERIA_ONGOING = "com.huawei.android.tips.action.DRALERIA_ONGOING";

        /**
         * DRALERIA_COMMON
         */
        public static final String DRALERIA_COMMON = "huawei.intent.action.DRALERIA";

        /**
         * SWING_GESTURE_UG
         */
        public static final String SWING_GESTURE_UG = "com.huawei.android.tips.ACTION_VIEW_FEATURE";

        /**
         * HI_VOICE_LICENCE
         */
        public static final String HI_VOICE_LICENCE = "com.huawei.emuimanual.ACTION_LISENCE";

        /**
         * VIEW_TIPS
         */
        public static final String VIEW_TIPS = "com.huawei.emuimanual.ACTION_VIEW_TIPS";

        /**
         * FEATURE_ID
         */
        public static final String FEATURE_ID = "com.huawei.android.tips.ACTION_FEATURE_ID";

        /**
         * Tips隐私声明拦截器 action
         */
        public static final String TIPS_PRIVACY_STATEMENT_INTERCEPTOR = "tips.privacy.statement.interceptor.action";
    }

    /**
     * extra 归一
     */
    public static final class Extras {
        /**
         * bundle caller
         */
        public static final String CALLER = "caller";

        /**
         * bundle type
         */
        public static final String TYPE = "type";

        /**
         * bundle from
         */
        public static final String FROM = "from";

        /**
         * bundle funNum
         */
        public static final String FUN_NUM = "funNum";

        /**
         * bundle title（传值标题）
         */
        public static final String TITLE = "title";

        /**
         * bundle openType
         */
        public static final String OPEN_TYPE = "openType";

        /**
         * bundle productId
         */
        public static final String PRODUCT_ID = "prodId";

        /**
         * bundle SEARCH_WORD bundle
         */
        public static final String SEARCH_WORD = "searchWord";

        /**
         * 热词anchor值
         */
        public static final String ANCHOR = "anchor";

        /**
         * cardHeader isDirectRecommend
         */
        public static final String DIRECT_RECOMMEND = "DirectRecommend";

        /**
         * bundle group
         */
        public static final String GROUP = "group";

        /**
         * bundle recommend
         */
        public static final String RECOMMEND = "recommend";

        /**
         * bundle pushType
         */
        public static final String PUSH_TYPE = "pushType";

        /**
         * bundle url
         */
        public static final String URL = "url";

        /**
         * 跳转Tips就Fragment时是否为设备卡片
         */
        public static final String IS_DEVICE_CARD = "isDeviceCard";

        /**
         * 是否打开语音帮助
         */
        public static final String IS_OPEN_VOICE_HELP = "isOpenVoiceHelp";

        /**
         * bundle 隐私协议同意标记 key
         */
        public static final String PRIVACY_AGREE = "agree";

        /**
         * 默认值
         */
        public static final class DefaultValues {
            /**
             * TYPE 默认值
             */
            public static final int TYPE = 1001;
        }
    }
}
