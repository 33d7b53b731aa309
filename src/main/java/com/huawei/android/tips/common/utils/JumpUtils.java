/*
 * Turns intent URIs into launchable intents and starts activities, gating each jump on device,
 * user and signature checks. parseValidIntentFromUri parses the URI with the intent and
 * android-app schemes, wraps the result in a SafeIntent and runs canJump. canJump reads control
 * extras for the demo-version, hidden-space, sub-user and signature checks, then asks
 * PackageManager for a matching activity. Launching goes through startActivityImpl, which sets
 * flags, swaps in the launcher component via prepareIntent, strips two control extras and catches
 * launch failures.
 */
package com.huawei.android.tips.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.UserManager;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.content.pm.UserInfoEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.android.os.UserManagerEx;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.PackageUtils2;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

/**
 * 跳转工具类
 */
public class JumpUtils {
    /**
     * A leading bracket marks the hash extra as a JSON array of hashes rather than a single hash.
     */
    private static final String PREFIX_JSON_ARRAY = "[";

    /**
     * These extra keys are carried inside the URI. TIPS_PRIVACY defaults to true, TIPS_SECURE and
     * TIPS_SUB_USER default to false, and TIPS_SHA_256 holds one hash or a JSON array of hashes.
     */
    private static final String TIPS_PRIVACY = "tips_privacy";

    private static final String TIPS_SECURE = "tips_secure";

    private static final String TIPS_SHA_256 = "tips_sha256";

    private static final String TIPS_SUB_USER = "tips_sub_user";

    private JumpUtils() {
    }

    /**
     * 可以跳转的校验逻辑
     *
     * @param context 上下文
     * @param intent 跳转信息
     * @return 能否跳转
     */
    public static boolean canJump(Context context, SafeIntent intent) {
        if (context == null || intent == null) {
            Logger.warn("fail canJump,invalidate param");
            return false;
        }
        // The checks short-circuit in this order, and only the first one to fail is reported.
        if (!checkDemoVersion(context, intent)) {
            Logger.info("current devices is demo version and has pwd in target app, don't show experience btn.");
            return false;
        }
        if (!checkPrivacySpace(context, intent)) {
            return false;
        }
        if (!checkSubUser(context, intent)) {
            return false;
        }
        if (!checkApkSignature(context, intent)) {
            return false;
        }
        // Even after every check passes, at least one activity must resolve for the intent under
        // MATCH_ALL.
        return !CollectionUtils.isEmpty(
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL));
    }

    private static boolean checkApkSignature(Context context, SafeIntent intent) {
        String pkgName = intent.getPackage();
        // The target package is taken from the intent. System apps skip the hash check, while any
        // other package without a hash extra is rejected.
        if (PackageUtils2.isSystemApp(context, pkgName)) {
            return true;
        }
        String sha256 = intent.getStringExtra(TIPS_SHA_256);
        if (StringUtils.isEmpty(sha256)) {
            return false;
        }
        return checkSignatureSha256(context, pkgName, sha256);
    }

    private static boolean checkDemoVersion(Context context, SafeIntent intent) {
        // Rejects only when the device is a demo version and the intent sets the secure extra,
        // which defaults to false.
        return !DeviceUtils.isDemoVersion(context) || !intent.getBooleanExtra(TIPS_SECURE, false);
    }

    /**
     * 判断是否属于桌面跳转的特殊类型，如果是则跳转意图改为从桌面启动的意图
     *
     * @param context 上下文
     * @param intent 查看详情中的intent
     * @return 改为从桌面启动的intent
     */
    private static Optional<Intent> checkLauncherIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Logger.warn("checkLauncherIntent.fail getPackageManager");
            return Optional.empty();
        }

        // An intent counts as a launcher intent only when it has ACTION_MAIN, the
        // CATEGORY_LAUNCHER category and a non-empty package.
        boolean isLauncherComponent = Intent.ACTION_MAIN.equals(intent
                .getAction()) && intent.getCategories() != null && intent.getCategories()
                .contains(Intent.CATEGORY_LAUNCHER);
        String packageName = intent.getPackage();

        if (isLauncherComponent && !StringUtils.isEmpty(packageName)) {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage may give null, for example when the package has no
            // launcher activity, and that yields empty.
            return Optional.ofNullable(launchIntent);
        }
        return Optional.empty();
    }

    private static boolean checkPrivacySpace(Context context, SafeIntent intent) {
        // The privacy extra defaults to true, so a jump is rejected only when the extra is
        // explicitly false and this process's user is a hidden space.
        boolean fromPrivacyJump = intent.getBooleanExtra(TIPS_PRIVACY, true);
        int userId = UserHandleEx.getUserId(Process.myUid());
        UserManager userManager = context.getSystemService(UserManager.class);
        UserInfoEx userInfoEx = UserManagerEx.getUserInfoEx(userManager, userId);
        // With no user info available, the check passes.
        if (userInfoEx == null) {
            return true;
        }
        return fromPrivacyJump || !UserManagerEx.isHwHiddenSpace(userInfoEx);
    }

    private static boolean checkSignatureSha256(Context context, String packageName, String sha256) {
        // Passes when any expected hash is among the package's installed signature hashes. For
        // example, an extra of ["A","B"] with an installed set of {"B"} passes.
        Set<String> runningSignature = PackageUtils2.getSignatureSha256Set(context, packageName);
        List<String> expectedSignature = parseSignature(sha256);
        if (CollectionUtils.isEmpty(expectedSignature)) {
            return false;
        }
        for (String item : expectedSignature) {
            if (runningSignature.contains(item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean checkSubUser(Context context, SafeIntent intent) {
        UserManager userManager = context.getSystemService(UserManager.class);
        // An admin user always passes. A non-admin user is blocked only when the sub-user extra is
        // true.
        return UserManagerEx.isAdminUser(userManager) || !intent.getBooleanExtra(TIPS_SUB_USER, false);
    }

    /**
     * 获取URI中的包名
     *
     * @param intentUri URI字符串
     * @return URI中的包名
     */
    public static String getIntentPackage(String intentUri) {
        if (StringUtils.isEmpty(intentUri)) {
            return StringUtils.empty();
        }
        try {
            // Returns the empty string for empty input or parse errors. Only the package is read
            // from the parsed intent.
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
            SafeIntent safeIntent = new SafeIntent(intent);
            return safeIntent.getPackage();
        } catch (URISyntaxException ex) {
            Logger.error("fail getIntentPackage,URISyntaxException");
        } catch (Exception ex) {
            Logger.e("fail parse intent uri", ex);
        }
        return StringUtils.empty();
    }

    private static boolean isJsonArray(String content) {
        return StringUtils.startsWith(content, PREFIX_JSON_ARRAY);
    }

    private static List<String> parseSignature(String sha256) {
        List<String> expectedSignature;
        // A plain string becomes a one-element list, so "abc" gives ["abc"]. A bracketed string is
        // parsed as JSON, so ["x","y"] gives two entries, and malformed JSON gives null.
        if (!isJsonArray(sha256)) {
            // normal string
            expectedSignature = CollectionUtils.newArrayList();
            expectedSignature.add(sha256);
            return expectedSignature;
        }

        // json array
        Type type = new TypeToken<List<String>>() {
        }.getType();
        try {
            expectedSignature = JsonUtils.get().fromJson(sha256, type);
        } catch (JsonParseException ex) {
            expectedSignature = null;
            Logger.logFormat("fail parse from json signature.{}", ex.getClass().getSimpleName());
        }
        return expectedSignature;
    }

    /**
     * 将URI解析为可跳转的intent
     *
     * @param context 上下文
     * @param packageName 包名
     * @param intentUri  跳转URI
     * @return 解析后的intent
     */
    public static Optional<Intent> parseValidIntentFromUri(Context context, String packageName, String intentUri) {
        if (context == null) {
            return Optional.empty();
        }
        if (StringUtils.isEmpty(packageName) || StringUtils.isEmpty(intentUri)) {
            Logger.warn("null param for parseValidIntentFromUri");
            return Optional.empty();
        }
        try {
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
            SafeIntent safeIntent = new SafeIntent(intent);
            // The package argument is used only when the URI names none, so the URI's own package
            // wins.
            if (StringUtils.isEmpty(safeIntent.getPackage())) {
                safeIntent.setPackage(packageName);
            }
            // Parse errors and any runtime exception from the checks are logged and give an empty
            // result.
            if (canJump(context, safeIntent)) {
                return Optional.ofNullable(safeIntent);
            }
        } catch (URISyntaxException ex) {
            Logger.error("fail parseValidIntentFromUri,URISyntaxException");
        } catch (Exception ex) {
            Logger.e("fail parse uri", ex);
        }
        return Optional.empty();
    }

    private static Intent prepareIntent(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // For launcher intents, the component and categories of the package's launch intent are
        // copied onto the given intent in place. startActivityImpl therefore relies on that
        // mutation and ignores the return value.
        Optional<Intent> launcherTypeIntent = checkLauncherIntent(context, intent);
        if (!launcherTypeIntent.isPresent()) {
            return intent;
        }

        Intent launchIntent = launcherTypeIntent.get();
        final ComponentName componentName = launchIntent.getComponent();
        Set<String> categories = launchIntent.getCategories();

        if (componentName != null) {
            intent.setComponent(launchIntent.getComponent());
        }

        if (!CollectionUtils.isEmpty(categories)) {
            categories.forEach((Consumer<String>) category -> {
                if (!StringUtils.isEmpty(category)) {
                    intent.addCategory(category);
                }
            });
        }
        return intent;
    }

    /**
     * 启动Activity，intent须带包名
     *
     * @param context 上下文
     * @param intent 跳转信息
     */
    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.warn("fail startActivity,null param");
            return;
        }
        // The package is required here. startActivityNoPkgName differs only by skipping this
        // check.
        if (StringUtils.isEmpty(intent.getPackage())) {
            Logger.warn("fail startActivity,null package name");
            return;
        }
        startActivityImpl(context, intent);
    }

    private static void startActivityImpl(Context context, Intent intent) {
        try {
            // canJump is not run on this path. Only the privacy and hash extras are removed before
            // the target receives the intent.
            prepareIntent(context, intent);
            intent.removeExtra(TIPS_PRIVACY);
            intent.removeExtra(TIPS_SHA_256);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.error("fail start activity ActivityNotFoundException");
        } catch (SecurityException ex) {
            Logger.error("fail start activity SecurityException");
        } catch (Exception ex) {
            Logger.logFormat("fail start activity {}", ex.getClass().getName());
        }
    }

    /**
     * 启动Activity(无需包名)
     *
     * @param context 上下文
     * @param intent 跳转信息
     */
    public static void startActivityNoPkgName(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.warn("{}:fail startActivity,null param");
            return;
        }
        startActivityImpl(context, intent);
    }

    /**
     * URI格式是否能跳转
     *
     * @param context 上下文
     * @param packageName 包名
     * @param intentUri  跳转URI
     * @return 是否跳转
     */
    public static boolean canJump(Context context, String packageName, String intentUri) {
        // True exactly when the three-argument parse yields an intent, so the package argument
        // serves as the fallback package.
        return parseValidIntentFromUri(context, packageName, intentUri).isPresent();
    }

    /**
     * 将URI解析为可跳转的intent
     *
     * @param context 上下文
     * @param intentUri 跳转URI
     * @return 解析后的intent
     */
    public static Optional<Intent> parseValidIntentFromUri(Context context, String intentUri) {
        if (context == null) {
            return Optional.empty();
        }
        try {
            if (StringUtils.isEmpty(intentUri)) {
                Logger.warn("null param for parseValidIntentFromUri");
                return Optional.empty();
            }
            // Unlike the three-argument overload, no fallback package is applied, so the checks
            // see only the package written in the URI.
            Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME | Intent.URI_ANDROID_APP_SCHEME);
            SafeIntent safeIntent = new SafeIntent(intent);
            if (canJump(context, safeIntent)) {
                return Optional.ofNullable(safeIntent);
            }
        } catch (URISyntaxException ex) {
            Logger.error("fail checkIntentStatus:URISyntaxException");
        } catch (Exception ex) {
            Logger.e("fail parse intent uri", ex);
        }
        return Optional.empty();
    }
}
