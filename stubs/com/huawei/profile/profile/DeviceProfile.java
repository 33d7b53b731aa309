// Stand-in for the Huawei device-profile service's DeviceProfile: one device's profile entries.
package com.huawei.profile.profile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceProfile {
    private final String id;
    private final Map<String, Object> profile;

    public DeviceProfile(String id, Map<String, Object> profile) {
        this.id = id;
        this.profile = profile == null ? new HashMap<>() : new HashMap<>(profile);
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getProfile() {
        return Collections.unmodifiableMap(profile);
    }
}
