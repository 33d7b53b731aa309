/*
 * Converts the entity's update time string into epoch milliseconds, and returns 0 when the string
 * cannot be parsed.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.function.Function;

/**
 * 将更新时间段的时间转换为毫秒
 *
 */
public final class UpdateTimeToMillisMapper implements Function<DraleRiaCommonEntity, Long> {
    /**
     * 单例
     */
    public static final UpdateTimeToMillisMapper INSTANCE = new UpdateTimeToMillisMapper();

    private UpdateTimeToMillisMapper() {
    }

    @Override
    public final Long apply(DraleRiaCommonEntity draleRiaResp) {
        // updateTime must be non-null, because parse throws NullPointerException for null and only
        // DateTimeParseException is caught.
        String updateTime = draleRiaResp.getUpdateTime();
        // Pattern Z reads an offset such as +0800, but the text is parsed into a LocalDateTime,
        // which drops that offset. The wall-clock time is then read at a fixed UTC+8, so
        // 08:00:00+0000 becomes 00:00 UTC.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        LocalDateTime localDateTime;
        try {
            localDateTime = LocalDateTime.parse(updateTime, formatter);
        } catch (DateTimeParseException exception) {
            // Unparseable text maps to 0 instead of throwing.
            return 0L;
        }
        return localDateTime == null ? 0L : localDateTime.toInstant(ZoneOffset.ofHours(8))
            .toEpochMilli();
    }
}
