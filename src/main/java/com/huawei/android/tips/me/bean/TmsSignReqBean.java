/*
 * Request body for reporting agreement signing. signInfo holds one SignReq per agreement, each
 * filled at construction with the current country code, a language code and a branch id read from
 * the tips properties, plus the agreement type and whether the user agreed. clientVersion is
 * prefixed with the app name and version. uuidHash is transient, so Java serialization and Gson's
 * default field mapping leave it out. SignReq instances come only from getPrivacyStatement and
 * getUserAgreement, which take their type codes from LegalEntity.
 */
package com.huawei.android.tips.me.bean;

import app.util.CommonUtils;

import androidx.annotation.Keep;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.PropertyUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.List;

/**
 * TMS协议签署 请求参数
 *
 */
@Keep
public class TmsSignReqBean {
    public static final String DEF_LANG_EN_US = "en_us";

    public static final String TMS_API = "as.user.sign";

    /**
     * Read once when the class initializes; every SignReq parses this same string.
     */
    private static final String TMS_BRANCH_ID = PropertyUtils.getFromTipsProperties("TMS_BRANCH_ID");

    @Keep
    private List<SignReq> signInfo = CommonUtils.newArrayList();

    /**
     * Built for each request object from the current app version name.
     */
    private String clientVersion = "HwTips " + AppInfoUtils.getAppVersionName();

    private transient String uuidHash;

    /**
     * Maps the bare code "en", in any case, to "en_us" and passes every other code through; for
     * example "EN" becomes "en_us" while "zh" stays "zh".
     */
    private static String getLang() {
        String lang = LocaleUtils.getLanguage();
        if ("en".equalsIgnoreCase(lang)) {
            return DEF_LANG_EN_US;
        }
        return lang;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public List<SignReq> getSignInfo() {
        return signInfo;
    }

    public String getUuidHash() {
        return uuidHash;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setSignInfo(List<SignReq> signInfo) {
        this.signInfo = signInfo;
    }

    public void setUuidHash(String uuidHash) {
        this.uuidHash = uuidHash;
    }

    @Override
    public String toString() {
        return "TmsSignReqBean(signInfo="
            + this.getSignInfo()
            + ", uuidHash="
            + this.getUuidHash()
            + ", clientVersion="
            + this.getClientVersion()
            + ")";
    }

    /**
     * 终端Tips签署Item信息
     *
     */
    @Keep
    public static class SignReq {
        /**
         * Agreement type code narrowed to short from the LegalEntity id; the cast keeps only the
         * low 16 bits.
         */
        private short agrType;

        private String country;

        private String language;

        private boolean isAgree;

        private int branchId;

        /**
         * Builds a privacy-statement entry stamped with the current region and language.
         */
        public static SignReq getPrivacyStatement(boolean isAgree) {
            return new SignReq((short) LegalEntity.LegalType.STATEMENT.getId(), isAgree);
        }

        public static SignReq getUserAgreement(boolean isAgree) {
            return new SignReq((short) LegalEntity.LegalType.AGREEMENT.getId(), isAgree);
        }

        public short getAgrType() {
            return agrType;
        }

        public int getBranchId() {
            return branchId;
        }

        public String getCountry() {
            return country;
        }

        public String getLanguage() {
            return language;
        }

        public boolean isAgree() {
            return isAgree;
        }

        public void setAgrType(short agrType) {
            this.agrType = agrType;
        }

        public void setAgree(boolean isAgree) {
            this.isAgree = isAgree;
        }

        /**
         * 链式setBranchId
         *
         * @param branchId branchId
         * @return SignReq
         */
        public SignReq setBranchId(int branchId) {
            // Returns this, so a different branch id can be chained onto a factory result, for
            // example getUserAgreement(true).setBranchId(id).
            this.branchId = branchId;
            return this;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        @Override
        public String toString() {
            return "TmsSignReqBean.SignReq(agrType="
                + this.getAgrType()
                + ", country="
                + this.getCountry()
                + ", language="
                + this.getLanguage()
                + ", isAgree="
                + this.isAgree()
                + ", branchId="
                + this.getBranchId()
                + ")";
        }

        /**
         * Captures country, language and branch id at construction time, so an entry built before
         * a locale or region change keeps the old values.
         */
        private SignReq() {
            this.country = RegionUtils.getCountryCode();
            this.language = TmsSignReqBean.getLang();
            this.branchId = StringUtils.parseInt(TMS_BRANCH_ID);
        }

        /**
         * Runs the no-argument constructor first, so the locale fields are set before the type and
         * consent.
         */
        private SignReq(short agrType, boolean isAgree) {
            this();
            this.agrType = agrType;
            this.isAgree = isAgree;
        }
    }
}
