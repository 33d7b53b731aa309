/*
 * Holds a check-update reply with a document version, a language and one update time per resource
 * type. UpdateTimesBean stores each time as a Date but hands it out as epoch milliseconds. It
 * copies any Date it is given, so later changes to the caller's object do not reach it.
 */
package com.huawei.android.tips.net.bean;

import java.util.Date;
import java.util.List;

public class CheckUpdateRespBean {
    private String docVersion;
    private String lang;
    private List<UpdateTimesBean> updateTimes;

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

    @Override
    public String toString() {
        return "CheckUpdateRespBean{" + "docVersion='" + docVersion + '\'' + ", lang='" + lang + '\'' + ", updateTimes="
            + updateTimes + '}';
    }

    public static class UpdateTimesBean {
        private String resourceType;
        private Date updateTime;

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        /**
         * 获取更新时间
         *
         * @return 时间戳
         */
        public long getUpdateTime() {
            // An unset time reads as 0L, so callers need no null check, though an explicit
            // setUpdateTime(0) gives the same result.
            return updateTime == null ? 0L : updateTime.getTime();
        }

        /**
         * 转换为字符串
         *
         * @return 字符串
         */
        @Override
        public String toString() {
            // Prints the milliseconds from getUpdateTime, so an unset time shows as 0 rather than
            // null.
            return "UpdateTimesBean{" + "resourceType='" + resourceType + '\'' + ", updateTime='" + getUpdateTime()
                + '\'' + '}';
        }

        /**
         * 设置更新时间
         *
         * @param updateTime 更新时间
         */
        public void setUpdateTime(Date updateTime) {
            // A null argument is ignored and the previous time stays in place.
            if (updateTime != null) {
                this.updateTime = new Date(updateTime.getTime());
            }
        }

        /**
         * 设置更新时间
         *
         * @param time 时间戳
         */
        public void setUpdateTime(long time) {
            this.updateTime = new Date(time);
        }
    }
}
