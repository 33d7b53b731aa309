/*
 * Reads Android system properties through reflection on android.os.SystemProperties. Both
 * overloads look up the class and method on every call, invoke it, and log any reflection failure
 * through logException without rethrowing. After a failure the two-argument form returns def and
 * the one-argument form returns null.
 */
package com.huawei.android.tips.serive;

import com.huawei.android.tips.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Read system info supply by android.
 */

public class SysPropUtils {
    /**
     * get a system properties value
     *
     * @param key properties name
     * @param def    return default value if the properties do not exsit
     * @return properties value
     */
    public static String systemPropertiesGet(String key, String def) {
        String value = def;
        Class<?> classType = null;
        Method getMethod = null;
        try {
            classType = Class.forName("android.os.SystemProperties");
            getMethod = classType.getDeclaredMethod("get", new Class<?>[]{String.class, String.class});
        } catch (ClassNotFoundException e) {
            logException(e, "CommonUtils");
        } catch (NoSuchMethodException e) {
            logException(e, "CommonUtils");
        }

        if (null != getMethod) {
            try {
                // get is static, so the classType receiver passed to invoke is ignored. def is
                // passed on, so the same default also applies when the key is unset.
                value = (String) getMethod.invoke(classType, new Object[]{key, def});
            } catch (IllegalAccessException e) {
                logException(e, "CommonUtils");
            } catch (IllegalArgumentException e) {
                logException(e, "CommonUtils");
            } catch (InvocationTargetException e) {
                logException(e, "CommonUtils");
            }
        }
        return value;
    }

    /**
     * get a system properties value
     *
     * @param key properties name
     * @return properties value
     */
    public static String systemPropertiesGet(String key) {
        // Null is left only by a failed lookup or call; a successful call returns whatever
        // SystemProperties.get yields for the key.
        String value = null;
        Class<?> classType = null;
        Method getMethod = null;

        try {
            classType = Class.forName("android.os.SystemProperties");
            getMethod = classType.getDeclaredMethod("get", new Class<?>[]{String.class});
        } catch (ClassNotFoundException e) {
            logException(e, "CommonUtils");
        } catch (NoSuchMethodException e) {
            logException(e, "CommonUtils");
        }
        if (null != getMethod) {
            try {
                value = (String) getMethod.invoke(classType, new Object[]{key});
            } catch (IllegalAccessException e) {
                logException(e, "CommonUtils");
            } catch (IllegalArgumentException e) {
                logException(e, "CommonUtils");
            } catch (InvocationTargetException e) {
                logException(e, "CommonUtils");
            }
        }
        return value;
    }

    private static void logException(Exception e, String logTag) {
        // Exceptions without a message are not logged at all, and the tag is "CommonUtils" at
        // every call site.
        if (e != null && e.getMessage() != null) {
            LogUtils.i(logTag, e.getMessage());
        }
    }
}
