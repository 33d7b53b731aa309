/*
 * Collects Listener objects in a list that stays null until the first addListener call creates it.
 */
package com.huawei.hianalytics.framework;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    private List<Listener> listeners;

    public void addListener(Listener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        // Null and repeated listeners are appended as given, since ArrayList accepts both.
        this.listeners.add(listener);
    }
}
