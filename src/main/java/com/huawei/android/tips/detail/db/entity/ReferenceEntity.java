/*
 * Keeps the related content of one article, identified by function number and product region: a
 * list of product ids and a list of reference items. The two list fields start as empty lists, but
 * the full constructor and the setters store whatever list they are given, null included.
 */
package com.huawei.android.tips.detail.db.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一篇文章（功能编号）在某产品区域下的关联内容
 */
public class ReferenceEntity {
    private Long id;

    private String funNum;

    private String productRegion;

    private List<String> prodIdList = new ArrayList<>();

    private List<ReferenceItem> references = new ArrayList<>();

    /**
     * A server answer that carries one reference as the page's own fields (title and link) instead
     * of a references list.
     */
    private String title;

    /**
     * Like title, this has no setter and neither constructor fills it, so it is null on any entity
     * built through them.
     */
    private String referenceUrl;

    public ReferenceEntity() {
    }

    /**
     * The lists are stored as passed, not copied, so later changes the caller makes to them show
     * up in this entity.
     */
    public ReferenceEntity(Long id, String funNum, String productRegion, List<String> prodIdList,
        List<ReferenceItem> references) {
        this.id = id;
        this.funNum = funNum;
        this.productRegion = productRegion;
        this.prodIdList = prodIdList;
        this.references = references;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public List<String> getProdIdList() {
        return prodIdList;
    }

    public void setProdIdList(List<String> prodIdList) {
        this.prodIdList = prodIdList;
    }

    /**
     * Returns the stored list itself; adding to it changes this entity.
     */
    public List<ReferenceItem> getReferences() {
        return references;
    }

    public String getTitle() {
        return title;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public void setReferences(List<ReferenceItem> references) {
        this.references = references;
    }

    /**
     * 一条关联内容
     */
    public static class ReferenceItem {
        private String linkFunNum;

        private String title;

        private String linkUrl;

        /**
         * Product id of this single item, kept next to the entity-wide prodIdList.
         */
        private String prodId;

        /**
         * Kept as text as received; nothing in this class checks its value.
         */
        private String resourceType;

        public String getLinkFunNum() {
            return linkFunNum;
        }

        public void setLinkFunNum(String linkFunNum) {
            this.linkFunNum = linkFunNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getProdId() {
            return prodId;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }
    }
}
