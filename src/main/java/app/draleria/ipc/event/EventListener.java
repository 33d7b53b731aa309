package app.draleria.ipc.event;

import android.os.Bundle;

import com.huawei.hicarsdk.capability.result.CapabilityResult;
import com.huawei.hicarsdk.capability.result.ValueCallback2;

/**
 * Listener of one capability's change events: converts the host's event data and hands the
 * result to its callback.
 */
public abstract class EventListener {
    public ValueCallback2 callback;

    public EventListener(ValueCallback2 callback) {
        this.callback = callback;
    }

    public CapabilityResult convert(Bundle eventData) {
        return parseResponse(eventData);
    }

    public abstract CapabilityResult parseResponse(Bundle response);
}
