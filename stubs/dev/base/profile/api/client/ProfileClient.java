// Stand-in for the Huawei device-profile service client (ProfileClient): the service knows this device
// and the devices linked to it. Their product ids are the system property "tips.prodId" when set (this
// device's first, comma-separated), else this device's alone: Android's ro.product.model, else
// Build.MODEL. Connecting answers onConnected on the main thread.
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
     * The profiles of the devices in the given access groups: this device and the linked ones.
     *
     * @return null when not connected
     */
    public List<DeviceProfile> queryDeviceProfiles(boolean isLocal, List<String> accessGroups) {
        if (!connected) {
            Log.w(TAG, "queryDeviceProfiles: not connected");
            return null;
        }
        List<DeviceProfile> profiles = new ArrayList<>();
        for (String id : productId().split(",")) {
            Map<String, Object> profile = new HashMap<>();
            profile.put("prodId", id.trim());
            if (profiles.isEmpty()) {
                profile.put("model", Build.MODEL);
                profile.put("deviceType", "phone");
            }
            profiles.add(new DeviceProfile(profiles.isEmpty() ? "local" : "linked" + profiles.size(), profile));
        }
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
