/*
 * Masks or rejects text before it is reported: runs of digits, characters before each '@',
 * characters after each "address" tag, over-long or malformed function numbers, and package names.
 * filterSensitiveContent chains three maskers, digits first, then email, then address. The long
 * and short variants cut the text to 15 or 8 characters before masking. The email and address
 * maskers write through replaceChar, which clamps ranges to the string. isValidType checks the
 * event type range 1 to 9999.
 */
package com.huawei.android.tips.common.utils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于匿名化处理类
 */
public class SimpleAnonymize {
    /**
     * 电话号码脱敏时使用的掩码
     */
    private static final String MASK_ASTERISK = "******";

    /**
     * 日志上报的事件类型上限（不含），合法取值[1~9999]
     */
    private static final int TYPE_REM = 10000;

    private static final int ADDRESS_ANONYMOUS_LENGTH = 10;

    private static final String ADDRESS_TAG = "address";

    private static final char CH_HYPHEN = '-';

    private static final char CH_UNDERLINE = '_';

    private static final char DEFAULT_ANONYMOUS_CHAR = '*';

    private static final int DEFAULT_INDEX = -1;

    private static final int EMAIL_ANONYMOUS_LENGTH = 3;

    private static final String EMAIL_TAG = "@";

    private static final String INVALID_FUN_NUM = "invalidFunNum";

    /**
     * 最长上报功能号长度
     */
    private static final int MAX_LENGTH_FOR_FUN_NUM = 100;

    private static final String REGEX_PHONE_NUMBER = "[0-9]{6,13}";

    /**
     * 不信任内容在上报时的最大字符限制(长)
     */
    private static final int UN_TRUST_CONTENT_MAX_LENGTH_LONG = 15;

    /**
     * 不信任内容在上报时的最大字符限制(短)
     */
    private static final int UN_TRUST_CONTENT_MAX_LENGTH_SHORT = 8;

    private SimpleAnonymize() {
    }

    /**
     * 功能号脱敏; 当字符串长度大于最大长度，则把功能号替换为无效;
     * 非法字符替换为无效，功能号只接受字母、数字、下划线、连词符
     *
     * @param functionNumber 功能号
     * @return 脱敏后功能号
     */
    @NonNull
    public static String anonymizeFunNum(String functionNumber) {
        // Null or empty input returns an empty string. Input over 100 characters, or containing
        // any character other than a letter, digit, '_' or '-', is replaced whole by
        // "invalidFunNum". Character.isLetterOrDigit also accepts non-ASCII letters and digits.
        if (StringUtils.isEmpty(functionNumber)) {
            return StringUtils.empty();
        }

        if (functionNumber.length() > MAX_LENGTH_FOR_FUN_NUM) {
            return INVALID_FUN_NUM;
        }

        char ch;
        for (int i = 0; i < functionNumber.length(); i++) {
            ch = functionNumber.charAt(i);
            if (!Character.isLetterOrDigit(ch) && ch != CH_UNDERLINE && ch != CH_HYPHEN) {
                return INVALID_FUN_NUM;
            }
        }
        return functionNumber;
    }

    /**
     * 获取需要上报的包名；能获取到应用信息时仅过滤敏感内容，否则先截取短长度再过滤
     *
     * @param packageName 包名
     * @return 处理后的包名
     */
    @NonNull
    public static String correctPackageName(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            return StringUtils.empty();
        }

        // When app info is found for the name, the full name is masked. Otherwise it is first cut
        // to 8 characters and then masked.
        if (AppInfoUtils.getAppInfo(packageName).isPresent()) {
            return filterSensitiveContent(packageName);
        } else {
            return filterSensitiveContentForShort(packageName);
        }
    }

    /**
     * 地址脱敏; 将每个address标记之后的若干字符替换为*
     *
     * @param text 字符串
     * @return 脱敏后字符串
     */
    public static String filterAddress(String text) {
        if (StringUtils.isEmpty(text)) {
            return StringUtils.empty();
        }

        // All tag positions are recorded from the unmasked text before any masking, so later
        // masking cannot hide or move a tag.
        String anonymousText = StringUtils.copyOf(text);
        Matcher matcher = Pattern.compile(ADDRESS_TAG, Pattern.CASE_INSENSITIVE).matcher(anonymousText);
        List<Integer> starts = CollectionUtils.newArrayList(); // 匹配到ADDRESS_TAG的起始位置
        List<Integer> ends = CollectionUtils.newArrayList(); // 匹配到ADDRESS_TAG的结束位置
        while (matcher.find()) {
            starts.add(matcher.start());
            ends.add(matcher.end());
        }

        for (int i = 0, size = ends.size(); i < size; i++) {
            // Masking starts one character after the tag and skips the character that follows it.
            // Example: "address=abcdefghijkl" has tag end 7, so indices 8 to 17 are masked, giving
            // "address=**********kl".
            int start = ends.get(i) + 1; // 需要脱敏的初始位置
            int end = start + ADDRESS_ANONYMOUS_LENGTH; // 需要脱敏的结束位置
            // When the next tag begins fewer than 10 characters after the start, masking stops at
            // that tag's start. If that start comes before the masking start, replaceChar leaves
            // the text unchanged.
            if (i < size - 1 && starts.get(i + 1) - start < ADDRESS_ANONYMOUS_LENGTH) {
                end = starts.get(i + 1);
            }
            anonymousText = replaceChar(anonymousText, DEFAULT_ANONYMOUS_CHAR, start, end);
        }
        return anonymousText;
    }

    /**
     * 对每个"@"前最多3个字符进行脱敏, 不与前一个"@"重叠
     *
     * @param text 字符串
     * @return 脱敏后字符串
     */
    public static String filterEmail(String text) {
        if (StringUtils.isEmpty(text)) {
            return StringUtils.empty();
        }

        String anonymousText = StringUtils.copyOf(text);
        Matcher matcher = Pattern.compile(EMAIL_TAG).matcher(anonymousText);
        int firstIndex = DEFAULT_INDEX;
        while (matcher.find()) {
            int start = matcher.start();
            int first = start - EMAIL_ANONYMOUS_LENGTH;
            if (first <= firstIndex) {
                first = firstIndex + 1;
            }
            anonymousText = replaceChar(anonymousText, DEFAULT_ANONYMOUS_CHAR, first, start);
            // Records this '@' position so the next match cannot overwrite it.
            firstIndex = start;
        }
        return anonymousText;
    }

    /**
     * 对数字、邮箱和地址信息进行脱敏
     *
     * @param content 字符串
     * @return 脱敏后的字符串
     */
    @NonNull
    public static String filterSensitiveContent(String content) {
        // Runs in a fixed order: digits first, then email, then address. Digit masking is the only
        // step that accepts null, and it returns an empty string for it.
        return filterAddress(filterEmail(filterSuspiciousNumbers(content)));
    }

    /**
     * 不信任内容 在上报时需要进行长字段限制
     *
     * @param content 不信任内容
     * @return 处理后的字符串
     */
    @NonNull
    public static String filterSensitiveContentForLong(String content) {
        return filterSensitiveContent(maxContentLengthLong(content));
    }

    /**
     * 短字段信息在上报前截取为短长度后脱敏
     *
     * @param str String
     * @return String
     */
    public static String filterSensitiveContentForShort(String str) {
        return filterSensitiveContent(maxContentLengthShort(str));
    }

    /**
     * 将字符串中连续6到13位的数字替换为******
     *
     * @param text 字符串
     * @return 脱敏后的字符串
     */
    @NonNull
    public static String filterSuspiciousNumbers(String text) {
        if (text == null) {
            return StringUtils.empty();
        }

        String anonymousText = StringUtils.copyOf(text);
        // The matcher scans the unmasked copy. Each match is replaced everywhere with
        // String.replace, so a repeated number is masked in every place it appears. A run longer
        // than 13 digits matches its first 13, and any leftover digits are masked only if at least
        // 6 remain.
        Matcher matcher = Pattern.compile(REGEX_PHONE_NUMBER).matcher(anonymousText);
        while (matcher.find()) {
            anonymousText = anonymousText.replace(matcher.group(), MASK_ASTERISK);
        }
        return anonymousText;
    }

    /**
     * 将字符串指定规则截取最大长度
     *
     * @param text           字符串
     * @param contentLenghth 合法的长度
     * @return 截取后的字符串
     */
    public static String maxContentLength(String text, int contentLenghth) {
        return StringUtils.substring(text, 0, contentLenghth);
    }

    /**
     * 将字符串截取为最多15个字符
     *
     * @param content 字符串
     * @return 字符串合适最大长度
     */
    public static String maxContentLengthLong(String content) {
        if (StringUtils.isEmpty(content)) {
            return StringUtils.empty();
        }

        // Text of 15 characters or fewer is returned unchanged without calling substring.
        if (content.length() <= UN_TRUST_CONTENT_MAX_LENGTH_LONG) {
            return content;
        }

        return maxContentLength(content, UN_TRUST_CONTENT_MAX_LENGTH_LONG);
    }

    /**
     * 将字符串截取为最多8个字符
     *
     * @param content 字符串
     * @return 字符串合适最大长度
     */
    public static String maxContentLengthShort(String content) {
        if (StringUtils.isEmpty(content)) {
            return StringUtils.empty();
        }

        // Text of 8 characters or fewer is returned unchanged.
        if (content.length() <= UN_TRUST_CONTENT_MAX_LENGTH_SHORT) {
            return content;
        }

        return maxContentLength(content, UN_TRUST_CONTENT_MAX_LENGTH_SHORT);
    }

    private static String replaceChar(String content, char ch, int begin, int end) {
        if (StringUtils.isEmpty(content)) {
            return content;
        }

        // Clamps the range to the string: a negative begin becomes 0 and an end past the last
        // index becomes the length. An empty or inverted range returns the text unchanged.
        int tempBegin = begin;
        int tempEnd = end;
        if (begin < 0) {
            tempBegin = 0;
        }
        if (end >= content.length()) {
            tempEnd = content.length();
        }
        if (tempBegin >= tempEnd) {
            return content;
        }

        StringBuilder stringBuilder = new StringBuilder(content);
        for (int i = tempBegin; i < tempEnd; i++) {
            stringBuilder.setCharAt(i, ch);
        }
        return stringBuilder.toString();
    }

    /**
     * 判断日志上报时，是否为合法的事件类型
     *
     * @param type 类型
     * @return 是否为合法的事件类型
     */
    public static boolean isValidType(int type) {
        // Accepts 1 to 9999. Zero, negative values and 10000 or more are rejected.
        return type > 0 && type < TYPE_REM;
    }
}
