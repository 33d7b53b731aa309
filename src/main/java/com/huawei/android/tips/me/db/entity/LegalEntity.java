/*
 * Stored record of a user's consent decision on one legal document (agreement, statement or push),
 * together with the context it was made in: country, language, app, doc and EMUI versions and a
 * branch id. New records come only from the three factory methods, which fill that context from
 * the running device and read the document version from tips properties under a per-type key. The
 * all-fields constructor rebuilds a stored row as given. Timestamps are set through the
 * no-argument setters, and LegalTypeConverter stores the type as its integer id.
 */
package com.huawei.android.tips.me.db.entity;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.PropertyUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.RegionUtils;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class LegalEntity {
    public static final String DEF_NO_USER = "noUser";
    /**
     * Read once when the class loads; each new entity parses it into branchId with
     * StringUtils.toInt.
     */
    private static final String TMS_BRANCH_ID = PropertyUtils.getFromTipsProperties("TMS_BRANCH_ID");
    private int branchId;
    private String country;
    private String appVersion;
    private String docVersion;
    private String emuiVersion;
    private String lang;
    private String operationTime;
    private Long id;
    /**
     * Factory-built records start false until setIsAgree is called.
     */
    private boolean isAgree;
    private String queryTime;
    private String uploadTime;
    /**
     * Starts as "noUser" in new records; LegalAddTask overwrites it from the captured entity when
     * that one is not the default.
     */
    private String userHash;
    private LegalType type;
    private String version;

    private LegalEntity(LegalType type, String versionKey) {
        // Runs the context-filling constructor first, so type and version are added to an already
        // populated entity.
        this();
        this.type = type;
        this.version = PropertyUtils.getFromTipsProperties(versionKey);
    }

    private LegalEntity() {
        this.userHash = DEF_NO_USER;
        this.country = RegionUtils.getCountry();
        this.appVersion = DeviceUtils2.getAppVersion();
        this.docVersion = AppInfoUtils.getInstance().getDocVersion();
        this.emuiVersion = AppInfoUtils.getInstance().getEmuiVersion();
        this.lang = LocaleUtils.getLanguage();
        this.branchId = StringUtils.toInt(TMS_BRANCH_ID);
    }

    public static LegalEntity legalAgreement() {
        return new LegalEntity(LegalType.AGREEMENT, "TMS_AGREEMENT_VERSION");
    }

    public static LegalEntity legalStatement() {
        return new LegalEntity(LegalType.STATEMENT, "TMS_STATEMENT_VERSION");
    }

    public static LegalEntity legalPush() {
        return new LegalEntity(LegalType.PUSH, "TMS_PUSH_VERSION");
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserHash() {
        return this.userHash;
    }

    /**
     * Ignores case, so "NOUSER" also counts as the default.
     */
    public boolean isDefNoUser() {
        return DEF_NO_USER.equalsIgnoreCase(this.userHash);
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public LegalType getType() {
        return this.type;
    }

    public void setType(LegalType type) {
        this.type = type;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean getIsAgree() {
        return this.isAgree;
    }

    public void setIsAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public String getOperationTime() {
        return this.operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getUploadTime() {
        return this.uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getQueryTime() {
        return this.queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getEmuiVersion() {
        return this.emuiVersion;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public String getDocVersion() {
        return this.docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getBranchId() {
        return this.branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    @Override
    public String toString() {
        return "LegalEntity(id=" + getId() + ", userHash=" + getUserHash() + ", type=" + getType() + ", version=" + getVersion() + ", lang=" + getLang() + ", country=" + getCountry() + ", isAgree=" + getIsAgree() + ", operationTime=" + getOperationTime() + ", uploadTime=" + getUploadTime() + ", queryTime=" + getQueryTime() + ", emuiVersion=" + getEmuiVersion() + ", docVersion=" + getDocVersion() + ", appVersion=" + getAppVersion() + ", branchId=" + getBranchId() + ")";
    }

    /**
     * Formats the current time in the system default zone as an ISO date-time with its zone offset
     * appended.
     */
    private String getCurTimeStamp() {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.withLocale(Locale.ENGLISH).format(ZonedDateTime.now());
    }

    public void setOperationTime() {
        this.operationTime = getCurTimeStamp();
    }

    /**
     * LegalAddTask calls this on each record just before storing it.
     */
    public void setUploadTime() {
        this.uploadTime = getCurTimeStamp();
    }

    /**
     * The ids are the integers written to the database. fromId and the converter map any other
     * value, such as 276, to INVALID.
     */
    public enum LegalType {
        INVALID(-1),
        PUSH(0),
        AGREEMENT(275),
        STATEMENT(10117);
        
        private final int id;

        public static LegalType fromId(int id) {
            for (LegalType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return INVALID;
        }

        private LegalType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public static class LegalTypeConverter {
        public Integer convertToDatabaseValue(LegalType type) {
            // Requires a non-null type, since it reads the id directly.
            return Integer.valueOf(type.id);
        }

        /**
         * A null column yields INVALID, and other values go through the same lookup as fromId.
         */
        public LegalType convertToEntityProperty(Integer id) {
            if (id == null) {
                return LegalType.INVALID;
            }
            for (LegalType type : LegalType.values()) {
                if (type.id == id.intValue()) {
                    return type;
                }
            }
            return LegalType.INVALID;
        }
    }

    /**
     * Copies every value exactly as given, applying none of the defaults the private constructor
     * fills in.
     */
    public LegalEntity(Long id, String userHash, LegalType type, String version, String lang, String country, boolean isAgree, String operationTime, String uploadTime, String queryTime, String emuiVersion, String docVersion, String appVersion, int branchId) {
        this.id = id;
        this.userHash = userHash;
        this.type = type;
        this.version = version;
        this.lang = lang;
        this.country = country;
        this.isAgree = isAgree;
        this.operationTime = operationTime;
        this.uploadTime = uploadTime;
        this.queryTime = queryTime;
        this.emuiVersion = emuiVersion;
        this.docVersion = docVersion;
        this.appVersion = appVersion;
        this.branchId = branchId;
    }
}
