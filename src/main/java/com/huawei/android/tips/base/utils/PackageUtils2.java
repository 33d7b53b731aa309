/*
 * Answers two questions about an installed package through the PackageManager. It tells whether
 * the package is a system app, whether preinstalled or an updated preinstalled one, and which
 * SHA-256 digests its signing certificates have. Both methods return false or an empty set instead
 * of throwing when the context or name is null or the package is not installed.
 */
package com.huawei.android.tips.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.huawei.android.tips.base.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Package facts read from the PackageManager.
 */
public final class PackageUtils2 {
    private PackageUtils2() {
    }

    public static boolean isSystemApp(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // Either flag counts, so a preinstalled app is still reported as a system app after an
            // update has been installed over it.
            return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * SHA-256 digests (upper-case hex) of the package's signing certificates; empty if unknown.
     */
    public static Set<String> getSignatureSha256Set(Context context, String packageName) {
        Set<String> result = new HashSet<>();
        if (context == null || packageName == null) {
            return result;
        }
        Signature[] signatures;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = info.signingInfo;
            if (signingInfo == null) {
                return result;
            }
            // With several signers the current APK signers are used; with one signer the whole
            // rotation history is used, so a digest of a past certificate in the lineage also
            // appears in the set.
            signatures = signingInfo.hasMultipleSigners()
                    ? signingInfo.getApkContentsSigners() : signingInfo.getSigningCertificateHistory();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("package not found: {}", packageName);
            return result;
        }
        if (signatures == null) {
            return result;
        }
        try {
            // Each certificate is hashed whole to 32 bytes and written as 64 upper-case hex
            // digits. digest() resets the MessageDigest, so one instance serves the whole loop. If
            // SHA-256 is unavailable the failure comes before the loop, so the set returned is
            // empty.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : signatures) {
                StringBuilder sb = new StringBuilder();
                for (byte b : digest.digest(signature.toByteArray())) {
                    sb.append(String.format(Locale.ENGLISH, "%02X", b));
                }
                result.add(sb.toString());
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.error("sha256 NoSuchAlgorithmException");
        }
        return result;
    }
}
