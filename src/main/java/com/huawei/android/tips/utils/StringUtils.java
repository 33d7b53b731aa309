package com.huawei.android.tips.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SimpleDateFormat is created per call, never shared, so the lint warning about locale-dependent
 * formats is suppressed for the class.
 */
@SuppressLint("SimpleDateFormat")
public class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();

    /**
     * decide if the param is blank
     *
     * @param str
     *            param
     * @return the param is blank or not
     */
    public static boolean isBlank(String str) {
        // Null, empty and whitespace-only strings all count as blank; trim() drops every char up
        // to U+0020.
        return ((null == str) || "".equals(str.trim()));
    }

    /**
     * decide if the param is not blank
     *
     * @param str
     *            param
     * @return the param is no blank or not
     */
    public static boolean isNoBlank(String str) {
        return !isBlank(str);
    }

    /**
     * the long time transfer to string
     *
     * @param time
     *            the long time
     * @return the time string
     */
    public static String getDateTime(long time) {
        // The argument is in seconds. It is scaled to milliseconds and formatted in the default
        // time zone, so 60 gives "1970-01-01 00:01:00" only when that zone is UTC.
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * format yyyy/MM/dd HH:mm
     *
     * @param time
     *            the long time
     * @return the time string
     */
    public static String getDateTimeForYMDHM(long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy/MM/dd HH:mm");
        return sdf.format(date);
    }

    /**
     * getTimeFromStr from yyyy-MM-dd HH:mm:ss
     *
     * @param time
     * @return
     */
    public static long getTimeFromStr(String time) {
        // The result is in milliseconds, not the seconds that getDateTime takes. Blank or
        // unparseable input gives 0.
        long retTimeL = 0;
        if (isNoBlank(time)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat();
                sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                retTimeL = sdf.parse(time).getTime();
            } catch (ParseException e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }

        return retTimeL;
    }

    /**
     * string to int
     *
     * @param numberStr
     *            param
     * @return
     */
    public static int getIntFromStr(String numberStr) {
        // Blank input, non-digits, values outside the int range and padded text such as " 5" all
        // give 0, because parseInt does not trim.
        int ret = 0;
        if (isNoBlank(numberStr)) {
            try {
                ret = Integer.parseInt(numberStr);
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
        return ret;
    }

    /**
     * decide if two string are equal
     *
     * @param str1
     *            string one
     * @param str2
     *            string two
     * @return compare result
     */
    public static boolean equals(String str1, String str2) {
        // A blank str1 matches only a null or empty str2. Otherwise the comparison ignores case,
        // and a null str2 gives false.
        if (isBlank(str1)) {
            return TextUtils.isEmpty(str2);
        } else {
            return str1.equalsIgnoreCase(str2);
        }
    }

    /**
     * endsWidth
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean endsWith(String str1, String str2) {
        boolean flag = false;
        if (isBlank(str1) || isBlank(str2)) {
            flag = false;
        } else {
            // Only str1 is NFKC-normalized; str2 is compared as given. Fullwidth "ｘｍｌ" in str1
            // becomes "xml" and then matches a plain "xml" suffix.
            String normalized = Normalizer.normalize(str1, Normalizer.Form.NFKC);
            flag = normalized.endsWith(str2);
        }

        return flag;
    }

    /**
     * contains
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean contains(String str1, String str2) {
        boolean flag = false;
        if (isBlank(str1) || isBlank(str2)) {
            flag = false;
        } else {
            String normalized = Normalizer.normalize(str1, Normalizer.Form.NFKC);
            flag = normalized.contains(str2);
        }

        return flag;
    }

    /**
     * equalsIgnoreCase
     *
     * @param str1
     * @param str2
     * @return
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        boolean flag = false;
        // Unlike equals(), two null or empty strings give false here.
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            flag = false;
        } else {
            String normalized = Normalizer.normalize(str1, Normalizer.Form.NFKC);
            flag = normalized.equalsIgnoreCase(str2);
        }

        return flag;
    }
}
