// Stand-in for the Huawei device-profile service client (ProfileClient): the service knows only this
// device. Its product id is the system property "tips.prodId" when set, else Android's
// ro.product.model, else Build.MODEL. Connecting answers onConnected on the main thread.
package dev.base.profile.api.client;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.profile.profile.DeviceProfile;

import dev.base.profile.api.listener.ConnectionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileClient {
    private static final String TAG = "ProfileClient";

    private final Context context;
    private volatile boolean connected;

    public ProfileClient(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(ConnectionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            if (callback != null) {
                callback.onConnected();
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    /**
     * The profiles of the devices in the given access groups: this device only.
     *
     * @return null when not connected
     */
    public List<DeviceProfile> queryDeviceProfiles(boolean isLocal, List<String> accessGroups) {
        if (!connected) {
            Log.w(TAG, "queryDeviceProfiles: not connected");
            return null;
        }
        Map<String, Object> profile = new HashMap<>();
        profile.put("prodId", productId());
        profile.put("model", Build.MODEL);
        profile.put("deviceType", "phone");
        List<DeviceProfile> profiles = new ArrayList<>();
        profiles.add(new DeviceProfile("local", profile));
        return profiles;
    }

    private static String productId() {
        String id = System.getProperty("tips.prodId");
        if (id == null || id.isEmpty()) {
            id = SystemPropertiesEx.get("ro.product.model", "");
        }
        if (id == null || id.isEmpty()) {
            id = Build.MODEL;
        }
        return id;
    }
}
