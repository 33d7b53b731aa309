/*
 * Asks an activity's window to hide floating windows by calling Window.addPrivateFlags through
 * reflection with FLAG_HIDE_FLOAT_WINDOW, and returns success as the Boolean result of the
 * PrivilegedAction run method.
 */
package com.huawei.android.tips.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Window;

import com.huawei.android.tips.base.log.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

/**
 * 特权请求
 */
public class FloatWinPrivilegedAction implements PrivilegedAction<Boolean> {
    private static final int FLAG_HIDE_FLOAT_WINDOW = 0x00080000;

    /**
     * Held weakly so that this action does not keep the activity from being collected; run returns
     * false once the activity is gone.
     */
    private WeakReference<Activity> activity;

    private FloatWinPrivilegedAction() {
    }

    /**
     * 特权请求方法
     *
     * @param activity activity实例
     */
    public FloatWinPrivilegedAction(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @SuppressLint("PrivateApi")
    @Override
    public Boolean run() {
        if (this.activity.get() == null) {
            return false;
        }

        // Any failure here is logged and becomes false instead of propagating, whether the method
        // is missing, inaccessible or throws.
        try {
            Window w = activity.get().getWindow();
            Class<?> clz = Class.forName("android.view.Window");
            Method m = clz.getDeclaredMethod("addPrivateFlags", int.class);
            m.setAccessible(true);
            m.invoke(w, FLAG_HIDE_FLOAT_WINDOW);
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException
                | IllegalAccessException | SecurityException e) {
            Logger.e("dismiss float window", e);
        } catch (Exception e) {
            Logger.e("dismiss float window", e);
        }

        return false;
    }
}
