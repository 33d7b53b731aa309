/*
 * The request body of the reference query: a nested ReqBean with region, version and function
 * number, plus a list of product strings, all set and read with no checks.
 */
package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * Body of the reference query.
 */
public class ReferenceReqBean {
    /**
     * Stays null until setQueryParam is called.
     */
    private ReqBean queryParam;
    /**
     * The product list, sent as given; this bean neither copies nor checks it.
     */
    private List<String> prodList;

    public ReqBean getQueryParam() {
        return queryParam;
    }

    public void setQueryParam(ReqBean queryParam) {
        this.queryParam = queryParam;
    }

    public List<String> getProdList() {
        return prodList;
    }

    public void setProdList(List<String> prodList) {
        this.prodList = prodList;
    }

    /**
     * The query fields; any of them may be null if never set.
     */
    public static class ReqBean {
        private String productRegion;
        private String emui;
        private String funNum;

        public String getProductRegion() {
            return productRegion;
        }

        public void setProductRegion(String productRegion) {
            this.productRegion = productRegion;
        }

        public String getEmui() {
            return emui;
        }

        public void setEmui(String emui) {
            this.emui = emui;
        }

        public String getFunNum() {
            return funNum;
        }

        public void setFunNum(String funNum) {
            this.funNum = funNum;
        }
    }
}
