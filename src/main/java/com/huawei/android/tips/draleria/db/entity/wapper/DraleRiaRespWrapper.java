/*
 * Bundles one common entity, its group list, and two string-keyed maps of card lists and detail
 * lists into a single object so they can be passed around together. Nothing is validated or
 * copied: the setters and the full constructor store the given references as they are, null
 * included, and the getters hand the same references back.
 */
package com.huawei.android.tips.draleria.db.entity.wapper;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;

import java.util.List;
import java.util.Map;

/**
 * 车联网服务信息表Wrapper实体类
 *
 */
public class DraleRiaRespWrapper {
    // 车联网信息表实体类
    private DraleRiaCommonEntity draleRiaCommonEntity;

    // 车联网分组表实体类
    private List<DraleRiaGroupEntity> groupEntityList;

    // 车联网卡片表实体类
    private Map<String, List<DraleRiaCardEntity>> carCardEntities;

    // 车联网详情表实体类
    private Map<String, List<DraleRiaDetailEntity>> detailEntities;

    public DraleRiaCommonEntity getDraleRiaCommonEntity() {
        return draleRiaCommonEntity;
    }

    public void setDraleRiaCommonEntity(DraleRiaCommonEntity draleRiaCommonEntity) {
        this.draleRiaCommonEntity = draleRiaCommonEntity;
    }

    /**
     * Returns the stored list instance itself, so changes made through it are seen by every holder
     * of this wrapper.
     */
    public List<DraleRiaGroupEntity> getGroupEntityList() {
        return groupEntityList;
    }

    public void setGroupEntityList(List<DraleRiaGroupEntity> groupEntityList) {
        this.groupEntityList = groupEntityList;
    }

    /**
     * The string keys come from whoever fills the map, and this class never looks them up; the
     * result is null until a map is set.
     */
    public Map<String, List<DraleRiaCardEntity>> getCarCardEntities() {
        return carCardEntities;
    }

    public void setCarCardEntities(Map<String, List<DraleRiaCardEntity>> carCardEntities) {
        this.carCardEntities = carCardEntities;
    }

    public Map<String, List<DraleRiaDetailEntity>> getDetailEntities() {
        return detailEntities;
    }

    public void setDetailEntities(Map<String, List<DraleRiaDetailEntity>> detailEntities) {
        this.detailEntities = detailEntities;
    }

    /**
     * 无参构造
     */
    public DraleRiaRespWrapper() {
    }

    /**
     * 全参构造
     */
    public DraleRiaRespWrapper(DraleRiaCommonEntity draleRiaCommonEntity, List<DraleRiaGroupEntity> groupEntityList,
        Map<String, List<DraleRiaCardEntity>> carCardEntities, Map<String, List<DraleRiaDetailEntity>> detailEntities) {
        // Assigns all four references without checks, so any of them may be null here.
        this.draleRiaCommonEntity = draleRiaCommonEntity;
        this.groupEntityList = groupEntityList;
        this.carCardEntities = carCardEntities;
        this.detailEntities = detailEntities;
    }
}
