/*
 * Lazily creates one shared instance under the class lock and declares no other members.
 */
package com.huawei.hicarsdk.capability.state;

public class StateMgr {
    public static StateMgr instance;

    public static synchronized StateMgr getInstance() {
        if (instance == null) {
            instance = new StateMgr();
        }

        return instance;
    }
}
