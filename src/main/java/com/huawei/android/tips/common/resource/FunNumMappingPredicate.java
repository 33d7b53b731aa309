/*
 * Decides whether a resource-type rule covers a function number. The number must match
 * SF-digits_f-digits, case-insensitively, optionally followed by an _a suffix of two digits other
 * than 00. Its f-number must lie in the rule's min to max range. A ug rule requires no suffix,
 * while a ugsection rule requires a suffix that matches the rule's own regex.
 */
package com.huawei.android.tips.common.resource;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.android.tips.base.utils.NumberUtils;
import com.huawei.android.tips.common.data.bean.ResourceTypeRespBean;

import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunNumMappingPredicate implements Predicate<ResourceTypeRespBean.ResTypeBean> {
    /**
     * Group 1 is the f-number and group 3 the a-suffix; group 4 is the (00) inside the negative
     * lookahead, which never captures but still counts, giving four groups. For example,
     * SF-12_f305_a01 gives group 1 = 305 and group 3 = a01.
     */
    private static final String FUN_NUM_REGEX = "^SF-\\d+_f(\\d+)(_(a(?!(00))\\d{2}))?$";
    private static final int UG_SECTION_MATCHER_GROUP_COUNT = 4;
    private String funNum;

    FunNumMappingPredicate(@Nullable String funNum) {
        this.funNum = funNum;
    }

    /**
     * Parses bounds such as f100 or F100 to 100. An empty bound, or one without the f prefix,
     * counts as 0, so a missing max rejects every positive number.
     */
    private int getResTypeBeanNum(String boundNum) {
        if (TextUtils.isEmpty(boundNum)) {
            return 0;
        }
        if (!(boundNum.startsWith("f") || boundNum.startsWith("F"))) {
            return 0;
        }
        return NumberUtils.parseInt(boundNum.substring(1));
    }

    @Override
    public boolean test(ResourceTypeRespBean.ResTypeBean resTypeBean) {
        if (TextUtils.isEmpty(this.funNum) || Objects.isNull(resTypeBean)) {
            return false;
        }
        Matcher matcher = Pattern.compile(FUN_NUM_REGEX, Pattern.CASE_INSENSITIVE).matcher(this.funNum);
        if (!matcher.find()) {
            return false;
        }
        int groupCount = matcher.groupCount();
        if (groupCount != UG_SECTION_MATCHER_GROUP_COUNT) {
            return false;
        }
        int num = NumberUtils.parseInt(matcher.group(1), 0);
        int resTypeBeanNum = getResTypeBeanNum(resTypeBean.getMaxNum());
        if (num < getResTypeBeanNum(resTypeBean.getMinNum()) || num > resTypeBeanNum) {
            return false;
        }
        // groupCount is always 4 at this point, so suffixGroup is 3, the a-suffix group.
        int suffixGroup = groupCount - 1;
        if (Objects.equals(ResourceType.UG_SECTION, resTypeBean.getResourceName())) {
            String group = matcher.group(suffixGroup);
            if (TextUtils.isEmpty(group)) {
                return false;
            }
            return Pattern.compile(resTypeBean.getSubValRegex()).matcher(group).find();
        } else if (Objects.equals(ResourceType.UG, resTypeBean.getResourceName())) {
            return TextUtils.isEmpty(matcher.group(suffixGroup));
        } else {
            return true;
        }
    }
}
