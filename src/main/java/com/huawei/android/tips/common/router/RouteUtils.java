/*
 * Reads launch parameters from an incoming SafeIntent and the launching activity, and returns
 * sanitized values for routing and reporting. The caller, feature number and product id pass
 * through SimpleAnonymize before they are returned, and the type is kept only if SimpleAnonymize
 * accepts it. A null input yields an empty string or the fallback type rather than null.
 */
package com.huawei.android.tips.common.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.UriUtils;
import com.huawei.android.tips.common.utils.SimpleAnonymize;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Optional;

/**
 * 公共路由工具类
 */
public class RouteUtils {
    private static final String STR_FUN_NUM = "funNum";

    private static final String STR_FEATURE_ID = "featureId";

    private static final int DEFAULT_TYPE_VALUE = IntentConst.Extras.DefaultValues.TYPE;

    private RouteUtils() {

    }

    /**
     * 取得authority文本
     *
     * @param uri uri
     * @return String
     */
    private static String getAuthority(Uri uri) {
        return UriUtils.getAuthority(uri);
    }

    @NonNull
    public static String getCaller(Activity baseTipsActivity, SafeIntent safeIntent){
        if(baseTipsActivity == null || safeIntent == null){
            return StringUtils.empty();
        }
        // An explicit caller extra takes precedence. The referrer's authority is the fallback, and
        // an absent referrer becomes an empty string before correction.
        String callerFromExtra = safeIntent.getStringExtra(IntentConst.Extras.CALLER);
        if(!TextUtils.isEmpty(callerFromExtra)){
            return SimpleAnonymize.correctPackageName(callerFromExtra);
        }
        return SimpleAnonymize.correctPackageName(getReferrer(baseTipsActivity)
                .map(RouteUtils::getAuthority)
                .orElse(StringUtils.empty()));
    }

    @NonNull
    public static String getFunNum(SafeIntent safeIntent) {
        if(safeIntent == null){
            return StringUtils.empty();
        }
        // featureId takes precedence over funNum; an empty featureId falls back to the funNum
        // extra before anonymization.
        String funNum = safeIntent.getStringExtra(STR_FEATURE_ID);
        return SimpleAnonymize.anonymizeFunNum(StringUtils.isEmpty(funNum) ? safeIntent.getStringExtra(STR_FUN_NUM) : funNum);
    }

    @NonNull
    public static String getProdId(SafeIntent safeIntent) {
        if(safeIntent == null){
            return StringUtils.empty();
        }

        return SimpleAnonymize.filterSensitiveContentForLong(safeIntent.getStringExtra(IntentConst.Extras.PRODUCT_ID));
    }

    private static Optional<Uri> getReferrer(Activity activity) {
        try {
            // getReferrer may throw here, so any exception is logged and treated as no referrer,
            // and callers fall back to an empty string.
            return Optional.ofNullable(activity.getReferrer());
        } catch (ClassCastException e) {
            Logger.e("fail get referrer", e);
        } catch (Exception e) {
            Logger.e("fail get referrer", e);
        }
        return Optional.empty();
    }


    public static int getType(SafeIntent safeIntent) {
        if(safeIntent == null){
            return DEFAULT_TYPE_VALUE;
        }
        // Both an absent extra and a rejected one give the default, so a value that isValidType
        // refuses is returned as 1001.
        int typeValue = safeIntent.getIntExtra(IntentConst.Extras.TYPE, DEFAULT_TYPE_VALUE);
        return SimpleAnonymize.isValidType(typeValue) ? typeValue : DEFAULT_TYPE_VALUE;
    }

    /**
     * Works like the single-argument getType, but the caller picks the fallback, which is used for
     * a null intent, an absent extra and a rejected value.
     */
    public static int getType(SafeIntent safeIntent, int defaultTypeValue) {
        if(safeIntent == null){
            return defaultTypeValue;
        }
        int typeValue = safeIntent.getIntExtra(IntentConst.Extras.TYPE, defaultTypeValue);
        return SimpleAnonymize.isValidType(typeValue) ? typeValue : defaultTypeValue;
    }

    @NonNull
    public static String getCaller(Activity baseTipsActivity){
        // Referrer-only variant that never reads a caller extra.
        if(baseTipsActivity == null){
            return StringUtils.empty();
        }
        
        return SimpleAnonymize.correctPackageName(
                getReferrer(baseTipsActivity).map(RouteUtils::getAuthority).orElse(StringUtils.empty()));
    }
}
