// Stand-in for the EMUI framework's DecouplingUtil: its ReflectUtil reads a (possibly private) field
// by reflection.
package huawei.android.widget;

import android.util.Log;

import java.lang.reflect.Field;

public final class DecouplingUtil {
    private DecouplingUtil() {
    }

    public static final class ReflectUtil {
        private ReflectUtil() {
        }

        /** The value of field {@code fieldName} declared by {@code declaringClass} on {@code target}, or null. */
        public static Object getObject(Object target, String fieldName, Class<?> declaringClass) {
            if (target == null || fieldName == null || declaringClass == null) {
                return null;
            }
            try {
                Field field = declaringClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.w("ReflectUtil", "getObject " + fieldName + ": " + e.getClass().getSimpleName());
                return null;
            }
        }
    }
}
