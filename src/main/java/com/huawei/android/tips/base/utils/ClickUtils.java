package com.huawei.android.tips.base.utils;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Repeated-click guards: a click (or action) within the interval after the last accepted one on
 * the same view (or key) is reported as repeated and not recorded.
 */
public final class ClickUtils {
    private static final long DEFAULT_INTERVAL = 500L;

    private static final long LONG_INTERVAL = 1000L;

    private static final Map<Object, Long> LAST_CLICKS = new WeakHashMap<>();

    private ClickUtils() {
    }

    /**
     * Whether this click on the key comes within the interval after the last accepted one. An
     * accepted click becomes the new last click.
     */
    public static boolean isRepeatClick(Object key, long interval) {
        if (key == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        synchronized (LAST_CLICKS) {
            Long last = LAST_CLICKS.get(key);
            if (last != null && now - last >= 0 && now - last < interval) {
                return true;
            }
            LAST_CLICKS.put(key, now);
            return false;
        }
    }

    public static boolean isRepeatClick(Object key) {
        return isRepeatClick(key, DEFAULT_INTERVAL);
    }

    public static boolean isFastClick(Object key) {
        return isRepeatClick(key, DEFAULT_INTERVAL);
    }

    public static boolean isDoubleClick(Object key) {
        return isRepeatClick(key, DEFAULT_INTERVAL);
    }

    public static boolean isQuickClick(Object key) {
        return isRepeatClick(key, DEFAULT_INTERVAL);
    }

    public static boolean isClickDisabled(Object key) {
        return isRepeatClick(key, DEFAULT_INTERVAL);
    }

    public static boolean isQuickClickLong(Object key) {
        return isRepeatClick(key, LONG_INTERVAL);
    }

    /**
     * Whether the action (by its id) comes within the default interval after its last accepted run.
     */
    public static boolean isRepeatAction(int action) {
        return isRepeatClick(actionKey(action), DEFAULT_INTERVAL);
    }

    /**
     * Whether the action (by its id) comes within the given interval after its last accepted run.
     */
    public static boolean isFastClick(int action, long interval) {
        return isRepeatClick(actionKey(action), interval);
    }

    /**
     * Marks the action (by its id) as run now.
     */
    public static void recordClick(int action) {
        synchronized (LAST_CLICKS) {
            LAST_CLICKS.put(actionKey(action), SystemClock.elapsedRealtime());
        }
    }

    private static Object actionKey(int action) {
        return ActionKey.of(action);
    }

    /**
     * Strongly held key per action id, so the weak map keeps action entries.
     */
    private static final class ActionKey {
        private static final Map<Integer, ActionKey> KEYS = new java.util.HashMap<>();

        private ActionKey() {
        }

        static synchronized ActionKey of(int action) {
            ActionKey key = KEYS.get(action);
            if (key == null) {
                key = new ActionKey();
                KEYS.put(action, key);
            }
            return key;
        }
    }
}
