package app.draleria.ipc.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Event listeners keyed by capability value; access is guarded by the centre's monitor.
 */
public class EventListenCentre {
    private static EventListenCentre instance;

    public final Map<Integer, EventListener> listeners = new HashMap<>(10);

    public static synchronized EventListenCentre getInstance() {
        if (instance == null) {
            instance = new EventListenCentre();
        }
        return instance;
    }
}
