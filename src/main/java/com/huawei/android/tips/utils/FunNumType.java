/*
 * Classifies a tracking number string by matching it against FUNNUM_REGEX and mapping the captured
 * f-number to the first constant whose inclusive [start, end] range holds it. UG and UG_SECTION
 * share the range 101–200, so the optional "_a" suffix decides between them. Input that is empty
 * or does not match gives INVALID.
 */
package com.huawei.android.tips.utils;

import android.support.annotation.NonNull;

import com.huawei.android.tips.base.utils.NumberUtils;
import com.huawei.android.tips.base.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 标识类型
 *
 */
public enum FunNumType {
    /**
     * 卡片
     */
    CARD("card", 1, 100),

    /**
     * UG
     */
    UG("ug", 101, 200),

    /**
     * UG章节
     */
    UG_SECTION("ugsection", 101, 200),

    /**
     * 知识点
     */
    CONTENT_LIB("contentlib", 201, 300),

    /**
     * Banner
     */
    BANNER("banner", 301, 400),

    /**
     * 专题
     */
    SUBJECT("subject", 401, 480),

    /**
     * 视频
     */
    RICH_MEDIA("richmedia", 481, 500),
    /**
     * 功能入口
     */
    SCREEN("screen",1001, 1100),

    /**
     * 无效埋点
     */
    INVALID("invalid", Integer.MIN_VALUE, 0);

    /**
     * funNum的正则表达式
     */
    private static final String FUNNUM_REGEX
            = "^SF-\\d+_f(\\d+)(_a\\d+)?$";

    /**
     * UGsection 分组数
     */
    private static final int UGSECTION_MATCH_GROUP = 2;

    /**
     * funNum的string
     */
    private final String value;

    /**
     * AnalyFunNum -> 区间开始
     */
    private final int start;

    /**
     * AnalyFunNum -> 区间结束
     */
    private final int end;

    /**
     * 构造方法
     *
     * @param value funNum的string
     */
    FunNumType(String value, final int start, final int end) {
        // `start` and `end` are both inclusive bounds, as `getType` compares with >= and <=.
        this.value = value;
        this.start = start;
        this.end = end;
    }

    /**
     * 获取埋点号string
     *
     * @return value
     */
    @NonNull
    public final String getValue() {
        return this.value;
    }

    /**
     * getTypeString
     *
     * @param funNum 埋点号
     * @return FunNumType
     */
    public static FunNumType getType(String funNum) {
        // INVALID is the result for empty input, for text that does not match, and for a number
        // that is in no range, e.g. 700 or 1200.
        FunNumType type = INVALID;
        if (!StringUtils.isEmpty(funNum)) {
            // The pattern is compiled on every call and ignores case, so "sf-3_F150" matches as
            // well. Group 1 is the digits after "_f"; group 2 is the optional "_a<digits>" suffix.
            Matcher matcher = Pattern.compile(FUNNUM_REGEX, Pattern.CASE_INSENSITIVE).matcher(funNum);
            if (matcher.find()) {
                int subType = NumberUtils.parseInt(matcher.group(1), 0);
                // The search goes in declaration order and the first match wins. Because UG comes
                // before UG_SECTION, any value from 101 to 200 first becomes UG.
                for (FunNumType value : FunNumType.values()) {
                    if (subType >= value.start
                            && subType <= value.end) {
                        type = value;
                        break;
                    }
                }
                // 如果进一步需要判断UG或者UG章节就走该逻辑
                if ((type == UG || type == UG_SECTION)) {
                    if (!StringUtils.isEmpty(matcher.group(UGSECTION_MATCH_GROUP))) {
                        type = UG_SECTION;
                    } else {
                        type = UG;
                    }
                }
            }
        }
        return type;
    }
}
