/*
 * Connects a fresh host object to the app the way the car side does. It starts the content server,
 * resets the app's static connection state, and installs the host package as a system app owned by
 * HOST_UID. It then wires service binding in both directions before calling connect. Tests call
 * connectedHost once per connection, sometimes several times in one test, and use await to run the
 * main looper while they wait.
 */
package com.huawei.android.tips.draleria;

import com.huawei.android.tips.testing.Await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.huawei.android.tips.common.gd.MultiDbManager;
import com.huawei.android.tips.common.utils.RestrictUtils;
import com.huawei.android.tips.draleria.service.DraleRiaService;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.android.tips.stub.server.ContentServer;
import com.huawei.hicar.stub.CarHost;
import com.huawei.hicarsdk.callback.CallbackRegistry;
import com.huawei.hicarsdk.connection.DraleRiaConnector;

import app.draleria.ipc.event.EventListenCentre;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The car as the tests meet it: the content server, the car host stand-in installed as the system app
 * com.huawei.draleria (its calls come from its uid), bound both ways to the app's car-operation service.
 */
final class CarTestSupport {
    /**
     * This uid is given to the installed host package, named for that uid, and set as the binder
     * calling uid, so the app's checks on its caller resolve to the host package.
     */
    static final int HOST_UID = 10777;

    private CarTestSupport() {
    }

    /** A fresh car host installed and bound; the app's SDK state of an earlier test is cleared. */
    static CarHost connectedHost() throws Exception {
        // A port still held by an earlier sandbox raises BindException. The loop retries once a
        // second and rethrows on the 122nd failure, about two minutes in.
        for (int i = 0; ; i++) {
            try {
                ContentServer.start(ContentServer.DEFAULT_PORT, ContentServer.DEFAULT_HTTPS_PORT, new File("stubs/data"));
                break;
            } catch (java.net.BindException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Marks the device as provisioned before RestrictUtils.init reads the state.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        RestrictUtils.init(app);
        // Open database sessions of an earlier connection are cleared through reflection on the
        // private static map.
        Field sessions = MultiDbManager.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        ((Map<?, ?>) sessions.get(null)).clear();
        // Static connectors, pending callbacks and event listeners are reset, so nothing from an
        // earlier connection answers this one.
        DraleRiaConnector.instance = null;
        AbilityConnector.draleRiaConnector = null;
        AbilityConnector.connector = null;
        CallbackRegistry.callbacks.clear();
        EventListenCentre.getInstance().listeners.clear();

        PackageInfo info = new PackageInfo();
        info.packageName = CarHost.PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CarHost.PACKAGE;
        info.applicationInfo.uid = HOST_UID;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString(CarHost.META_SUPPORT_CAPABILITY, "1");
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setNameForUid(HOST_UID, CarHost.PACKAGE);
        ShadowBinder.setCallingUid(HOST_UID);

        CarHost host = new CarHost(app);
        Intent hostIntent = new Intent(CarHost.ACTION_CONNECT).addCategory(Intent.CATEGORY_DEFAULT)
            .setPackage(CarHost.PACKAGE);
        // A bind of the host's connect intent gets the host object itself as the binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(hostIntent,
            new ComponentName(CarHost.PACKAGE, CarHost.class.getName()), host);
        Intent appIntent = new Intent(CarHost.ACTION_CAR_OPERATION).addCategory(Intent.CATEGORY_DEFAULT)
            .setPackage(app.getPackageName());
        // The app's service is really created, and a bind of the car-operation intent returns its
        // onBind binder, so the host can call back into the app.
        DraleRiaService service = Robolectric.buildService(DraleRiaService.class, appIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(appIntent,
            new ComponentName(app, DraleRiaService.class), service.onBind(appIntent));
        host.connect();
        // Waits up to about six seconds for the host to report itself bound.
        await(host::isBound);
        return host;
    }

    /** Runs the main looper until the condition holds or about six seconds passed. */
    static boolean await(BooleanSupplier condition) {
        return Await.until(condition, 120);
    }
}
