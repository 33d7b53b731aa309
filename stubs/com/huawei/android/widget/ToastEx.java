// Stand-in for EMUI's ToastEx: the toast's window parameters (stock Toast keeps them in its hidden
// TN object; when they can't be reached a fresh LayoutParams is given).
package com.huawei.android.widget;

import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastEx {
    private ToastEx() {
    }

    public static WindowManager.LayoutParams getWindowParams(Toast toast) {
        if (toast != null) {
            try {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object tn = tnField.get(toast);
                Field paramsField = tn.getClass().getDeclaredField("mParams");
                paramsField.setAccessible(true);
                Object params = paramsField.get(tn);
                if (params instanceof WindowManager.LayoutParams) {
                    return (WindowManager.LayoutParams) params;
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // falls through to a fresh LayoutParams
            }
        }
        return new WindowManager.LayoutParams();
    }
}
