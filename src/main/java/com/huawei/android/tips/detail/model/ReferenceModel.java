/*
 * Reference content sent to the page for one card. It is built either empty or from a database
 * entity, and the entity's item list wins over its single title and link fields.
 */
package com.huawei.android.tips.detail.model;

import com.huawei.android.tips.detail.db.entity.ReferenceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回给页面（JS）的关联内容
 */
public class ReferenceModel {
    private String funNum;

    private String productRegion;

    /**
     * Never null: it starts empty, and getReferences returns this same live list.
     */
    private List<ReferenceEntity.ReferenceItem> references = new ArrayList<>();

    public ReferenceModel() {
    }

    public ReferenceModel(ReferenceEntity entity) {
        this.funNum = entity.getFunNum();
        this.productRegion = entity.getProductRegion();
        if (entity.getReferences() != null && !entity.getReferences().isEmpty()) {
            this.references = new ArrayList<>(entity.getReferences());
        } else if (entity.getTitle() != null || entity.getReferenceUrl() != null) {
            ReferenceEntity.ReferenceItem item = new ReferenceEntity.ReferenceItem();
            item.setTitle(entity.getTitle());
            item.setLinkUrl(entity.getReferenceUrl());
            this.references.add(item);
        }
    }

    public String getFunNum() {
        return funNum;
    }

    public String getProductRegion() {
        return productRegion;
    }

    public List<ReferenceEntity.ReferenceItem> getReferences() {
        return references;
    }
}
