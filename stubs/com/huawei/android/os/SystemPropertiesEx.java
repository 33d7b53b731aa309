// Stand-in for EMUI's SystemPropertiesEx: reads the platform's system properties (stock Android's
// android.os.SystemProperties, reached by reflection as it is hidden API); a missing or unreadable
// property answers the default.
package com.huawei.android.os;

import java.lang.reflect.Method;

public final class SystemPropertiesEx {
    private static Method getMethod;

    private SystemPropertiesEx() {
    }

    public static String get(String key, String def) {
        try {
            if (getMethod == null) {
                getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            }
            Object value = getMethod.invoke(null, key, def);
            return value == null || "".equals(value) ? def : (String) value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = get(key, null);
        if (value == null) {
            return def;
        }
        if ("1".equals(value) || "y".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value)
                || "on".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "n".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value)
                || "off".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return def;
    }

    public static int getInt(String key, int def) {
        String value = get(key, null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
