package com.huawei.android.tips.common.utils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Optional;

/**
 * 时间工具类
 *
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * getCurrentMilliTime函数
     *
     * @return 返回当前时间
     */
    public static long getCurrentMilliTime() {
        // Reads the current epoch milliseconds directly, independent of the system zone.
        return System.currentTimeMillis();
    }

    /**
     * isSameDay函数
     *
     * @param time1 时间1
     * @param time2 时间2
     * @return 是否是同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // Compares calendar dates in the system zone. For example, 23:59 and 00:01 the next day
        // differ although only two minutes apart.
        return Optional.of(new Date(time1))
                .map(Date::toInstant)
                .map(at -> LocalDateTime.ofInstant(at, ZoneId.systemDefault()))
                .map(LocalDateTime::toLocalDate)
                .filter(time -> Optional.of(new Date(time2))
                        .map(Date::toInstant)
                        .map(at -> LocalDateTime.ofInstant(at, ZoneId.systemDefault()))
                        .map(LocalDateTime::toLocalDate)
                        .filter(time::equals)
                        .isPresent())
                .isPresent();
    }
}
