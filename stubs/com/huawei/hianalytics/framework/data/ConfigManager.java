// Stand-in for HiAnalytics' ConfigManager: holds the framework's parameters. The stand-in has no
// collection server key (the system property "tips.ha.rsa_public_key" may give one); the work key is
// the one WorkKeyManager holds.
package com.huawei.hianalytics.framework.data;

import com.huawei.hianalytics.framework.config.CipherType;
import com.huawei.hianalytics.framework.config.IMandatoryParameters;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile IMandatoryParameters parameters = new IMandatoryParameters() {
        @Override
        public String getLoadWorkKey() {
            return WorkKeyManager.getInstance().getWorkKey();
        }

        @Override
        public CipherType getCipherType() {
            return CipherType.AESGCM;
        }

        @Override
        public String getRsaPublicKey() {
            return System.getProperty("tips.ha.rsa_public_key", "");
        }
    };

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public IMandatoryParameters getParameters() {
        return parameters;
    }

    public void setParameters(IMandatoryParameters parameters) {
        if (parameters != null) {
            this.parameters = parameters;
        }
    }
}
