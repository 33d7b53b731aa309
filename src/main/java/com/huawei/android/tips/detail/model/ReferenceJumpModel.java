/*
 * Mutable description of a reference jump: the target card, product and URL, plus the number and
 * resource type of the page the jump starts from. Whether the URL leaves the app is decided by
 * ReferenceJsModule.isInnerUrl and is not stored here.
 */
package com.huawei.android.tips.detail.model;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.detail.jsbridge.module.ReferenceJsModule;

/**
 * 关联跳转：目标卡片编号、产品、地址，及发起跳转的页面
 */
public class ReferenceJumpModel {
    private String funNum;

    private String prodId;

    private String url;

    private String pageFunNum;

    private String pageResourceType;

    /**
     * 地址非空且带外部跳转标记时为外部地址
     *
     * @return 是否外部地址
     */
    public boolean isOuterUrl() {
        // An empty URL counts as not outer, so a jump carrying only a card number reports false; a
        // non-empty URL is outer exactly when isInnerUrl rejects it.
        return !StringUtils.isEmpty(url) && !ReferenceJsModule.isInnerUrl(url);
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageFunNum() {
        return pageFunNum;
    }

    public void setPageFunNum(String pageFunNum) {
        this.pageFunNum = pageFunNum;
    }

    public String getPageResourceType() {
        return pageResourceType;
    }

    public void setPageResourceType(String pageResourceType) {
        this.pageResourceType = pageResourceType;
    }
}
