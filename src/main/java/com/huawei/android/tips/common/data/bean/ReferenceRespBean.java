/*
 * A plain data holder for the reference query answer: a list of ReferenceBean entries, each with a
 * function number, a title and an address, all kept as sent.
 */
package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * Answer of the reference query.
 */
public class ReferenceRespBean {
    /**
     * Stays null until setReferencesList is called, so callers must check it before iterating.
     */
    private List<ReferenceBean> referencesList;

    public List<ReferenceBean> getReferencesList() {
        return referencesList;
    }

    public void setReferencesList(List<ReferenceBean> referencesList) {
        this.referencesList = referencesList;
    }

    /**
     * One reference, tied to a card by funNum; the address is kept as a string with no checks.
     */
    public static class ReferenceBean {
        private String funNum;
        private String title;
        private String referenceUrl;

        public String getFunNum() {
            return funNum;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getReferenceUrl() {
            return referenceUrl;
        }

        public void setReferenceUrl(String referenceUrl) {
            this.referenceUrl = referenceUrl;
        }
    }
}
