/*
 * Picks each search endpoint once, at class initialisation, choosing the test or release host from
 * Utils.isTestVersion, and reads the channel parameter from the bundled properties.
 */
package com.huawei.android.tips.serive;

import com.huawei.android.tips.utils.Utils;

public class CommonConstants {
    public static final boolean TEST_VERSION = Utils.isTestVersion();
    public static final String MANUAL_SEARCH_URL_STRING = TEST_VERSION
            ? "https://test-server.example:9448/osg/keywordHandbookAction!searchUrlByKeyword.htm"
            : "https://service-a.example/osg/keywordHandbookAction!searchUrlByKeyword.htm";
    public static final String MANUAL_SEARCH_OVE_URL_STRING = TEST_VERSION
            ? "https://test-server.example:9446/osg/keywordHandbookAction!searchUrlByKeyword.htm"
            : "https://service-b.example/osg/keywordHandbookAction!searchUrlByKeyword.htm";
    /**
     * In test builds the backup resolves to the same host as MANUAL_SEARCH_OVE_URL_STRING.
     */
    public static final String MANUAL_SEARCH_OVE_URL_STRING_BACKUP = TEST_VERSION
        ? "https://test-server.example:9446/osg/keywordHandbookAction!searchUrlByKeyword.htm"
        : "https://service-c.example/osg/keywordHandbookAction!searchUrlByKeyword.htm";
    /**
     * Read inside the static initializer, so DeviceUtils.init must have loaded the properties
     * before this class is first touched; a missing "channel" key yields "100001".
     */
    public static final String PARAM_CHANNEL =  DeviceUtils.getValueByKey(
            "channel", "100001");
}
