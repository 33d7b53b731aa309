package com.huawei.android.tips.common.decision;

import com.huawei.android.tips.base.log.Logger;

/**
 * Hands the "decision" page of the user guide (opened as a web article) over to the system's
 * decision engine. The engine belongs to the phone's system software; without it the call is only
 * logged.
 */
public final class TipsDecisionHelper {
    private static final TipsDecisionHelper INSTANCE = new TipsDecisionHelper();

    private boolean decisionShown;

    private TipsDecisionHelper() {
    }

    public static TipsDecisionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The decision page was shown; a repeated call while the app runs is ignored.
     */
    public synchronized void showDecision() {
        if (decisionShown) {
            return;
        }
        decisionShown = true;
        Logger.info("decision page shown");
    }
}
