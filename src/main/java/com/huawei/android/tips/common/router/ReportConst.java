/*
 * Holds the string codes used in statistics reporting: From names the source that launched the
 * app, and Aim names the page a jump targets. The outer class and both nested classes only carry
 * constants and cannot be instantiated.
 */
package com.huawei.android.tips.common.router;

/**
 * 参数上报相关的常量
 */
public class ReportConst {
    /**
     * 调用来源
     */
    public static class From {
        /**
         * 默认
         */
        public static final String DEFAULT = "0";

        /**
         * 调用者来自Launcher
         */
        public static final String LAUNCHER = "1";

        /**
         * 调用者来自SMART TIPS
         */
        public static final String SMART_TIPS = "2";

        /**
         * 调用者来自HICAR
         */
        public static final String DRALERIA = "3";

        /**
         * HIVOICE
         */
        public static final String HIVOICE = "6";

        /**
         * GALLERY
         */
        public static final String GALLERY = "8";

        /**
         * PUSH
         */
        public static final String PUSH = "9";

        /**
         * SWING GESTURE
         */
        public static final String SWING_GESTURE = "12";

        /**
         * 华为搜索
         */
        public static final String HI_SEARCH = "13";

        /**
         * Settings
         */
        public static final String SETTINGS = "15";

        /**
         * deep link 拉起
         */
        public static final String DEEP_LINK = "10";

        /**
         * 换机
         */
        public static final String STARTUP_GUIDE = "17";

        /**
         * The private constructor keeps From a holder of constants. Its codes skip values and are
         * not in declaration order, since DEEP_LINK is "10" but is declared after "15", so any
         * mapping must match the exact strings.
         */
        private From() {
        }
    }

    /**
     * 目标位置
     */
    public static final class Aim {
        /**
         * tips主页
         */
        public static final String HOME = "0";

        /**
         * TIPS详情页
         */
        public static final String DETAIL = "1";

        /**
         * TIPS搜索页
         */
        public static final String SEARCH = "2";

        /**
         * TIPS推荐页
         */
        public static final String RECOMMEND = "3";

        /**
         * TIPS UG主页
         */
        public static final String UG_HOME = "4";

        /**
         * The private constructor keeps Aim a holder of constants; its codes run from "0" to "4".
         */
        private Aim() {
        }
    }

    /**
     * The outer class is likewise never instantiated.
     */
    private ReportConst() {
    }
}
