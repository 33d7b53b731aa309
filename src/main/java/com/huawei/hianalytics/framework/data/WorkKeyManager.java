/*
 * Keeps one shared work key state in a WorkKeyStore owned by the singleton. The first
 * refreshWorkKey call reads an RSA public key from ConfigManager, makes a random key with HexUtil
 * and RSA-encrypts it. The key, cipher text, public key and creation time are then stored. Later
 * calls regenerate the random key with the stored public key once it is over 12 hours old. The
 * getters read the store without locking.
 */
package com.huawei.hianalytics.framework.data;

import com.huawei.hianalytics.core.crypto.HexUtil;
import com.huawei.hianalytics.core.crypto.RsaCipher;
import com.huawei.hianalytics.core.log.HiLog;

public class WorkKeyManager {
    private static WorkKeyManager instance = new WorkKeyManager();
    private WorkKeyStore workKeyStore = new WorkKeyStore();

    class WorkKeyStore {
        String encryptedWorkKey;
        String rsaPublicKey;
        String workKey;
        /**
         * Zero means no key has been generated yet, which routes refreshWorkKey to its first-time
         * path.
         */
        long keyTimestamp = 0L;

        /**
         * Each setter writes through the outer manager's single store, which is this same object.
         */
        void setKeyTimestamp(long keyTimestamp) {
            WorkKeyManager.this.workKeyStore.keyTimestamp = keyTimestamp;
        }

        void setWorkKey(String workKey) {
            WorkKeyManager.this.workKeyStore.workKey = workKey;
        }

        void setEncryptedWorkKey(String encryptedWorkKey) {
            WorkKeyManager.this.workKeyStore.encryptedWorkKey = encryptedWorkKey;
        }

        void setRsaPublicKey(String rsaPublicKey) {
            WorkKeyManager.this.workKeyStore.rsaPublicKey = rsaPublicKey;
        }
    }

    public static WorkKeyManager getInstance() {
        return instance;
    }

    private String loadRsaPublicKey() {
        return ConfigManager.getInstance().getParameters().getRsaPublicKey();
    }

    public String getWorkKey() {
        return workKeyStore.workKey;
    }

    public long getKeyTimestamp() {
        return workKeyStore.keyTimestamp;
    }

    public String getRsaPublicKey2() {
        return workKeyStore.rsaPublicKey;
    }

    /**
     * Synchronized so that concurrent callers cannot both see a zero timestamp and generate two
     * keys.
     */
    public synchronized void refreshWorkKey() {
        long keyTimestamp = getKeyTimestamp();
        if (keyTimestamp == 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            String rsaPublicKey = loadRsaPublicKey();
            if (rsaPublicKey == null || rsaPublicKey.isEmpty()) {
                HiLog.sw("WorkKeyHandler", "get rsa pubkey config error");
                // The timestamp stays zero here, so the next call retries loading the config.
                return;
            }
            String randomKey = HexUtil.initRandomKey(16);
            String encryptedKey = RsaCipher.encrypt(rsaPublicKey, randomKey);
            // The field named encryptedWorkKey receives the configured public key, and the renewal
            // path reads it back from there.
            workKeyStore.setEncryptedWorkKey(rsaPublicKey);
            workKeyStore.setKeyTimestamp(currentTimeMillis);
            // The rsaPublicKey field holds the plain random key, which getRsaPublicKey2 returns,
            // while workKey holds the RSA cipher text.
            workKeyStore.setRsaPublicKey(randomKey);
            workKeyStore.setWorkKey(encryptedKey);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // renew the key once it is older than 12 hours
        if (currentTimeMillis - keyTimestamp > 43200000L) {
            String rsaPublicKey = workKeyStore.encryptedWorkKey;
            String randomKey = HexUtil.initRandomKey(16);
            String encryptedKey = RsaCipher.encrypt(rsaPublicKey, randomKey);
            workKeyStore.setKeyTimestamp(currentTimeMillis);
            workKeyStore.setRsaPublicKey(randomKey);
            workKeyStore.setWorkKey(encryptedKey);
        }
    }
}
