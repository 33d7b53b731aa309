/*
 * Collects the string names used for resource types and categories, which the mapping code
 * compares against the name field of rules. Def is a source-retention marker for parameters that
 * take one of these names; it adds no runtime check.
 */
package com.huawei.android.tips.common.resource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class ResourceType {
    public static final String BANNER = "banner";
    public static final String CARD = "card";
    public static final String CONTENT_LIB = "contentlib";
    public static final String HOT_TOPIC = "hottopic";
    public static final String INTENT = "intent";
    /**
     * Fallback returned by ResourceManager for category and type when no rule matches a function
     * number.
     */
    public static final String INVALID = "invalid";
    public static final String IOT_EARPHONE = "earphone";
    public static final String IOT_PC = "pc";
    public static final String IOT_RESOURCE = "iotResource";
    public static final String IOT_SCREEN = "screen4phone";
    public static final String IOT_STEREO = "stereo";
    public static final String IOT_VR = "vr";
    public static final String IOT_WATCH = "watch";
    public static final String RECOMMEND_KEYWORD = "recommendkeyword";
    public static final String REFERENCE = "reference";
    public static final String RES_TYPE = "restype";
    public static final String RICH_MEDIA = "richmedia";
    public static final String SCREEN = "screen";
    public static final String SHARE_DISABLE = "shareDisable";
    public static final String SUBJECT = "subject";
    public static final String TAGS = "tags";
    /**
     * ug rules match only function numbers without an _a suffix; ugsection rules match only those
     * with one.
     */
    public static final String UG = "ug";
    public static final String UG_SECTION = "ugsection";

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface Def {
    }

    private ResourceType() {
    }
}
