/*
 * Holds the string keys used when building web API requests, grouped by where they go: request
 * field names, keys of the JSON request body, and HTTP header names for language, region, EMUI and
 * doc version.
 */
package com.huawei.android.tips.common.data.net;

/**
 * 接口请求中相关常量
 *
 */
public final class ApiRequestConst {
    /**
     * 请求常量：网络请求字段
     *
     */
    public static final class Field {
        /**
         * 请求常量：传递请求参数字段
         */
        public static final String REQUEST = "request";

        /**
         * 请求常量：网络服务
         */
        public static final String NSP_SVC = "nsp_svc";

        /**
         * 请求常量：访问令牌字段
         */
        public static final String ACCESS_TOKEN = "access_token";

        private Field() {
        }
    }

    /**
     * 请求常量：网络请求Body JSON对象字段
     *
     */
    public static final class BodyJsonName {
        /**
         * 键：请求搜索技巧时，JSON对象所需字段
         */
        public static final String SEARCH_WORD = "searchWord";

        private BodyJsonName() {
        }
    }

    /**
     * 请求常量：网络请求头
     *
     */
    public static final class Header {
        /**
         * 请求常量：语言
         */
        public static final String LANG = "lang";

        /**
         * 请求常量：区域
         */
        public static final String PRODUCT_REGION = "productRegion";

        /**
         * 请求常量：emui版本
         */
        public static final String EMUI = "emui";

        /**
         * 请求常量：文档版本
         */
        public static final String DOC_VERSION = "docVersion";

        private Header() {
        }
    }

    /**
     * Private constructors here and in each nested class keep these constant holders from being
     * instantiated.
     */
    private ApiRequestConst() {
    }
}
