package com.huawei.android.tips.reporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the {@link WorkFlowBean}s of the timed flows (page loads, calls from the assistant) with
 * the values each flow reports.
 */
public final class EventBuilder {
    private static final Map<String, String[]> KEYS = new HashMap<>();

    private static final Map<String, WorkFlowBean> FLOWS = new HashMap<>();

    static {
        KEYS.put("subject_page_type", new String[] {"startTime", "costSum", "subjectId"});
        KEYS.put("smart_recommendation_call_type", new String[] {"featureId", "costSum", "cid"});
        KEYS.put("voice_assistant_call_type", new String[] {"featureId", "type", "costSum", "cid"});
    }

    private EventBuilder() {
    }

    /**
     * A new flow of a type.
     *
     * @param type flow type, e.g. "smart_recommendation_call_type"
     * @return the flow, not started
     */
    public static WorkFlowBean createWorkFlow(String type) {
        String[] keys = KEYS.get(type);
        return new WorkFlowBean(type, keys == null ? new String[] {"costSum"} : keys);
    }

    /**
     * The one flow of a type that a screen starts and stops again on every page load.
     *
     * @param type flow type, e.g. "subject_page_type"
     * @return the flow
     */
    public static synchronized WorkFlowBean getWorkFlow(String type) {
        return FLOWS.computeIfAbsent(type, EventBuilder::createWorkFlow);
    }
}
