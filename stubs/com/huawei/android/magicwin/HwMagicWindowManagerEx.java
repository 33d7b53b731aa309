// Stand-in for EMUI's HwMagicWindowManagerEx: stock Android has no magic (parallel) window.
package com.huawei.android.magicwin;

import android.os.RemoteException;

public final class HwMagicWindowManagerEx {
    private HwMagicWindowManagerEx() {
    }

    /**
     * @throws RemoteException as the system service call of the real one may
     */
    public static boolean getHwMagicWinEnabled(String packageName) throws RemoteException {
        return false;
    }
}
