/*
 * Keep-annotated static helper whose one method reports init as confirmed exactly when
 * PrivacyUtils reports privacy as confirmed.
 */
package com.huawei.android.tips.fa;

import androidx.annotation.Keep;

import com.huawei.android.tips.common.utils.PrivacyUtils;

/**
 * 授权工具类
 *
 */
@Keep
public class AuthUtils {
    /**
     * The private constructor prevents instances.
     */
    private AuthUtils() {
    }

    /**
     * 确认初始化
     *
     * @return 是否已确认初始化
     */
    @Keep
    public static boolean isInitConfirmed() {
        return PrivacyUtils.isPrivacyConfirmed();
    }
}
