/*
 * Shows toasts through one shared static Toast, and cancels any toast still on screen before
 * creating a new one, so toasts replace each other instead of queueing. The short variants build
 * the toast from the application context, after LanguageMapUtils updates its locale and a fixed
 * system theme id is applied. originToast uses the caller's context as given and shows a long
 * toast. Every public entry point ignores a null context and shows nothing.
 */
package com.huawei.android.tips.common.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.Optional;

public final class ToastUtils {
    /**
     * Holds the last toast shown by any method; validateToastSecurity cancels it before the next
     * one replaces it.
     */
    private static Toast toast;

    private ToastUtils() {

    }

    @NonNull
    private static Context dealContext(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        // 根据国家地区信息，更新Context资源路径
        Context updateContext = LanguageMapUtils.updateContextLocale(appContext);
        // 系统主题资源
        updateContext.setTheme(33947656);
        return updateContext;
    }

    private static void originLongToast(@NonNull Context context, @StringRes int resId) {
        validateToastSecurity();
        toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        toast.show();
    }

    private static void showToast(@NonNull Context context, CharSequence message) {
        validateToastSecurity();
        toast = Toast.makeText(dealContext(context), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private static void showToast(@NonNull Context context, @StringRes int resId) {
        validateToastSecurity();
        toast = Toast.makeText(dealContext(context), resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    /*
     * 经典场景使用toast需要传入originContext,生成Toast传入OriginContext，
     * 其余场景请使用其余长Toast
     */
    public static void originToast(Context context, @StringRes int resId) {
        Optional.ofNullable(context).ifPresent(originContext -> originLongToast(originContext, resId));
    }

    public static void validateToastSecurity() {
        // Stays null until the first toast, and then there is nothing to cancel.
        Optional.ofNullable(toast).ifPresent(Toast::cancel);
    }

    public static void shortToast(Context context, @StringRes int resId) {
        Optional.ofNullable(context).ifPresent(shortContext -> showToast(shortContext, resId));
    }

    public static void shortToast(Context context, CharSequence message) {
        Optional.ofNullable(context).ifPresent(shortContext -> showToast(shortContext, message));
    }

}
