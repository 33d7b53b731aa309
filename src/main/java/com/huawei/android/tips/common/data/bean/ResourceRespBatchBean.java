package com.huawei.android.tips.common.data.bean;

import java.util.List;

/**
 * Answer of the resource query for several function numbers.
 */
public class ResourceRespBatchBean {
    private List<ResourceRespBean> resourceList;

    public List<ResourceRespBean> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ResourceRespBean> resourceList) {
        this.resourceList = resourceList;
    }
}
