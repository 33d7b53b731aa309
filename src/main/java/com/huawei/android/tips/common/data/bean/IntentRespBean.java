/*
 * A plain data holder for the intent query answer: a list of IntentBean entries, each holding
 * three strings that are set and read with no checks.
 */
package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * Answer of the intent query.
 */
public class IntentRespBean {
    /**
     * Stays null until setIntentList is called, so callers must check it before iterating.
     */
    private List<IntentBean> intentList;

    public List<IntentBean> getIntentList() {
        return intentList;
    }

    public void setIntentList(List<IntentBean> intentList) {
        this.intentList = intentList;
    }

    /**
     * One intent entry, keyed by intentNum, with the intent and app name as sent; any of them may
     * be null.
     */
    public static class IntentBean {
        private String intentNum;
        private String forwardIntent;
        private String forwardAppName;

        public String getIntentNum() {
            return intentNum;
        }

        public void setIntentNum(String intentNum) {
            this.intentNum = intentNum;
        }

        public String getForwardIntent() {
            return forwardIntent;
        }

        public void setForwardIntent(String forwardIntent) {
            this.forwardIntent = forwardIntent;
        }

        public String getForwardAppName() {
            return forwardAppName;
        }

        public void setForwardAppName(String forwardAppName) {
            this.forwardAppName = forwardAppName;
        }
    }
}
