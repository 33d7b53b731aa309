package com.huawei.android.tips.common.data.bean;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Answer of the check for updates: the cloud's versions and the last update time of each resource type.
 */
public class CheckUpdateRespBean {
    private String emui;
    private String docVersion;
    private String lang;
    private List<UpdateTimesBean> updateTimes;

    /**
     * Update time of one resource type.
     *
     * @param resourceType resource type such as "card", "banner", "subject"
     * @return its update time in milliseconds, 0 when the answer has none
     */
    public long getUpdateTime(String resourceType) {
        if (updateTimes == null) {
            return 0L;
        }
        return updateTimes.stream().filter(Objects::nonNull)
            .filter(bean -> Objects.equals(resourceType, bean.getResourceType()))
            .map(UpdateTimesBean::getUpdateTime).findFirst().orElse(0L);
    }

    public String getEmui() {
        return emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public List<UpdateTimesBean> getUpdateTimes() {
        return updateTimes;
    }

    public void setUpdateTimes(List<UpdateTimesBean> updateTimes) {
        this.updateTimes = updateTimes;
    }

    public static class UpdateTimesBean {
        private String resourceType;

        private Date updateTime;

        public long getUpdateTime() {
            return updateTime == null ? 0L : updateTime.getTime();
        }

        public void setUpdateTime(long time) {
            this.updateTime = new Date(time);
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }
    }
}
