package app.draleria.ipc.install;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.android.tips.me.AbilityConnector;

/**
 * Checks for the car host app "com.huawei.draleria" on this device.
 */
public final class DraleRiaInstallChecker {
    private static final String DRALERIA_PACKAGE = "com.huawei.draleria";

    private DraleRiaInstallChecker() {
    }

    /**
     * True when the car host package is installed.
     */
    public static boolean isInstalled(Context context) {
        return getHostInfo(context) != null;
    }

    /**
     * The car host is there (the check of isInstalled), under the name the car SDK's lifecycle receiver calls.
     */
    public static boolean isDraleRiaSupported(Context context) {
        return isInstalled(context);
    }

    /**
     * Caller check: the car host must be installed as a preinstalled system app, as the real host
     * is; a user-installed package of the same name fails.
     */
    public static boolean checkInstalled(Context context) {
        ApplicationInfo info = getHostInfo(context);
        return info != null && (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    private static ApplicationInfo getHostInfo(Context context) {
        if (context == null || context.getPackageManager() == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(DRALERIA_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AbilityConnector.logWarning("DraleRiaInstallChecker ", "draleria is not installed");
            return null;
        }
    }
}
